/*
 * Plain data holder for one detail item in a response: an amount, a name and a custom field
 * name/value pair, all text, with a getter and setter each. Instances arrive as BaseRP's List and
 * reach the view for request code 1, bound by Gson through the exact field names.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.entity;

public class TradeMessage {
    /**
     * Kept as text, like every field here, so no number format is enforced.
     */
    private String Pyf_Dtl_Amt;//支付明细项金额
    private String Pyf_Dtl_Nm;//支付明细项名称
    private String UDF_Fld_CntnT;//自定义字段值
    private String UDF_Fld_Nm;//自定义字段名称

    public String getPyf_Dtl_Amt() {
        return Pyf_Dtl_Amt;
    }

    public void setPyf_Dtl_Amt(String pyf_Dtl_Amt) {
        Pyf_Dtl_Amt = pyf_Dtl_Amt;
    }

    public String getPyf_Dtl_Nm() {
        return Pyf_Dtl_Nm;
    }

    public void setPyf_Dtl_Nm(String pyf_Dtl_Nm) {
        Pyf_Dtl_Nm = pyf_Dtl_Nm;
    }

    public String getUDF_Fld_Nm() {
        return UDF_Fld_Nm;
    }

    public void setUDF_Fld_Nm(String UDF_Fld_Nm) {
        this.UDF_Fld_Nm = UDF_Fld_Nm;
    }

    public String getUDF_Fld_CntnT() {
        return UDF_Fld_CntnT;
    }

    public void setUDF_Fld_CntnT(String UDF_Fld_CntnT) {
        this.UDF_Fld_CntnT = UDF_Fld_CntnT;
    }
}
