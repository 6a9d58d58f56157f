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

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static class ResultBean {
        private boolean isSuccess;
        private String error;

        public boolean isIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
