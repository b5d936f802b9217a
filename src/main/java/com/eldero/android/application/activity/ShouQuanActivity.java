/*
 * Handles the result of scanning a web-login QR code. When the state extra is 1, the user is asked
 * to authorize the web login; any other value shows a failure screen that offers a rescan. On
 * confirm, the url and id extras are sent through InfoListModel.requestLogin together with the
 * stored user's login name, user type, app code and corporate code. The activity closes after the
 * back or cancel button, after a rescan click, or once the login request succeeds or fails.
 */
package com.eldero.android.application.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.infolist.mvp.InfoListModel;
import com.eldero.android.base.user.mvp.UserEntity;
import com.eldero.android.base.user.mvp.UserModel;
import com.eldero.android.platform.base.BaseActivity;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 移动端扫二维码之后自动登录
 */

public class ShouQuanActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.im_back)
    private ImageView im_back;
    @ViewInject(R.id.bt_confirm)
    private Button bt_confirm;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.big_pic)
    private ImageView big_pic;
    @ViewInject(R.id.tv_2)
    private TextView tv_2;
    private String[] s;
    /**
     * Extras from the starting intent: state picks the success or failure layout, and url and id
     * are forwarded unchanged in the login request.
     */
    private String state;
    private String url;
    private String id;
    private InfoListModel infoListModel;
    private UserModel userModel;
    private UserEntity userEntity;

    @Override
    protected int getContentViewId() {
        return R.layout.shouquan_activity;
    }

    @Override
    protected void initView() {
        infoListModel = new InfoListModel();
        userModel=new UserModel();
        // The stored user is read once here; its fields are sent with the authorization request.
        userEntity=userModel.getUser();
        Intent intent=getIntent();
        state = intent.getStringExtra("state");
        url=intent.getStringExtra("url");
        id=intent.getStringExtra("id");
        // The state extra is required here. Any value other than "1" selects the failure screen.
        if(state.equals("1")){
            big_pic.setBackgroundResource(R.drawable.scan_success);
            tv_title.setText("内蒙古互联网+政务服务网页版确认登录");
            tv_2.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            // The button label doubles as the mode flag: onClick compares against this exact text
            // to choose between authorizing and closing.
            bt_confirm.setText("确认授权");
        }else{
            big_pic.setBackgroundResource(R.drawable.scan_fail);
            tv_title.setText("信息验证失败，请点击下方重新扫描");
            tv_2.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
            bt_confirm.setText("重新扫描");
        }
        im_back.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.bt_confirm:
                // Authorizes only when the label is the authorization text set in initView. In the
                // failure layout the same button reads as a rescan and just closes the activity.
                if(bt_confirm.getText().toString().equals("确认授权")){
                    try {
                        // Sends the scanned url and id along with the current user's identity.
                        // Both success and error show a toast and close the screen; cancellation
                        // and completion are not handled.
                        infoListModel.requestLogin(url
                                , id, userEntity.getLOGIN_NAME(), userEntity.getUSER_TYPE()
                                , userEntity.getAPP_CODE(), userEntity.getCORPORATE_CODE()
                                , new Callback.CommonCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        ToastUtils.showLong("授权成功");
                                        ShouQuanActivity.this.finish();
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        ToastUtils.showShort("授权失败");
                                        ShouQuanActivity.this.finish();
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {
                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                    } catch (JSONException e) {
                        // requestLogin can throw JSONException. It is only logged, and the screen
                        // stays open.
                        e.printStackTrace();
                    }
                }else{
                    finish();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
