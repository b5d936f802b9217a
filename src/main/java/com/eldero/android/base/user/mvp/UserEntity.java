/*
 * Holds one user's account record both as a row of the xUtils table "user" and as a Serializable
 * object, with one string field per column. Each of those fields defaults to an empty string
 * except USER_TYPE, which starts at "0". Personal and corporate fields sit side by side, so one
 * class carries either kind of account. Two extra fields carry the outcome of the call that
 * produced the entity and have no column annotation. UserModel.getUser returns this type, and
 * UserHomePresenter keeps its USER_ID.
 */
package com.eldero.android.base.user.mvp;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils maps this class to stored data by the table name and the column names, so renaming any of
 * them makes existing rows stop lining up with these fields.
 */
@Table(name = "user")
public class UserEntity implements Serializable {
    /**
     * isId makes tid the row key; as an int it starts at 0 until the database layer or setId gives
     * it a value.
     */
    @Column(name = "tid", isId = true)
    private int id;
    /**
     * UserHomePresenter keeps this value after getUser and tests it for emptiness before fetching
     * to-do lists, so the empty default counts as having no user id.
     */
    @Column(name = "USER_ID")
    private String USER_ID = "";
    @Column(name = "LOGIN_NAME")
    private String LOGIN_NAME = "";
    /**
     * Stored exactly as setLOGIN_PWD receives it; nothing in this class transforms the value.
     */
    @Column(name = "LOGIN_PWD")
    private String LOGIN_PWD = "";
    @Column(name = "CREATE_TIME")
    private String CREATE_TIME = "";
    @Column(name = "USER_NAME")
    private String USER_NAME = "";
    @Column(name = "MOBILE")
    private String MOBILE = "";
    @Column(name = "CARD_NO")
    private String CARD_NO = "";
    @Column(name = "STATUS")
    private String STATUS = "";
    @Column(name = "SORT_ORDER")
    private String SORT_ORDER = "";
    @Column(name = "ENCRYPTIONTY")
    private String ENCRYPTIONTY = "";
    @Column(name = "REAL_AUTH")
    private String REAL_AUTH = "";
    @Column(name = "SEX")
    private String SEX = "";
    @Column(name = "BIRTHDAY")
    private String BIRTHDAY = "";
    @Column(name = "BANK_NO")
    private String BANK_NO = "";
    @Column(name = "EMAIL")
    private String EMAIL = "";
    @Column(name = "ALIPAY_NO")
    private String ALIPAY_NO = "";
    @Column(name = "SOCIAL_CARD")
    private String SOCIAL_CARD = "";
    @Column(name = "FUND_CARD")
    private String FUND_CARD = "";
    @Column(name = "CAR_CARD")
    private String CAR_CARD = "";
    @Column(name = "REGISTER_TYPE")
    private String REGISTER_TYPE = "";
    /**
     * This is the only column with a non-empty default, so a freshly built entity reads as type
     * "0" until something sets it.
     */
    @Column(name = "USER_TYPE")
    private String USER_TYPE = "0";
    @Column(name = "CORPORATE_ID")
    private String CORPORATE_ID = "";
    @Column(name = "CORPORATE_NAME")
    private String CORPORATE_NAME = "";
    @Column(name = "CORPORATE_CODE")
    private String CORPORATE_CODE = "";
    @Column(name = "REPRESENTATIVE_NAME")
    private String REPRESENTATIVE_NAME = "";
    @Column(name = "REPRESENTATIVE_CARD_NO")
    private String REPRESENTATIVE_CARD_NO = "";
    @Column(name = "CORPORATE_TYPE")
    private String CORPORATE_TYPE = "";
    @Column(name = "AGENT_NAME")
    private String AGENT_NAME = "";
    @Column(name = "AGENT_CARD_NO")
    private String AGENT_CARD_NO = "";
    @Column(name = "AGENT_MOBILE")
    private String AGENT_MOBILE = "";
    @Column(name = "CORPORATE_PHONE")
    private String CORPORATE_PHONE = "";
    @Column(name = "REGISTER_ADDRESS")
    private String REGISTER_ADDRESS = "";
    @Column(name = "REGISTER_AGENCY")
    private String REGISTER_AGENCY = "";
    @Column(name = "APP_CODE")
    private String APP_CODE = "";
    private boolean isSuccess = true;
    /**
     * Pairs with isSuccess as the message for a failed outcome; it is also not a column and is
     * empty by default.
     */
    private String failMsg = "";

    /**
     * The no-argument constructor leaves every field at its declared default, which gives
     * reflection-based mapping a way to create instances before it fills the columns.
     */
    public UserEntity() {
    }

    /**
     * Returns 0 on an instance whose key was never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    /**
     * Like every setter here, this stores the argument unchanged, so passing null replaces the
     * empty-string default and the matching getter then returns null.
     */
    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getLOGIN_NAME() {
        return LOGIN_NAME;
    }

    public void setLOGIN_NAME(String LOGIN_NAME) {
        this.LOGIN_NAME = LOGIN_NAME;
    }

    public String getLOGIN_PWD() {
        return LOGIN_PWD;
    }

