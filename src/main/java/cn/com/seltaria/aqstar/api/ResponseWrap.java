/*
 * Envelope for the result of every request: either a body from the server with its own code,
 * description, field errors and data, or a locally built error that carries an Android string
 * resource id instead of a description. isSuccess looks only at the code, so both kinds are tested
 * the same way.
 */
package cn.com.seltaria.aqstar.api;

import java.util.Map;

public class ResponseWrap<T> {
    public static final int OK = 0;
    public static final int FAIL = 1;
    /**
     * Also assigned locally when the HTTP status is 401 or 403, so one check covers both sources.
     */
    public static final int UNAUTHORIZED = 10021;
    public static final int BAD_REQ_ARG = 2;

    //1xxx: local defined error
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;

    private int code;
    private boolean isLocalError;
    /**
     * Meaningful only when isLocalError is true; otherwise it stays 0.
     */
    private int localErrorResId;
    private String codeDesc;
    private Map<String, String> errors;
    private T data;
    private Throwable exception;


    private ResponseWrap() {
        isLocalError = false;
    }

    private ResponseWrap(int code, int localErrorResId) {
        this.code = code;
        this.isLocalError = true;
        this.localErrorResId = localErrorResId;
    }

    public static <T> ResponseWrap<T> ofLocalError(int code, int localErrorResId) {
        return new ResponseWrap<>(code, localErrorResId);
    }

    public boolean isLocalError() {
        return isLocalError;
    }

    public int getLocalErrorResId() {
        return localErrorResId;
    }

    /**
     * Every local error built in RetrofitException uses a nonzero code, so those wraps never
     * report success.
     */
    public boolean isSuccess() {
        return code == OK;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public Map<String, String> getErrors() {
        return errors;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * ofLocalError does not record the Throwable, so getException returns null unless this is
     * called.
     */
    public void setException(Throwable exception) {
        this.exception = exception;
    }

}
