/*
 * Plain holder of a failure's code and message; the code can be set but has no getter, so only the
 * message is read back.
 */
package com.calvatra.hengan.dto;

/**
 * Failure handed to CallBack.onFail.
 */
public class ErrorDTO {

    private int errorCode;
    private String errorMessage;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
