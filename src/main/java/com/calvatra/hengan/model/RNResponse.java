/*
 * Plain public-field holder for a response's success flag, error code, data, messages and
 * timestamp text.
 */
package com.calvatra.hengan.model;

public class RNResponse {
    public boolean success;
    public int errorCode;
    public Object data;
    public String msg;
    public String tipMsg;
    public String timestamp;
}
