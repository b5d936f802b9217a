/*
 * A base activity that wraps each subclass layout inside a BackgroundLayout, locks portrait
 * orientation and implements BaseV with empty callbacks. onCreate prepares mActivity, a BaseP
 * bound to this activity as both context and view, and a Gson that leaves HTML characters
 * unescaped. After super.onCreate, a subclass's setContentView(int) inflates into that wrapper. It
 * also shares helpers: a bill status label map, endpoint paths, dash substitution for empty
 * values, and error dialogs built from ErrorBody.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.ErrorBody;
import android.govpay.ccb.com.ccbgovpaylibrary.http.BaseP;
import android.govpay.ccb.com.ccbgovpaylibrary.http.BaseV;
import android.govpay.ccb.com.ccbgovpaylibrary.utils.HttpDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity implements BaseV {
    /**
     * Maps single-character status codes to display labels. A code not listed here gives null from
     * get. The map is public, static and mutable, so every activity shares it.
     */
    public static Map<String, String> billStatue = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("1", "待缴费");
            put("2", "成功");
            put("3", "失败");
            put("4", "全部退费");
            put("5", "部分退费");
            put("6", "失效");
            put("9", "取消");
            put("a", "处理中");
            put("b", "待冲正");
            put("c", "待系统退费");
        }
    };

    public String baseurl = "";
    public String url0 = "/online/mobile/LfPay";
    public String url1 = "/online/mobile/paymentselect";
    public String url2 = "/online/mobile/paymentPlus";
    public String url3 = "/online/mobile/orderApp";
    public String url4 = "/online/mobile/selectBnkUrlApp";
    protected BaseP mBaseP;
    protected Activity mActivity;
    protected Gson mGson;

    private BackgroundLayout backgroundLayout = null;

    public BackgroundLayout getPreviousmeatalBackgroundLayout() {
        return backgroundLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mActivity and mBaseP are assigned before super.onCreate, so they already hold values
        // when super.onCreate runs.
        mActivity = this;
        mBaseP = new BaseP(this, this);
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        super.onCreate(savedInstanceState);
        // 实例化Layout
        backgroundLayout = new BackgroundLayout(this);
        // 替换setContentView
        super.setContentView(backgroundLayout);
        backgroundLayout.setPaddingWithParent(0,
                0,
                0,
                0);
        // 取消横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setContentView(int layoutID) {
        // Inflating against backgroundLayout without attaching resolves the XML root's layout
        // params for that parent. Each call adds one more child and does not replace an earlier
        // one.
        View v = LayoutInflater.from(this).inflate(layoutID, backgroundLayout, false);
        backgroundLayout.addView(v);
    }

    public void setTitle(String string) {
        // The content layout must contain a view with id tv_title, or findViewById returns null
        // and setText throws.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(string);
    }

    public void setLeftGone(int x) {
        backgroundLayout.setMetalBackVisibility(x);
    }

    @Override
    public void showShortToast(Object string) {
        // A String is shown as text. Anything else is cast to Integer and used as a string
        // resource id, so any other type throws ClassCastException.
        if (string instanceof String) {
            Toast.makeText(this, (String) string, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, (Integer) string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The BaseV callbacks all do nothing here; subclasses override the ones for their requests.
     */
    @Override
    public void returnData(int requestCode, Object data, Object list) {
    }

    @Override
    public void returnUrl(int requestCode, String url) {
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
    }
    @Override
    public void returnDataNew(int requestCode, Object data) {
    }
    @Override
    public void httpfaile(int requestCode) {
    }

    @Override
    public void httpFinish(int requestCode) {
    }

    /**
     * Empty text becomes "-", so 0 becomes "0" but "" becomes "-". A null argument throws because
     * toString is called on it.
     */
    public String isEmpenty(Object object) {
        if(("").equals(object.toString())) {
            return "-";
        }
        return object.toString();
    }

    public void showHttpDialog(Context mActivity, String tittle, ErrorBody errorBody) {
        final HttpDialog myDialog = new HttpDialog(mActivity);
        myDialog.setTitle(tittle);
        // The dialog message is built from the error code and trace id, and confirming only
        // dismisses it.
        myDialog.setMessage(errorBody.getErrCode(), errorBody.getTraceId());
        myDialog.setYesOnclickListener("确定", new HttpDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Same as showHttpDialog, but confirming also finishes the passed activity, which need not be
     * this one.
     */
    public void showHttpDialogFinish(final Activity mActivity, String tittle, ErrorBody errorBody) {
        final HttpDialog myDialog = new HttpDialog(mActivity);
        myDialog.setTitle(tittle);
        myDialog.setMessage(errorBody.getErrCode(), errorBody.getTraceId());
        myDialog.setYesOnclickListener("确定", new HttpDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
                mActivity.finish();
            }
        });
        myDialog.show();
    }
    /**
     * A static counterpart of isEmpenty that accepts null: both null and "" give "-", and any
     * other string is returned unchanged.
     */
    public static String isNullChange(String str){
        if(str==null||str.length()==0)
            return "-";
        return str;
    }
}
