/*
 * Exception that wraps another exception under an error id. It keeps the wrapped exception's
 * printed stack trace as text in errMsgOri, which it inherits along with errId, errMsg and errOri.
 * getMessage joins the own message and that trace as message[trace]. appendMsg builds a separate
 * trace string returned by getTrace.
 */
package com.master.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class SysException extends GenericException {

    private static final long serialVersionUID = 1L;
    private String trace = "";

    public SysException() {
        super();
    }

    /**
     * oriEx must not be null, because its stack trace is printed at once and a null would throw
     * NullPointerException.
     */
    public SysException(String errId, Exception oriEx) {
        super(oriEx);
        this.errId = errId;
        this.errOri = oriEx;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream p = new PrintStream(os);
        errOri.printStackTrace(p);
        // trim drops the line break that ends the printed stack trace.
        errMsgOri = os.toString().trim();
        writeSysException();
    }

    public SysException(String errId, String errOwnMsg, Exception oriEx) {
        super(oriEx);
        this.errId = errId;
        // Only this constructor sets errMsg, which getMessage puts before the bracketed trace.
        this.errMsg = errOwnMsg;
        this.errOri = oriEx;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream p = new PrintStream(os);
        errOri.printStackTrace(p);
        errMsgOri = os.toString().trim();
        writeSysException();
    }

    public void appendMsg(String msg) {
        trace += msg;
    }

    public String getTrace() {
        return trace;
    }

    @Override
    public String getMessage() {
        return errMsg + "[" + errMsgOri + "]";
    }

    public void printDebug() {
        errOri.printStackTrace();
    }

    private void writeSysException() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream p = new PrintStream(os);
        errOri.printStackTrace(p);

    }
}
