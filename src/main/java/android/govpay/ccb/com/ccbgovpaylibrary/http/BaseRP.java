/*
 * Response model that Gson fills for post and get requests. code, message and data carry explicit
 * JSON names, and every other field binds to a JSON key spelled exactly like its field name. BaseP
 * reads the amount, order number, URLs, signature flag and the two lists from this object,
 * choosing which ones by request code.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.http;

import android.govpay.ccb.com.ccbgovpaylibrary.entity.TradeBillMessage;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.TradeMessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseRP {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Object data;
    /**
     * Without an annotation this binds to the key "url".
     */
    private String url;
    //详单金额
    private String Fee_Itm_Prj_Amt;
    //详单list
    private List<TradeMessage> List;
    //详单数据的订单号
    public String Py_Ordr_No;
    //银行list
    private List<TradeBillMessage> List1;
    //银行的标题
    public String APP_Skp_Sprt_Ctlg;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a string, map or
     * list.
     */
    public Object errorMessage;
    //签名判断
    public String Sgn_Ps_IndCd;
    //返回地址
    private String Ebnkq_Py_Pqfc_Url;
    public String CshDk_URL;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getFee_Itm_Prj_Amt() {
        return Fee_Itm_Prj_Amt;
    }

    public void setFee_Itm_Prj_Amt(String fee_Itm_Prj_Amt) {
        Fee_Itm_Prj_Amt = fee_Itm_Prj_Amt;
    }

    public List<TradeMessage> getList() {
        return List;
    }

    public void setList(List<TradeMessage> list) {
        List = list;
    }

    public String getPy_Ordr_No() {
        return Py_Ordr_No;
    }

    public void setPy_Ordr_No(String py_Ordr_No) {
        Py_Ordr_No = py_Ordr_No;
    }

    public List<TradeBillMessage> getList1() {
        return List1;
    }

    public void setList1(List<TradeBillMessage> list1) {
        List1 = list1;
    }

    public Object getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSgn_Ps_IndCd() {
        return Sgn_Ps_IndCd;
    }

    public void setSgn_Ps_IndCd(String sgn_Ps_IndCd) {
        Sgn_Ps_IndCd = sgn_Ps_IndCd;
    }

    public String getEbnkq_Py_Pqfc_Url() {
        return Ebnkq_Py_Pqfc_Url;
    }

    public void setEbnkq_Py_Pqfc_Url(String ebnkq_Py_Pqfc_Url) {
        Ebnkq_Py_Pqfc_Url = ebnkq_Py_Pqfc_Url;
    }

    public String getCshDk_URL() {
        return CshDk_URL;
    }

    public void setCshDk_URL(String cshDk_URL) {
        CshDk_URL = cshDk_URL;
    }

    public String getAPP_Skp_Sprt_Ctlg() {
        return APP_Skp_Sprt_Ctlg;
    }

    public void setAPP_Skp_Sprt_Ctlg(String APP_Skp_Sprt_Ctlg) {
        this.APP_Skp_Sprt_Ctlg = APP_Skp_Sprt_Ctlg;
    }
}
