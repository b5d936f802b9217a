/*
 * Builds request URLs for the endpoints held in BaseConfig. A lazily created single instance owns
 * one BaseConfig, and each getter appends fixed query parameters, the caller's values and the
 * device id BaseConfig.UUID to an endpoint address. Most getters also add a millisecond timestamp
 * as uniquecode and an MD5 token as tokenuuid. The token is md5() over that same timestamp, a
 * fixed string and the device id. The login, business, card-info and QR getters return addresses
 * without a timestamp or token.
 */
package com.eldero.android.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseRequestUrl {

    /**
     * Created in the private constructor; only the instance endpoint fields of BaseConfig are read
     * through it.
     */
    private BaseConfig config = null;

    private static BaseRequestUrl mRequest = null;

    private BaseRequestUrl() {
        config = new BaseConfig();
    }

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static BaseRequestUrl getInstance() {
        if (mRequest == null) {
            mRequest = new BaseRequestUrl();
        }
        return mRequest;
    }


    /**
     * 获取闪图的URL地址
     */
    public String getSplashUrl(String flag) {
        // One Date is read once and used for both uniquecode and tokenuuid, so the token matches
        // the timestamp sent with it; two separate reads could differ by a millisecond. With time
        // 1700 and UUID abc, tokenuuid is the md5 of "1700318qweabc".
        Date data = new Date();
        // Parameters are appended as given, without URL encoding.
        return config.splash + "?siteid=1&uuid=" + BaseConfig.UUID + "&version=1.2.9&clienttype=3&flag=" + flag + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取版本更新信息的地址
     */
    public String getUpdateUrl() {
        Date data = new Date();
        return config.update + "?siteid=1&clienttype=3&version=1.2.9&uuid=" + BaseConfig.UUID + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取频道信息的地址
     */
    public String getChannleUrl() {
        Date data = new Date();

        return config.channelsapi + "?siteid=1&clienttype=3&version=1.2.9&uuid=" + BaseConfig.UUID + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取各栏目的地址
     */
    public String getAllcolUrl(String channelId, String flag) {
        Date data = new Date();

        return config.allcolapi + "?siteid=1&clienttype=3&uuid=" + BaseConfig.UUID + "&version=1.2.9&channelid=" + channelId + "&flag=" + flag + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取点击一级栏目后的子栏目地址
     */
    public String getColUrl(String cateId, String flag) {
        Date data = new Date();
        return config.colapi + "?siteid=1&clienttype=3&uuid=" + BaseConfig.UUID + "&version=1.2.9&cateid=" + cateId + "&flag=" + flag + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取小卡栏目的地址
     */
    public String getCardColUrl(String cateId, String flag, String cardtype, String orderid) {
        Date data = new Date();
        // Sends the same query as getColUrl plus type and orderid.
        return config.colapi + "?siteid=1&clienttype=3&uuid=" + BaseConfig.UUID + "&version=1.2.9&cateid=" + cateId + "&flag=" + flag + "&type=" + cardtype + "&orderid=" + orderid + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }


    /**
     * 各栏目最新资源列表
     */
    public String getUrlInfo(String resourceids, String topId, String orderId,
                             String time, String flag, int type, int page) {
        Date data = new Date();
        // Null string arguments appear as the text null. The int arguments type and page are
        // written as decimal digits.
        return config.infolistapi + "?siteid=1&clienttype=3&version=1.2.9&uuid=" + BaseConfig.UUID + "&resourceid="
                + resourceids + "&topid=" + topId + "&orderid=" + orderId + "&time=" + time + "&flag=" + flag + "&type="
                + type + "&page=" + page + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取信息详情的地址
     */
    public String getInfoDetailUrl(String titleid, String resourceid) {
        Date data = new Date();
        return config.infodetail + "?siteid=1&clienttype=3&version=1.2.9&uuid=" + BaseConfig.UUID + "&titleid="
                + titleid + "&resourceid=" + resourceid + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取文章内容的请求地址
     */
    public String getUrlContent(String titleId, String resourceid) {
        Date data = new Date();
        return config.article + "?siteid=1&clienttype=3&version=1.2.9&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid + "&titleid="
                + titleId + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取酷文章内容的请求地址
     */
    public String getUrlKuContent(String titleId, String resourceid) {
        Date data = new Date();
        return config.kuarticle + "?siteid=1&clienttype=3&version=1.2.9&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid + "&titleid="
                + titleId + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取消息列表的url地址
     */
    public String getMessageUrl(String sendtime, String flag, int type) {
        Date data = new Date();
        // The page parameter comes from BaseConfig.LIST_COUNT, which is 10 unless reassigned, not
        // from a caller argument.
        return config.pushlist + "?siteid=1&clienttype=3&version=1.2.9&uuid=" + BaseConfig.UUID + "&sendtime=" +
                sendtime + "&type=" + type + "&flag=" + flag + "&page=" + BaseConfig.LIST_COUNT + "&uniquecode=" + data.getTime() + "&tokenuuid=" + md5(data.getTime() + "318qwe" + BaseConfig.UUID);
    }

    /**
     * 获取登录的URL地址（账号、密码和类型放在POST表单里）
     */
    public String getUserLoginUrl() {
        return config.login;
    }


    /**
     * 获取跳转业务办理的URL地址
     */
    public String getUserDonthingUrl(String uuid, String cardid) {
        // Uses the caller's uuid argument, not BaseConfig.UUID, and adds no timestamp or token.
        return config.user_dothing + "?uuid=" + uuid + "&cardid=" + cardid;
    }

    /**
     * 获取证照详情
     */
    public String getCardInfoUrl(String licenseNo) {
        return config.cardinfo + "?listenNo=" + licenseNo;
    }

    /**
     * Returns the lowercase hex MD5 of the string's UTF-8 bytes. The result is always 32
     * characters, because each of the 16 digest bytes becomes two digits. Java platforms must
     * provide both MD5 and UTF-8, so the two wrapped exceptions are not expected in practice.
     */
    public String md5(String string) {

        byte[] hash;

        try {

            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {

            throw new RuntimeException("Huh, MD5 should be supported?", e);

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("Huh, UTF-8 should be supported?", e);

        }

        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {

            // Integer.toHexString drops leading zeros, so a byte below 0x10 gets a 0 prefix; byte
            // 0x0a gives "0a" rather than "a".
            if ((b & 0xFF) < 0x10)

                hex.append("0");

            // b & 0xFF maps the signed byte into the range 0 to 255, so byte -1 gives "ff" and not
            // "ffffffff".
            hex.append(Integer.toHexString(b & 0xFF));

        }

        return hex.toString();

    }

    /**
     * Formats the current time as 14 digits, from year down to seconds, in the device's default
     * time zone. A new SimpleDateFormat is made on each call, so no instance of that
     * non-thread-safe class is shared.
     */
    public String getTimeStr() {
        Date data = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(data.getTime());
    }

    /**
     * Returned exactly as stored. The stored address already ends in "?", so a caller appends
     * query parameters straight after it.
     */
    public String getQrcodeRequest() {
        return config.qrcoderesult;
    }

}
