/*
 * Plain data holder for one bill line in a response: ten text fields, each with a getter and
 * setter and no logic. BaseP receives these as elements of BaseRP's List1 and passes them to the
 * view for request code 3. The class has no @SerializedName, so Gson binds each field to a JSON
 * key spelled exactly like the field name, and renaming a field changes which key is read.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.entity;

public class TradeBillMessage {
    private String Cmdty_Sub_Ordr_No;//服务子订单号
    private String Fee_Itm_Cd;//费项代码
    private String Fee_Itm_Hd_Cg;//费项负责人
    /**
     * The amount stays the raw response string: nothing here parses, rounds or validates it, so
     * callers must convert it before doing arithmetic.
     */
    private String Fee_Itm_Prj_Amt;//应用金额
    private String Fee_Itm_Prj_Nm;//应用项目名称
    private String Fee_Itm_Prj_Usr_No;//应用项目用户编号
    private String Py_Sub_Ordr_No;//支付子订单号
    private String RvPyUnt_Nm;//收款单位名称
    private String Rv_Py_Unt_Cd;//收款单位代码
    /**
     * The status code is stored as given; no set of allowed values is checked in this class.
     */
    private String Sub_Ordr_StCd;//子订单状态代码
    public String getCmdty_Sub_Ordr_No() {
        return Cmdty_Sub_Ordr_No;
    }

    public void setCmdty_Sub_Ordr_No(String cmdty_Sub_Ordr_No) {
        Cmdty_Sub_Ordr_No = cmdty_Sub_Ordr_No;
    }

    public String getFee_Itm_Cd() {
        return Fee_Itm_Cd;
    }

    public void setFee_Itm_Cd(String fee_Itm_Cd) {
        Fee_Itm_Cd = fee_Itm_Cd;
    }

    public String getFee_Itm_Hd_Cg() {
        return Fee_Itm_Hd_Cg;
    }

    public void setFee_Itm_Hd_Cg(String fee_Itm_Hd_Cg) {
        Fee_Itm_Hd_Cg = fee_Itm_Hd_Cg;
    }

    public String getFee_Itm_Prj_Amt() {
        return Fee_Itm_Prj_Amt;
    }

    public void setFee_Itm_Prj_Amt(String fee_Itm_Prj_Amt) {
        Fee_Itm_Prj_Amt = fee_Itm_Prj_Amt;
    }

    public String getFee_Itm_Prj_Nm() {
        return Fee_Itm_Prj_Nm;
    }

    public void setFee_Itm_Prj_Nm(String fee_Itm_Prj_Nm) {
        Fee_Itm_Prj_Nm = fee_Itm_Prj_Nm;
    }

    public String getFee_Itm_Prj_Usr_No() {
        return Fee_Itm_Prj_Usr_No;
    }

    public void setFee_Itm_Prj_Usr_No(String fee_Itm_Prj_Usr_No) {
        Fee_Itm_Prj_Usr_No = fee_Itm_Prj_Usr_No;
    }

    public String getPy_Sub_Ordr_No() {
        return Py_Sub_Ordr_No;
    }

    public void setPy_Sub_Ordr_No(String py_Sub_Ordr_No) {
        Py_Sub_Ordr_No = py_Sub_Ordr_No;
    }

    public String getRv_Py_Unt_Cd() {
        return Rv_Py_Unt_Cd;
    }

    public void setRv_Py_Unt_Cd(String rv_Py_Unt_Cd) {
        Rv_Py_Unt_Cd = rv_Py_Unt_Cd;
    }

    public String getRvPyUnt_Nm() {
        return RvPyUnt_Nm;
    }

    public void setRvPyUnt_Nm(String rvPyUnt_Nm) {
        RvPyUnt_Nm = rvPyUnt_Nm;
    }

    public String getSub_Ordr_StCd() {
        return Sub_Ordr_StCd;
    }

    public void setSub_Ordr_StCd(String sub_Ordr_StCd) {
        Sub_Ordr_StCd = sub_Ordr_StCd;
    }
}
