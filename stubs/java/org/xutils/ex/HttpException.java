// Stand-in for xUtils 3 org.xutils.ex.HttpException (the server answered with an error status).
package org.xutils.ex;

/**
 * Lacks the getCode() and getResult() of xUtils.
 */
public class HttpException extends BaseException {
    private final int code;
    private String result;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    /** The body of the error response, if any. */
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "errorCode: " + code + ", msg: " + getMessage() + ", result: " + result;
    }
}
