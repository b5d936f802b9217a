/*
 * Fetches one article by resource id and parses it with ArticleParserJson. If the article has body
 * content, that content is wrapped in a full HTML page and passed to the callback. Empty content
 * or a request error goes to requestFailed instead. The page has a styled title, a zoomable body
 * div and a script that makes each image tappable, carrying the escaped subtitle and title.
 */
package com.eldero.android.base.singleinfo.mvp;

import com.eldero.android.base.article.mvp.ArticleEntity;
import com.eldero.android.base.article.mvp.ArticleParserJson;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.config.BaseRequestUrl;

import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 单单页面的数据请求
 */

class SingleInfoModel {
    public void requestArticle(String resourceid,
                               final SingleInfoContract.RequestDataCallback callback){
        String url = BaseRequestUrl.getInstance().getUrlContent("",resourceid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                ArticleParserJson contentParserJson  = new ArticleParserJson();
                ArticleEntity articleEntity = contentParserJson.parserContent(successJson);
                String contentStr = articleEntity.getContent();
                // Null and empty content both count as no data: an entity whose content is "" goes
                // to requestFailed with the message the parser stored on it.
                if(contentStr !=null && !"".equals(contentStr)){
                    contentStr = getContent(contentStr,articleEntity);
                    callback.requestSuccessed(articleEntity,contentStr);
                }else{
                    callback.requestFailed(articleEntity.getMessage());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every request error becomes the same fixed message, and the Throwable itself is
                // dropped.
                callback.requestFailed("获取数据异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });

    }
    /**
     * 拼接展示内容
     */
    private String getContent(String content, ArticleEntity contentEntity){
        String contentstr="";
        // The subtitle;title pair is escaped before it is placed between single quotes in the
        // trailing script. A quote, backslash, line break or angle bracket in either therefore
        // can't end the string or the script element early.
        String picBrowseNeed = escapeJsString(getShareInfo(contentEntity));
        // 标题
        String title = contentEntity.getTitle();
        // The title is entity-encoded for the markup, while the content is inserted unchanged into
        // the <p> below.
        title = title == null ? null : TextUtils.htmlEncode(title);
        // doZoom(fontSize) sets the font size of the element with id 'zoom', which is the article
        // body div. Calling it rescales the text without rebuilding the page.
        contentstr = contentstr+"<!DOCTYPE  html>"+"<head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta charset=\"utf-8\"><script type=\"text/javascript\">"+ "function " + "doZoom(fontSize)" + "{ " + "var divNode = document.getElementById('zoom');"
                + "divNode.style.fontSize=fontSize;" + "}"
                + "</script>"
                + "<style type=\"text/css\">" + "body {padding:0px;margin: 0px;line-height: "+ BaseConfig.GOL_TEXT_LINEHEIGHT +";font-family: KannadaSangamMN;"
                + "font-color: #333333;" + "word-wrap: break-word;"
                + "overflow: auto;"
                + "background: #FFFFFF; text-indent: 0em;"
                + "}"
                + "img {border:1px solid #eee;height:auto;"
                + "max-width: 100%;width:expression(this.width > 100%"
                + " "
                + "? '100%' : this.width+'px');"
                + "}"
                + "a {text-decoration: none;}"
                + "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" + "</style>"
                + "</head>";
        // Padding and font sizes are BaseConfig values pasted straight into the CSS, so they must
        // already be valid CSS lengths.
        contentstr = contentstr+"<body>"
                + "<br>"
                + "<div style='padding-left:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE +";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;font-weight:bold'>"
                + title
                + "</div><div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; position: relative;  width: inherit;'>";
        contentstr = contentstr + "<p>" + content + "</p> </div>"
                + "</body></html>";
        contentstr = contentstr+"<script type=\"text/javascript\">var picBrowseNeed = '"+picBrowseNeed+"';var list = '';var images = document.getElementsByTagName(\"img\");for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}c();function c(){for (var j = 0; j < images.length; j++){images[j].onclick = function test() {document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}}</script>";
        return contentstr;
    }
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    /*
    * 设置分享信息
    */
    private String getShareInfo(ArticleEntity entity) {
        // Yields subtitle;title in that order, which becomes the arg3 value of the image-tap URL.
        StringBuffer buffer = new StringBuffer();
        String title = entity.getTitle();
        String subContent = entity.getTitleSubText();
        buffer.append(subContent);
        buffer.append(";");
        buffer.append(title);
        return String.valueOf(buffer);
    }
}
