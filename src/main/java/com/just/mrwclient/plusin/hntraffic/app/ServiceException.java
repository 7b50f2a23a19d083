/*
 * Unchecked error carrying a numeric code; MainService catches it and hands the code and message
 * to the screen.
 */
package com.just.mrwclient.plusin.hntraffic.app;

/**
 * 服务执行出错：错误码和提示信息
 */
public class ServiceException extends RuntimeException {
    private final int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
