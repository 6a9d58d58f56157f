/*
 * Carries the login answer's token and user fields. saveUserInfo copies each field into the user
 * preferences, and the token becomes the "Authorization: Bearer" header through getHeaders. Every
 * field is a String with a plain getter and setter; channel_type and dept_type keep their
 * underscores in the accessor names.
 */
package com.calvatra.hengan.dto;

/**
 * requireToken's data; InsuranceService.saveUserInfo stores it.
 */
public class LoginDTO {

    /**
     * An empty token makes getHeaders send no Authorization header.
     */
    private String token;
    private String userId;
    private String name;
    private String channel_type;
    private String team;
    private String accType;
    private String dept_type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getDept_type() {
        return dept_type;
    }

    public void setDept_type(String dept_type) {
        this.dept_type = dept_type;
    }
}
