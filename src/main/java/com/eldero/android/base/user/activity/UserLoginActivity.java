/*
 * Shows a login screen assembled from three separately inflated layouts inside a pull-to-zoom
 * scroll view: a header with a back button and two login-type tabs, a zoom image, and a form with
 * name and password fields. initView builds these pieces and then routes every clickable widget to
 * onClick. onClick switches the login type, toggles password visibility, opens registration or
 * password-recovery pages for the current type, or asks the presenter to log in. The UserLoginView
 * methods expose the typed credentials and handle the wait dialog, messages and the final result,
 * and they share mProgressDialog. The from extra read in initData decides both how the screen was
 * started and which result code a successful login returns.
 */
package com.eldero.android.base.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.user.mvp.UserConstract;
import com.eldero.android.base.user.mvp.UserLoginPresenter;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseTranBarActivity;
import com.eldero.android.util.other.ContainsEmojiEditText;
import com.eldero.android.util.other.WaitDialog;
import com.eldero.android.util.pulltozoomview.PullToZoomScrollViewEx;

import org.xutils.view.annotation.ViewInject;

/**
 * The generic argument fixes the presenter type, and setPresenter stores a UserLoginPresenter in
 * the inherited presenter field that onClick uses.
 */
public class UserLoginActivity extends BaseTranBarActivity<UserConstract.UsetLoginpresenter> implements UserConstract.UserLoginView, View.OnClickListener {

    /**
     * This is the only widget injected through the xUtils annotation; the three init helpers call
     * methods on it, so it must already be bound when initView runs.
     */
    @ViewInject(R.id.scroll_view)
    private PullToZoomScrollViewEx scrollView;
    /**
     * These widgets live in the header and content layouts inflated at runtime, so they are found
     * on those views and stay null until initHeadView and initContentView have run.
     */
    private RelativeLayout rl_left_back;
    private TextView txt_gr_login, txt_fr_login;
    private ContainsEmojiEditText ed_login_name, ed_login_pwd;
    private ImageView img_pwd_kj;
    private Button btn_user_login;
    private TextView txt_register, txt_forget_pwd;
    //0 密码隐藏  1 密码可见
    private int flag = 0;
    //0  个人登录  1 法人登录
    private String userType = "0";
    /**
     * initData replaces this with the extra, which may be null, so every check on it goes through
     * StringUtils.isEmpty.
     */
    private String from = "";
    /**
     * Null until the first showDialog call, which is why both dismiss paths check it first.
     */
    private WaitDialog mProgressDialog;