    public void setLOGIN_PWD(String LOGIN_PWD) {
        this.LOGIN_PWD = LOGIN_PWD;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String CARD_NO) {
        this.CARD_NO = CARD_NO;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSORT_ORDER() {
        return SORT_ORDER;
    }

    public void setSORT_ORDER(String SORT_ORDER) {
        this.SORT_ORDER = SORT_ORDER;
    }

    public String getENCRYPTIONTY() {
        return ENCRYPTIONTY;
    }

    public void setENCRYPTIONTY(String ENCRYPTIONTY) {
        this.ENCRYPTIONTY = ENCRYPTIONTY;
    }

    public String getREAL_AUTH() {
        return REAL_AUTH;
    }

    public void setREAL_AUTH(String REAL_AUTH) {
        this.REAL_AUTH = REAL_AUTH;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }

    public String getBANK_NO() {
        return BANK_NO;
    }

    public void setBANK_NO(String BANK_NO) {
        this.BANK_NO = BANK_NO;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getALIPAY_NO() {
        return ALIPAY_NO;
    }

    public void setALIPAY_NO(String ALIPAY_NO) {
        this.ALIPAY_NO = ALIPAY_NO;
    }

    public String getSOCIAL_CARD() {
        return SOCIAL_CARD;
    }

    public void setSOCIAL_CARD(String SOCIAL_CARD) {
        this.SOCIAL_CARD = SOCIAL_CARD;
    }

    public String getFUND_CARD() {
        return FUND_CARD;
    }

    public void setFUND_CARD(String FUND_CARD) {
        this.FUND_CARD = FUND_CARD;
    }

    public String getCAR_CARD() {
        return CAR_CARD;
    }

    public void setCAR_CARD(String CAR_CARD) {
        this.CAR_CARD = CAR_CARD;
    }

    public String getREGISTER_TYPE() {
        return REGISTER_TYPE;
    }

    public void setREGISTER_TYPE(String REGISTER_TYPE) {
        this.REGISTER_TYPE = REGISTER_TYPE;
    }

    public String getUSER_TYPE() {
        return USER_TYPE;
    }

    public void setUSER_TYPE(String USER_TYPE) {
        this.USER_TYPE = USER_TYPE;
    }

    public String getCORPORATE_ID() {
        return CORPORATE_ID;
    }

    public void setCORPORATE_ID(String CORPORATE_ID) {
        this.CORPORATE_ID = CORPORATE_ID;
    }

    public String getCORPORATE_NAME() {
        return CORPORATE_NAME;
    }

    public void setCORPORATE_NAME(String CORPORATE_NAME) {
        this.CORPORATE_NAME = CORPORATE_NAME;
    }

    public String getCORPORATE_CODE() {
        return CORPORATE_CODE;
    }

    public void setCORPORATE_CODE(String CORPORATE_CODE) {
        this.CORPORATE_CODE = CORPORATE_CODE;
    }

    public String getREPRESENTATIVE_NAME() {
        return REPRESENTATIVE_NAME;
    }

    public void setREPRESENTATIVE_NAME(String REPRESENTATIVE_NAME) {
        this.REPRESENTATIVE_NAME = REPRESENTATIVE_NAME;
    }

    public String getREPRESENTATIVE_CARD_NO() {
        return REPRESENTATIVE_CARD_NO;
    }

    public void setREPRESENTATIVE_CARD_NO(String REPRESENTATIVE_CARD_NO) {
        this.REPRESENTATIVE_CARD_NO = REPRESENTATIVE_CARD_NO;
    }

    public String getCORPORATE_TYPE() {
        return CORPORATE_TYPE;
    }

    public void setCORPORATE_TYPE(String CORPORATE_TYPE) {
        this.CORPORATE_TYPE = CORPORATE_TYPE;
    }

    public String getAGENT_NAME() {
        return AGENT_NAME;
    }

    public void setAGENT_NAME(String AGENT_NAME) {
        this.AGENT_NAME = AGENT_NAME;
    }

    public String getAGENT_CARD_NO() {
        return AGENT_CARD_NO;
    }

    public void setAGENT_CARD_NO(String AGENT_CARD_NO) {
        this.AGENT_CARD_NO = AGENT_CARD_NO;
    }

    public String getAGENT_MOBILE() {
        return AGENT_MOBILE;
    }

    public void setAGENT_MOBILE(String AGENT_MOBILE) {
        this.AGENT_MOBILE = AGENT_MOBILE;
    }

    public String getCORPORATE_PHONE() {
        return CORPORATE_PHONE;
    }

    public void setCORPORATE_PHONE(String CORPORATE_PHONE) {
        this.CORPORATE_PHONE = CORPORATE_PHONE;
    }

    public String getREGISTER_ADDRESS() {
        return REGISTER_ADDRESS;
    }

    public void setREGISTER_ADDRESS(String REGISTER_ADDRESS) {
        this.REGISTER_ADDRESS = REGISTER_ADDRESS;
    }

    public String getREGISTER_AGENCY() {
        return REGISTER_AGENCY;
    }

    public void setREGISTER_AGENCY(String REGISTER_AGENCY) {
        this.REGISTER_AGENCY = REGISTER_AGENCY;
    }

    /**
     * Because the accessor is named isSuccess rather than getSuccess, bean-style tools see a
     * boolean property called "success".
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * The only writer of isSuccess; nothing else in the class flips it.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getFailMsg() {
        return failMsg;
    }

    /**
     * Accepts null as given, in which case getFailMsg returns null rather than the empty default.
     */
    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    /**
     * The APP_CODE accessors come after the outcome fields but map a stored column like the
     * others.
     */
    public String getAPP_CODE() {
        return APP_CODE;
    }

    public void setAPP_CODE(String APP_CODE) {
        this.APP_CODE = APP_CODE;
    }
}
