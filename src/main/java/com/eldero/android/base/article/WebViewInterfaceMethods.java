/*
 * Builds the image list for the photo browser from a page's semicolon-separated image URLs and
 * opens it at the clicked image. A second semicolon-separated string carries the sub-content and
 * then the title. The activity given at construction launches the browser.
 */
package com.eldero.android.base.article;

import android.app.Activity;

import com.eldero.android.base.photobrowse.activity.PhotoBrowseActivity;

import java.util.ArrayList;

public class WebViewInterfaceMethods {

    private Activity activity;
    private String subContent;
    private String title;
    /**
     * Keeps its value from an earlier call when the clicked URL matches no entry.
     */
    private int curPos;

    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }

    public void getUrl(String urls, String img_url, String picBrowseNeed) {
        // A string with no second part leaves title as it was, which is null on the first call.
        String[] need = picBrowseNeed.split(";");
        if (need.length > 0) {
            subContent = need[0];
        }
        if (need.length > 1) {
            title = need[1];
        }

        String[] strs = urls.split(";");
        ArrayList<String> arrayList = new ArrayList<>();
        int lines = 0;
        for (int i = 0; i < strs.length; i++) {
            // 分隔线图片不加入浏览列表，其后图片的位置前移一位
            if(!"file:///android_asset/images/line.png".equals(strs[i])){
                arrayList.add(strs[i]);
            }else{
                lines++;
            }
            // If the same URL appears more than once, the last match sets the position.
            if (img_url.equals(strs[i])) {
                // The match index is shifted back by the dividers before it. For example, in
                // "a;line;b;line;c" with c clicked, curPos is 2.
                curPos = i - lines;

            }
        }
        PhotoBrowseActivity.intent(activity,arrayList,title,subContent,curPos);
    }

}