    /**
     * A non-empty from starts the screen with request code 2 so the caller receives the result;
     * null or empty starts it without a result.
     */
    public static void intentActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("from", from);
        if (!StringUtils.isEmpty(from)) {
            activity.startActivityForResult(intent, 2);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void setPresenter() {
        presenter = new UserLoginPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.user_login_activity;
    }

    @Override
    protected void initView() {
        initHeadView();
        initZoomView();
        initContentView();
        rl_left_back.setOnClickListener(this);
        txt_gr_login.setOnClickListener(this);
        txt_fr_login.setOnClickListener(this);
        img_pwd_kj.setOnClickListener(this);
        btn_user_login.setOnClickListener(this);
        txt_register.setOnClickListener(this);
        txt_forget_pwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        from = getIntent().getStringExtra("from");
    }

    private void initHeadView() {
        // Inflated with no parent because setHeaderView attaches it to the scroll view.
        View headView = LayoutInflater.from(this).inflate(R.layout.user_login_head_view, null, false);
        rl_left_back = headView.findViewById(R.id.rl_left_back);
        txt_gr_login = headView.findViewById(R.id.txt_gr_login);
        txt_fr_login = headView.findViewById(R.id.txt_fr_login);
        //返回按钮的上边距设为状态栏的高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_left_back.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight();
        rl_left_back.setLayoutParams(params);
        scrollView.setHeaderView(headView);
    }

    private void initZoomView() {
        View zoomView = LayoutInflater.from(this).inflate(R.layout.user_login_zoom_view, null, false);
        scrollView.setZoomView(zoomView);
    }

    private void initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.user_login_content_view, null, false);
        ed_login_name = contentView.findViewById(R.id.ed_login_name);
        ed_login_pwd = contentView.findViewById(R.id.ed_login_pwd);
        img_pwd_kj = contentView.findViewById(R.id.img_pwd_kj);
        btn_user_login = contentView.findViewById(R.id.btn_user_login);
        txt_register = contentView.findViewById(R.id.txt_register);
        txt_forget_pwd = contentView.findViewById(R.id.txt_forget_pwd);
        scrollView.setScrollContentView(contentView);
    }

    @Override
    public String getLoginName() {
        return ed_login_name.getText().toString();
    }

    @Override
    public String getLoginPwd() {
        return ed_login_pwd.getText().toString();
    }

    @Override
    public void userLoginSuccess() {
        // On success the wait dialog is closed, and a caller that passed from receives -2 instead
        // of RESULT_OK (-1).
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort("登录成功");
        if (!StringUtils.isEmpty(from)) {
            setResult(-2);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void toastMsg(String msg) {
        // Any message also ends the wait dialog, and a null or empty message only closes it
        // without a toast.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }

    }

    @Override
    public void showDialog() {
        // Each call builds a new dialog and overwrites the reference, so only the latest one can
        // be dismissed later.
        mProgressDialog = new WaitDialog(this);
        mProgressDialog.setContent("登录中...");
        mProgressDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.img_pwd_kj:
                // Changing the input type can move the cursor, so its position is saved here and
                // restored after the switch.
                int index = ed_login_pwd.getSelectionStart();
                if (flag == 0) {
                    ed_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_pwd_kj.setImageDrawable(getResources().getDrawable(R.mipmap.user_login_pwd_kj));
                    flag = 1;

                } else {
                    ed_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_pwd_kj.setImageDrawable(getResources().getDrawable(R.mipmap.user_login_pwd_bkj));
                    flag = 0;
                }
                ed_login_pwd.setSelection(index);
                break;
            case R.id.txt_forget_pwd:
                // Personal type "0" opens the personal recovery page; any other value opens the
                // legal-person one.
                if (userType.equals("0")) {
                    WebviewActivity.intentActivity(this, BaseConfig.GR_FIND_PWD, "忘记密码", "1", "");
                } else {
                    WebviewActivity.intentActivity(this, BaseConfig.FR_FIND_PWD, "忘记密码", "1", "");
                }
                break;
            case R.id.btn_user_login:
                // Only the tab's userType is passed here; the typed name and password are
                // available through getLoginName and getLoginPwd.
                presenter.userLogin(userType);
                break;
            case R.id.txt_register:
                if (userType.equals("0")) {
                    WebviewActivity.intentActivity(this, BaseConfig.GR_REGEST, "用户注册", "1", "");
                } else {
                    WebviewActivity.intentActivity(this, BaseConfig.FR_REGEST, "用户注册", "1", "");
                }
                break;
            case R.id.txt_gr_login:
                // Switching tabs recolours both labels and changes the hint, but it leaves any
                // text already typed in the fields.
                userType = "0";
                txt_gr_login.setTextColor(this.getResources().getColor(R.color.app_main_color));
                txt_fr_login.setTextColor(this.getResources().getColor(R.color.text_color_666));
                ed_login_name.setHint("请输入登录账号/手机号/身份证号");
                break;
            case R.id.txt_fr_login:
                userType = "1";
                txt_gr_login.setTextColor(this.getResources().getColor(R.color.text_color_666));
                txt_fr_login.setTextColor(this.getResources().getColor(R.color.app_main_color));
                ed_login_name.setHint("请输入登录账号/统一社会信用代码");
                break;
        }
    }
}
