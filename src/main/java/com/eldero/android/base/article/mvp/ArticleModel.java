/*
 * Fetches an article by its info id over HTTP with xUtils, parses the JSON reply through
 * ArticleParserJson, and turns the article body into a complete HTML page. requestArticle stores
 * the info entry in mInfoEntity before sending the request, and getContent reads the type,
 * fallback source and video link from that field when the reply arrives. A reply with non-empty
 * content goes to requestSuccessed along with the page. Empty content or a network error goes to
 * requestFailed.
 */
package com.eldero.android.base.article.mvp;

import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleModel {

    /**
     * Shared between requestArticle and the asynchronous reply; a second call before the first
     * reply lands replaces it, so the earlier reply would be rendered with the newer entry's type
     * and links.
     */
    private InfoListEntity.InfoEntity mInfoEntity = new InfoListEntity.InfoEntity();

    public void requestArticle(InfoListEntity.InfoEntity infoEntity,final ArticleContract.RequestDataCallback callback) {
        mInfoEntity = infoEntity;
        String titleid = infoEntity.getInfoId();

        String url = BaseRequestUrl.getInstance().getUrlContent(titleid,"");
        RequestParams params = new RequestParams(url);

        // Only onSuccess and onError report to the caller, so a cancelled request produces no
        // callback at all.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ArticleParserJson contentParserJson = new ArticleParserJson();
                ArticleEntity contentEntity = contentParserJson.parserContent(s);
                String contentstr = contentEntity.getContent();
                // An error reply (one carrying modecode) and an empty titlecontent both fail this
                // check and go to requestFailed with whatever message the parser recorded.
                if (contentstr != null && !"".equals(contentstr)) {
                    contentstr = getContent(contentstr, contentEntity);
                    callback.requestSuccessed(contentEntity, contentstr);
                } else {
                    callback.requestFailed(contentEntity.getMessage());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callback.requestFailed("当前网络不给力");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private String getContent(String content, ArticleEntity contentEntity) {
        // Drops both orderings of the inline text-indent plus centering style from the body HTML;
        // other style combinations pass through unchanged.
        content = content.replace("text-indent: 2em; text-align: center;", "").replace("text-align: center; text-indent: 2em;","");
        // Screen width in dp minus 30 becomes the image max-width in CSS px, e.g. a 1080 px screen
        // at density 3 gives 360 - 30 = 330px.
        int size = DensityUtil.px2dip(ScreenUtils.getScreenWidth()) - 30;
        String infotype = mInfoEntity.getInfoType();
        // A missing type falls back to "1", which only matters in that it is not "1013" and so
        // takes the plain body branch.
        if (infotype == null || "".equals(infotype)) {
            infotype = "1";
        }
        String contentstr = "";

        String picBrowseNeed = getShareInfo(contentEntity);
        // Escape for use inside a single-quoted JavaScript string literal
        picBrowseNeed = picBrowseNeed.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c")
                .replace("\r", "\\r").replace("\n", "\\n").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");

        String title = contentEntity.getTitle();
        String source = contentEntity.getSource();
        String videoUrl = mInfoEntity.getUrl();

        if (source == null || "".equals(source)) {
            source = mInfoEntity.getResName();
        }
        // Title, source and video link are entity-escaped before insertion, while content is
        // inserted as raw HTML.
        title = escapeHtml(title);
        source = escapeHtml(source);
        videoUrl = escapeHtml(videoUrl);
        String time = contentEntity.getTime();
        if (time == null || "".equals(time)) {
            time = "";
        }else{
            time = TimeUtils.formatDate2(Long.parseLong(time));
        }

        contentstr = contentstr + "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes"+"??"+"target-densitydpi= device-width'><meta charset=\"utf-8\"><script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script><link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.portal.example/jmportal//resources/jmp/interface/css/body.css\">  <script language=\"javascript\" src=\"https://www.portal.example/jmportal//ui/lib/jquery/jquery-1.8.3.min.js\"></script> <style type=\"text/css\">img {padding: 0px;border: 0px solid #eee;height:auto!important;max-width: "+size+"px;}a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}</style></head>";
        // Only type "1013" gets an iframe of the entry's url above the article; both branches
        // otherwise emit the same title, source and time row, and body markup.
        if("1013".equals(infotype)){
            contentstr = contentstr +"<body><iframe src=\""+videoUrl+"\" width=\"100%\" height=\"200px\" style=\"text-align: center;border: none;\"></iframe><br>" + "<div id=\"container\"><div id=\"Pagebody\"><div id=\"article\" style=\"margin: 5px auto;\"> <div id=\"content\"><div id=\"title\" style=\"margin-top: 20px;\">" + title + "</div>" + "<div id=\"liutp\" style=\"width: 337px;\"><div id=\"from\" style=\"margin-left: 0px;\">来源："+ source + "</div><div id=\"pubdate\" style=\"margin-left: 0px;\">时间："+ time + "</div></div><script>var liutpWidth=$(\"#from\").width()+$(\"#pubdate\").width()+40;if(liutpWidth<$(\"#content\").width()){$(\"#liutp\").width(liutpWidth);}else{$(\"#liutp\").width($(\"#content\").width());}</script>" + "<div id=\"text\" style=\"margin: 0px;\"><p>"+ content +"<p></div><div id=\"liudo\"> </div></div> </div></div>" + "\t<script type=\"text/javascript\" src=\"https://www.portal.example/jmportal//resources/jmp/interface/script/infobody.js\"></script>";
        }else{
            contentstr = contentstr +"<body>" + "<div id=\"container\"><div id=\"Pagebody\"><div id=\"article\" style=\"margin: 5px auto;\"> <div id=\"content\"><div id=\"title\" style=\"margin-top: 20px;\">" + title + "</div>" + "<div id=\"liutp\" style=\"width: 337px;\"><div id=\"from\" style=\"margin-left: 0px;\">来源："+ source + "</div><div id=\"pubdate\" style=\"margin-left: 0px;\">时间："+ time + "</div></div><script>var liutpWidth=$(\"#from\").width()+$(\"#pubdate\").width()+40;if(liutpWidth<$(\"#content\").width()){$(\"#liutp\").width(liutpWidth);}else{$(\"#liutp\").width($(\"#content\").width());}</script>" + "<div id=\"text\" style=\"margin: 0px;\"><p>"+ content +"<p></div><div id=\"liudo\"> </div></div>  </div></div>" + "\t<script type=\"text/javascript\" src=\"https://www.portal.example/jmportal//resources/jmp/interface/script/infobody.js\"></script>";
        }

        contentstr = contentstr + "<script type=\"text/javascript\">var picBrowseNeed = '"+ picBrowseNeed +"';"
                + "var list = '';"
                + "var images = document.getElementsByTagName(\"img\");"
                + "for (var k = 0; k < images.length; k++)" + "{" + "list = list + images[k].src+';';"
                + "}"
                + "list = list.substr(0, list.length - 1);"
                + "c();"
                + "function c(){" + "for (var j = 0; j < images.length; j++){"
                + "images[j].onclick = function test() {"
                + "document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}}</script></body></html>";

        return contentstr ;
    }

    /**
     * Replaces & first so the entities added by the later replacements are not escaped twice; null
     * passes through as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Builds the "subtext;title" string passed on image clicks, e.g. subtext "A" and title "B"
     * give "A;B"; parsed fields default to "", so an entity from the parser yields at least ";".
     */
    private String getShareInfo(ArticleEntity entity) {

        StringBuffer buffer = new StringBuffer();
        String title =entity.getTitle();
        String subContent = entity.getTitleSubText();

        buffer.append(subContent);
        buffer.append(";");
        buffer.append(title);
        return String.valueOf(buffer);
    }

}
