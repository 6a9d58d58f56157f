/*
 * Carries the bookshelf data as a list of course tiles and two reading totals, held in plain
 * fields whose setters store whatever they are given. Each tile mixes server fields with two
 * fields the list sets itself (row type and edit-mode tick), so server rows and a locally built
 * add tile share one class.
 */
package com.calvatra.hengan.trainmoudel.dto;

import java.util.List;

/**
 * The bookshelf: the user's courses and the reading summary (readNum courses, readTime minutes).
 */
public class BookCaseDto {

    /**
     * Null until setCourseList is called; the getter returns this same list object, so changes
     * made through it show here.
     */
    private List<CourseListBean> courseList;
    private int readNum;
    private int readTime;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    /**
     * One shelf tile. type is the adapter's row type (1 course, 2 the add tile) and select the
     * edit-mode tick; neither comes from the server.
     */
    public static class CourseListBean {
        /**
         * Defaults to 0, which is neither of the two row types, for any bean made with the no-arg
         * constructor and never given setType.
         */
        private int type;
        /**
         * Starts false on every new bean.
         */
        private boolean select;
        private String courseCode;
        private String courseName;
        private int isAssigned;
        private String lastLearnTime;
        /**
         * Minutes still to read.
         */
        private int differenceTime;
        /**
         * A fraction from 0 to 1.
         */
        private float readPercent;

        public CourseListBean() {
        }

        /**
         * For tiles that need only a row type, such as the add tile; every other field keeps its
         * default: null strings, zero numbers, false.
         */
        public CourseListBean(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getIsAssigned() {
            return isAssigned;
        }

        public void setIsAssigned(int isAssigned) {
            this.isAssigned = isAssigned;
        }

        public String getLastLearnTime() {
            return lastLearnTime;
        }

        public void setLastLearnTime(String lastLearnTime) {
            this.lastLearnTime = lastLearnTime;
        }

        public int getDifferenceTime() {
            return differenceTime;
        }

        public void setDifferenceTime(int differenceTime) {
            this.differenceTime = differenceTime;
        }

        public float getReadPercent() {
            return readPercent;
        }

        /**
         * Stored unchecked, e.g. 0.4 for 40 percent read; nothing here clamps values outside 0 to
         * 1.
         */
        public void setReadPercent(float readPercent) {
            this.readPercent = readPercent;
        }
    }
}
