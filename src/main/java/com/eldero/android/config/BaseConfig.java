/*
 * Holds app-wide settings as public fields: a per-device client id worked out once when the class
 * loads, list and banner sizes, color codes, article style sizes, numeric type codes kept as
 * strings, the database name and version, and fixed web addresses. Other classes read the static
 * fields directly. The endpoint addresses are instance fields, so a caller such as BaseRequestUrl
 * creates one BaseConfig to read them. The static fields that are not final can be reassigned at
 * run time, and every reader then sees the new value.
 */
package com.eldero.android.config;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenghj.android.utilslibrary.UtilsInit;

public class BaseConfig {

    //客户端唯一标识
    public static String UUID = deviceId();

    //无读取手机状态的权限或Android 10以上读不到设备号时，用ANDROID_ID
    private static String deviceId() {
        try {
            // Only a SecurityException leads to the ANDROID_ID fallback. If getDeviceId returns
            // null without throwing, UUID stays null and the request URLs carry the text
            // uuid=null.
            return ((TelephonyManager) UtilsInit.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return Settings.Secure.getString(UtilsInit.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    //请求码
    public static final int REQUESTCODE = 528;
    //banner轮播图片个数
    public static int BANNER_LIST_COUNT = 6;
    //加载列表个数
    public static int COLUMNWITH_LIST_COUNT = 4;
    //加载列表个数
    public static int LIST_COUNT = 10;
    //banner轮播时间
    public static int BANNER_INTERVAL = 4000;
    //客户端更新
    public static boolean ISAUTO = true;
    public static String COLOR_ONE = "#268FFB";
    public static String COLOR_TWO = "#268FFB";
    /**
     * A five-entry palette, so valid indexes run from 0 to 4.
     */
    public static String[] COLOR_THREE = {"#268FFB", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};
    //文章详情默认样式
    public static String GOL_ARTICAL_PADDINGSIZE = "15px";
    public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
    public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
    public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
    public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
    public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
    public static String GOL_TEXT_LINEHEIGHT = "30px";

    //魅力河北搜索url
    public static String SEARCH_URL = "http://www.hbzwfw.gov.cn/hbzwjk/hebei/apps/hbzwfwapp/view/hssearch.html";

    //用户中心注册url
    public static String GR_REGEST = "http://zwfw.nmg.gov.cn/nmgzw/resources/nmgproject/apps/nmgzwfwwapp/view/grregest.html";
    public static String FR_REGEST = "http://zwfw.nmg.gov.cn/nmgzw/resources/nmgproject/apps/nmgzwfwwapp/view/frregest.html";
    //用户中心重置密码
    public static String GR_FIND_PWD = "http://zwfw.nmg.gov.cn/nmgzw/resources/nmgproject/apps/nmgzwfwwapp/view/findpwd.html?utype=0";
    public static String FR_FIND_PWD = "http://zwfw.nmg.gov.cn/nmgzw/resources/nmgproject/apps/nmgzwfwwapp/view/findpwd.html?utype=1";

    public static final String DB_NAME = "nmg_jmportal.db"; // 数据库名称
    public static final int DB_VERSION = 1; // 数据库版本


    /**
     * The type codes are strings rather than ints, so compare them with equals, not with ==.
     */
    public static String WORKING = "200";//正在办理（预约）
    public static String GOV_QUS = "201";//问政咨询
    public static String NEWS = "202";//政务头条
    public static String GOV_APP = "203";//应用中心
    public static String HOT_APP = "204";//热点事项
    public static String USER_H = "205";//手机客户端横向
    public static String USER_V = "206";//手机客户端纵向
    public static String FRIST_BANNER = "211";//首页轮播

    public static final String STRING_ZF_FILTER = "govpaytest.example"; //证书缺失环境，指定过滤Host链接
    public static final String WX_APP_ID = "111111";//微信AppID

    //分享的网址
    public static final String SHARE_URL = "http://zwfw.nmg.gov.cn/nmgzw/resources/nmgproject/apps/ewm/index.html";

    //闪图
    public String splash = "http://zwfw.nmg.gov.cn/jmportal/interfaces/splash.do";
    //版本更新
    public String update = "http://zwfw.nmg.gov.cn/jmportal/interfaces/version.do";
    //频道
    public String channelsapi = "http://zwfw.nmg.gov.cn/jmportal/interfaces/first.do";
    //频道下的栏目
    public String allcolapi = "http://zwfw.nmg.gov.cn/jmportal/interfaces/chancates.do";
    //子栏目
    public String colapi = "http://zwfw.nmg.gov.cn/jmportal/interfaces/cates.do";
    //信息列表
    public String infolistapi = "http://zwfw.nmg.gov.cn/jmportal/interfaces/infolist.do";
    //信息详情
    public String infodetail = "http://zwfw.nmg.gov.cn/jmportal/interfaces/infodetail.do";
    //文章内容
    public String article = "http://zwfw.nmg.gov.cn/jmportal/interfaces/infocontent.do";
    //酷文章内容
    public String kuarticle = "http://zwfw.nmg.gov.cn/jmportal/interfaces/pic.do";
    //消息列表
    public String pushlist = "http://zwfw.nmg.gov.cn/jmportal/interfaces/pushinfolist.do";
    //登录
    public String login = "http://zwfw.nmg.gov.cn/nmgzw/interfaces/login.do";
    //业务办理
    public String user_dothing = "http://zwfw.nmg.gov.cn/nmgzw/interfaces/nmggrzx.do";
    //证照详情
    public String cardinfo = "http://zwfw.nmg.gov.cn/jmportal/interfaces/getLicenceInfoAndPicture.do";
    //二维码结果
    public String qrcoderesult = "http://192.168.1.119:8081/Inspur.Dzzw.WebCenter/sso/thirdlogin/qrcoderesult?";

}
