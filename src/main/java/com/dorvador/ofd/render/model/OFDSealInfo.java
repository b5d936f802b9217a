/*
 * Seal details backed by the JSON string in information. Each string getter first calls parse,
 * which on first use decodes the JSON with Gson and copies ten lowercase keys into fields; later
 * calls return the stored values. getStamp, getResult, sealImage and toString read their fields
 * directly and never start parsing.
 */
package com.dorvador.ofd.render.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * 章信息
 */
public class OFDSealInfo implements Serializable {

    // 公章
    public final static String TYPE_COMPANY = "1";
    // 私章
    public final static String TYPE_PERSONAL = "2";

    // 印章id
    private String id;
    // 版本号
    private String version;
    // 厂商id
    private String venderId;
    // 印章类型
    private String type;
    // 印章名称
    private String name;
    // 有效期开始时间
    private String validStart;
    // 有效期结束时间
    private String validEnd;
    // 签名时间
    private String signDate;
    // 验证结果
    private boolean result;
    // 签名人
    private String signerName;
    // 签名方法
    private String signMethod;
    // 印章位置
    private Map<Integer, OFDRect> stamp;
    // 章信息
    private String information;
    // 印章图片
    private byte[] image;

    /**
     * 章信息字符串是否已解析
     */
    private boolean parsed;

    /**
     * 解析章信息
     */
    @SuppressWarnings("unchecked")
    private void parse(){
        // The flag is set before Gson runs, so decoding is attempted at most once per object, even
        // when it throws.
        if(parsed){
            return;
        }else{
            parsed = true;
            Gson gson = new Gson();
            // information must hold a JSON object. Gson turns JSON strings into String values,
            // which suits the casts below, but a number becomes a Double and its cast throws
            // ClassCastException. A null information makes fromJson return null, and the next line
            // then throws NullPointerException.
            Map<?,?> map = gson.fromJson(this.information, Map.class);
            // Keys are matched exactly and in lowercase; a missing key leaves its field null.
            this.id = (String)map.get("sealid");
            this.version = (String)map.get("version");
            this.venderId = (String)map.get("venderid");
            this.type = (String)map.get("sealtype");
            this.name = (String)map.get("sealname");
            this.validStart = (String)map.get("validstart");
            this.validEnd = (String)map.get("validend");
            this.signDate = (String)map.get("signeddate");
            this.signerName = (String)map.get("signername");
            this.signMethod = (String)map.get("signmethod");
        }
    }

    /**
     * 获取印章ID
     */
    public String getId(){
        this.parse();
        return this.id;
    }

    /**
     * 获取印章版本
     */
    public String getVersion(){
        this.parse();
        return this.version;
    }

    /**
     * 获取厂商ID
     */
    public String getVenderId(){
        this.parse();
        return this.venderId;
    }

    /**
     * 获取印章类型
     *
     * @return 1 公章；2 私章
     */
    public String getType(){
        // The result is a string code, so compare it with TYPE_COMPANY or TYPE_PERSONAL using
        // equals rather than ==.
        this.parse();
        return this.type;
    }

    /**
     * 获取印章名称
     */
    public String getName(){
        this.parse();
        return this.name;
    }

    /**
     * 获取印章有效时间
     */
    public String getValidStart(){
        this.parse();
        return this.validStart;
    }

    /**
     * 获取印章过期时间
     */
    public String getValidEnd(){
        this.parse();
        return this.validEnd;
    }

    /**
     * 获取签名时间
     */
    public String getSignDate(){
        this.parse();
        return this.signDate;
    }

    /**
     * 获取签名人
     */
    public String getSignerName(){
        this.parse();
        return this.signerName;
    }

    /**
     * 获取签名方法
     */
    public String getSignMethod(){
        this.parse();
        return this.signMethod;
    }

    /**
     * 获取印章在文档的位置信息
     */
    public Map<Integer, OFDRect> getStamp() {
        return stamp;
    }

    /**
     * 获取签章校验结果
     */
    public boolean getResult(){
        // No method of this class assigns result, stamp or image, so a default object returns
        // false here and null from getStamp and sealImage.
        return this.result;
    }

    /**
     * 获取印章图片
     */
    public byte[] sealImage(){
        return this.image;
    }

    @Override
    public String toString() {
        // Prints only the raw JSON and does not start parsing.
        return "OFDSealInfo{" +
                "information='" + information + '\'' +
                '}';
    }
}
