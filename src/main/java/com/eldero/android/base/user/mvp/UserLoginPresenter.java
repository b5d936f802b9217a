/*
 * Checks the login form and passes it to UserModel, reporting the outcome through the login view.
 */
package com.eldero.android.base.user.mvp;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class UserLoginPresenter  extends BasePresenterImp<UserConstract.UserLoginView> implements UserConstract.UsetLoginpresenter {
    private UserModel userModel = new UserModel();


    @Override
    public void userLogin(String type) {
        String loginName = view.getLoginName();
        String password = view.getLoginPwd();
        // An empty name stops the login before any request; type "0" shows one prompt and any
        // other value shows the other.
        if (StringUtils.isEmpty(loginName)){
            if (type.equals("0")){
                ToastUtils.showShort("请输入登录账号/手机号/身份证号");
            }else{
                ToastUtils.showShort("请输入登录账号/统一社会信用代码");
            }
            return;
        }
        if (StringUtils.isEmpty(password)){
            ToastUtils.showShort("请输入密码");
            return;
        }
        // The dialog appears only after both fields pass, and this presenter never dismisses it.
        view.showDialog();
        // Only loginSuccess and loginFail are handled, and a failure message goes to the view's
        // toastMsg rather than directly to ToastUtils.
        userModel.toDoUserLogin(loginName, password, type, new UserConstract.RequestUserCallback() {
            @Override
            public void requestSuccess() {

            }

            @Override
            public void getDothings(List<List<UserDothingEntity>> dothings) {

            }

            @Override
            public void loginSuccess() {
                view.userLoginSuccess();
            }

            @Override
            public void loginFail(String msg) {
                view.toastMsg(msg);
            }
        });
    }
}
