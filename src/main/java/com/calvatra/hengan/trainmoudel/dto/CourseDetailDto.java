/*
 * Holds one course's details together with its list of files. Adapters read the course name and
 * new flag from the outer object and per-file progress from CourseFileBean. Every member is a
 * plain getter or setter with no checks, so any field stays null, zero or false until it is set.
 */
package com.calvatra.hengan.trainmoudel.dto;

import java.util.List;

public class CourseDetailDto {

    private String courseName;
    /**
     * Status code stored as given; this class never interprets its values.
     */
    private int couseStatus;
    private String courseCode;
    private float courseSize;
    private String description;
    /**
     * Drives the tv_has_new marker in SearchBookAdapter.
     */
    private boolean hasNew;

    /**
     * Null until set; getCourseFile returns this same list, so changes made through it show up in
     * the object.
     */
    private List<CourseFileBean> courseFile;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCouseStatus() {
        return couseStatus;
    }

    public void setCouseStatus(int couseStatus) {
        this.couseStatus = couseStatus;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public float getCourseSize() {
        return courseSize;
    }

    public void setCourseSize(float courseSize) {
        this.courseSize = courseSize;
    }

    public List<CourseFileBean> getCourseFile() {
        return courseFile;
    }

    public void setCourseFile(List<CourseFileBean> courseFile) {
        this.courseFile = courseFile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * One file of a course, bound to a list row by BrowseBookAdapter.
     */
    public static class CourseFileBean{

        private String fileName;
        private String uploadDate;
        private int prescribedDuration;
        private String filePath;
        private String fileCode;
        private String audioPath;
        /**
         * Read as a fraction: BrowseBookAdapter multiplies it by 100 for the progress bar, so 0.3
         * gives 30.
         */
        private float readPercent;
        /**
         * Shown as the number of minutes left in the reading-task text.
         */
        private int differenceTime;
        /**
         * Appended as-is after the last-viewed label; a null value prints as the text null through
         * string concatenation.
         */
        private String lastLearnTime;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public int getPrescribedDuration() {
            return prescribedDuration;
        }

        public void setPrescribedDuration(int prescribedDuration) {
            this.prescribedDuration = prescribedDuration;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileCode() {
            return fileCode;
        }

        public void setFileCode(String fileCode) {
            this.fileCode = fileCode;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public float getReadPercent() {
            return readPercent;
        }

        public void setReadPercent(float readPercent) {
            this.readPercent = readPercent;
        }

        public int getDifferenceTime() {
            return differenceTime;
        }

        public void setDifferenceTime(int differenceTime) {
            this.differenceTime = differenceTime;
        }

        public String getLastLearnTime() {
            return lastLearnTime;
        }

        public void setLastLearnTime(String lastLearnTime) {
            this.lastLearnTime = lastLearnTime;
        }
    }

}
