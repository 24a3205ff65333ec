/*
 * Checked exception with error id, message and original-exception fields for subclasses to fill;
 * neither constructor sets them, so they start as null.
 */
package com.master.framework.http;

/**
 * 业务异常基类
 */
public class GenericException extends Exception {

    private static final long serialVersionUID = 1L;

    protected String errId;
    protected String errMsg;
    protected Exception errOri;
    protected String errMsgOri;

    public GenericException() {
        super();
    }

    public GenericException(Exception oriEx) {
        super(oriEx);
    }
}
