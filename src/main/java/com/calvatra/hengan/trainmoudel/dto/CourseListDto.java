package com.calvatra.hengan.trainmoudel.dto;

/**
 * One entry of a course catalog: a folder (catalogType 0) or a course (1), whose code is then the
 * course code.
 */
public class CourseListDto {

    private String catalogName;
    private int catalogType;
    private boolean hasNew;
    private String catalogCode;

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    /**
     * Named getHasNew, not isHasNew; AddBookAdapter calls it by this name.
     */
    public boolean getHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }
}
