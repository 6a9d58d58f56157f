/*
 * Carries one bookmark: the course and file it points to, the marked page, the last learn time,
 * reading progress and an audio path. BookMarksAdapter shows the names, last learn time, remaining
 * minutes and read percent; the other fields are only stored and returned here. Every member is a
 * plain getter or setter with no checks.
 */
package com.calvatra.hengan.trainmoudel.dto;

public class MarkDto {
    private String courseName;
    private String fileName;
    /**
     * Page number stored as given; nothing here checks it against the file.
     */
    private int markPage;
    /**
     * Appended unchanged after the last-viewed label in BookMarksAdapter.
     */
    private String lastLearnTime;
    private String fileCode;
    /**
     * Shown by BookMarksAdapter as the minutes left to finish the reading task.
     */
    private int differenceTime;
    /**
     * Fraction of the file read; BookMarksAdapter truncates readPercent times 100 to an int, so
     * 0.999 shows as 99.
     */
    private float readPercent;
    private String audioPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getMarkPage() {
        return markPage;
    }

    public void setMarkPage(int markPage) {
        this.markPage = markPage;
    }

    public String getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(String lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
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

    public void setReadPercent(float readPercent) {
        this.readPercent = readPercent;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
