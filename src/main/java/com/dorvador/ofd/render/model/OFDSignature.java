/*
 * Signature record that ties a UKey name and an optional password to a seal ID, the stamps placed
 * on pages and two byte arrays. A SESeal and an SES_Signature are loaded from those bytes on first
 * request and cached. The decoded objects are transient, so after deserialization the getters load
 * them again from the bytes that were kept. Callers must pass at least the UKey name and the seal
 * ID to construct one.
 */
package com.dorvador.ofd.render.model;

import com.dorvador.ofd.gmt.ses.SES_Signature;
import com.dorvador.ofd.gmt.ses.SESeal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * OFD文件签名信息
 */
public class OFDSignature implements Serializable {

    //所有盖章记录
    private List<Stamp> stamps;
    //签章信息
    private byte[] sealData;
    //SES签章验证返回值
    private byte[] valueData;
    //SES签章对象（由sealData解出，不随对象序列化）
    private transient SESeal seal;
    //SES签名对象（由valueData解出，不随对象序列化）
    private transient SES_Signature value;
    //UKey名称或动态库路径
    private String oesName;
    //UKey管理密码
    private String oesPassword;
    //签章ID
    private String sealID;
    //签章验证信息
    private String message;

    /**
     * Only the private getUid reads this field, and no method of the class writes it.
     */
    @SuppressWarnings("unused")
    private long uid;

    /**
     * Private, so outside callers must use a public constructor; both of them chain through here.
     */
    private OFDSignature() {
    }

    public OFDSignature(String oesName, String sealID) {
        // Delegates with a null password.
        this(oesName, null, sealID);
    }

    public OFDSignature(String oesName, String oesPassword, String sealID) {
        this();
        this.oesName = oesName;
        this.oesPassword = oesPassword;
        this.sealID = sealID;
    }

    /**
     * 获取签章对象，包括图片以及印章ID、厂商等信息
     */
    public SESeal getSeal() throws IOException, ParseException {
        // A cached seal is returned as is, and null sealData yields null without loading. If
        // loading throws, seal stays null, so the next call tries to load again.
        if (this.seal == null && sealData != null) {
            this.seal = SESeal.load(new ByteArrayInputStream(sealData));
        }
        return this.seal;
    }

    /**
     * 获取签章验证信息
     */
    public SES_Signature getValue() throws IOException, ParseException {
        // Same lazy load and caching as getSeal, applied to the signature value bytes.
        if (this.value == null && valueData != null) {
            this.value = SES_Signature.load(new ByteArrayInputStream(valueData));
        }
        return this.value;
    }

    public List<Stamp> getStamps() {
        return stamps;
    }

    public void setStamps(List<Stamp> stamps) {
        this.stamps = stamps;
    }

    public String getOesName() {
        return oesName;
    }

    public String getSealID() {
        return sealID;
    }

    public String getOesPassword() {
        return oesPassword;
    }

    /**
     * Returns message, which no method of this class assigns.
     */
    public String getVerifyMessage() {
        return message;
    }

    /**
     * Null stamps are skipped and the list is created on the first add. setStamps replaces the
     * list outright, including with null, after which the next add starts a new list.
     */
    public void addStamp(Stamp s) {
        if (s == null) {
            return;
        }
        if (this.stamps == null) {
            this.stamps = new ArrayList<>();
        }
        this.stamps.add(s);
    }

    private long getUid() {
        return this.uid;
    }

    private byte[] getSealData() {
        return sealData;
    }

    /**
     * One placement of the seal: a page index plus the boundary rectangle on that page.
     */
    public static class Stamp implements Serializable {
        // 页索引
        private int page;
        // 章边界
        private OFDRect boundary;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public OFDRect getBoundary() {
            return boundary;
        }

        public void setBoundary(OFDRect boundary) {
            this.boundary = boundary;
        }

        @Override
        public String toString() {
            return "Stamp{" +
                    "page=" + page +
                    ", boundary=" + boundary +
                    '}';
        }
    }
}
