/*
 * Plain holder for the two fields of a failed reply's body, either of which stays null if the
 * reply lacks it.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.entity;

/** The body of a failed reply: {"errCode","traceId"}. */
public class ErrorBody {
    private String errCode;
    private String traceId;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
