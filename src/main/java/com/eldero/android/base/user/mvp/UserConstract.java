/*
 * Groups the contracts for the user screens: the views that presenters drive, the presenters those
 * views call, and one callback through which the user model reports back. The home pair covers the
 * logged-in user, the horizontal and vertical column lists, and the nested to-do lists. The login
 * pair has the view supply the name and password and then receive either success or a message.
 */
package com.eldero.android.base.user.mvp;

import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class UserConstract {
    public interface UserHomeView extends BaseView{
        void showUser(UserEntity user);    //有用户时显示用户信息
        void showNoUser();   //没有用户时展示视图
        void showHorizontalColumn(List<ColumnEntity.ResourceEntity> list); //显示横向栏目数据
        void showVerticalColumn(List<ColumnEntity.ResourceEntity> list);   //显示纵向栏目数据
        void showVerticalChildColumn(List<List<UserDothingEntity>> dothings);   //显示纵向栏目子数据
    }
    public interface UserHomePresenter extends BasePresenter<UserHomeView>{
        void getUser();   //获取登录用户
        void rquestUserColumn(String parid,String cardid);    //请求栏目数据
        void getUserColumn(String parid,String cardid);       //获取栏目数据
        void getUserHorizontalColumn(String parid);  //获取横向栏目数据
        void getUserVerticalColumn(String parid);    //获取纵向栏目数据
        void requestUserDothing(String userid,String cardid); //请求代办数据
        void getUserDonthing();  //获取代办数据
        void loginout();     //退出登录
        void deleteDothing();
    }

    public interface UserLoginView extends BaseView{
        void userLoginSuccess();
        void toastMsg(String msg);
        void showDialog();
        String getLoginName();
        String getLoginPwd();
    }
    /**
     * The type string picks which kind of login runs; the presenter compares it with "0" to choose
     * its empty-name prompt.
     */
    public interface UsetLoginpresenter extends BasePresenter<UserLoginView>{
        void userLogin(String type);
    }


    /**
     * The to-do request, the to-do read and login all share this callback; each caller overrides
     * all four methods and acts only on the ones its own call reports.
     */
    public interface  RequestUserCallback{
        void requestSuccess();    //数据请求成功
        void getDothings(List<List<UserDothingEntity>> dothings); //代办数据
        void loginSuccess();   //登录成功
        void loginFail(String msg); //登录失败
    }
}
