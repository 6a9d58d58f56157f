package com.calvatra.hengan.dto;

/**
 * Envelope of every backend answer: {"result":{"isSuccess":bool,"error":"…"},"data":…}. Gson fills
 * the fields; the getters let fastjson write the envelope out again.
 */
public class BaseResultDTO<T> {

    private ResultBean result;
    private T data;

    public ResultBean getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public static class ResultBean {
        private boolean isSuccess;
        private String error;

        public boolean isIsSuccess() {
            return isSuccess;
        }

        public String getError() {
            return error;
        }
    }
}
