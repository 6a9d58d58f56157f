/*
 * Runtime exception for failed API results, built either from a message or from a result code that
 * maps to a fixed message; every instance logs its message through DebugLog when it is created.
 */
package com.calvatra.hengan.http;

import com.calvatra.hengan.util.DebugLog;

/**
 * 描    述：异常
 */
class ApiException extends RuntimeException {

    private static final int CODE_FIVE = 0;
    private static final int CODE_FOUR = 1;
    private static final int CODE_TOKEN_FOUR = -1;

    public ApiException(int resultCode) {

        this(getApiExceptionMessage(resultCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
        DebugLog.e(detailMessage);
    }

    /**
     * Codes 0, 1 and -1 each map to a fixed message; any other code, such as 500, gives "未知错误"
     * (unknown error).
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {
            case CODE_TOKEN_FOUR:
                message = "-1-1-1-1-1-1";
                break;

            case CODE_FIVE:
                message = "00000000000";
                break;

            case CODE_FOUR:
                message = "11111111111";
                break;

            default:
                message = "未知错误";
                break;
        }
        return message;
    }
}
