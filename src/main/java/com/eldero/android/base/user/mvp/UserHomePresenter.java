/*
 * Drives the user home screen: it loads the logged-in user, then fills the screen from column data
 * held by ColumnModel and to-do lists held by UserModel. Column loading runs top-down: a request
 * for a parent column, once it succeeds, reads that column's children back from ColumnModel and
 * routes each child by type to either the horizontal or the vertical list. Showing a vertical list
 * also fetches to-do lists, but only after getUser has stored a user id, so getUser must run first
 * for those lists to appear.
 */
package com.eldero.android.base.user.mvp;

import com.fenghj.android.utilslibrary.StringUtils;
import com.eldero.android.base.column.mvp.ColumnContract;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.column.mvp.ColumnModel;
import com.eldero.android.config.BaseConfig;
import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class UserHomePresenter extends BasePresenterImp<UserConstract.UserHomeView> implements UserConstract.UserHomePresenter {

    private ColumnModel columnModel = new ColumnModel();
    private UserModel userModel = new UserModel();
    /**
     * Only getUser sets this, and only when a user exists; otherwise it stays null, which skips
     * the to-do fetch.
     */
    private String userid;
    @Override
    public void getUser() {
        UserEntity loginUser = userModel.getUser();
        if (loginUser != null){
            view.showUser(loginUser);
            userid = loginUser.getUSER_ID();
        }else{
            view.showNoUser();
        }
    }

    @Override
    public void rquestUserColumn(final String parid,final String cardid) {
        // A failed request is ignored, so nothing reaches the view; cardid is passed along, but
        // getUserColumn never reads it.
        columnModel.requestCates(parid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> columnList) {
                getUserColumn(parid,cardid);
            }
            @Override
            public void requestFailed(String msg) {
            }
        });
    }

    @Override
    public void getUserColumn(String parid,String cardid) {
        List<ColumnEntity.ResourceEntity> columnList = columnModel.getColumnList(parid);
        // Children whose type is neither USER_H nor USER_V are skipped, and each matching child
        // triggers its own show call, so two USER_V children produce two showVerticalColumn calls,
        // each with that child's own list.
        if (columnList != null && columnList.size() > 0){
            for (ColumnEntity.ResourceEntity entity : columnList) {
                if (entity.getInventtype().equals(BaseConfig.USER_H)){
                    getUserHorizontalColumn(entity.getResourceId());
                }else if (entity.getInventtype().equals(BaseConfig.USER_V)){
                    getUserVerticalColumn(entity.getResourceId());
                }
            }
        }
    }

    @Override
    public void getUserHorizontalColumn(String parid) {
        List<ColumnEntity.ResourceEntity> colums = columnModel.getColumnList(parid);
        view.showHorizontalColumn(colums);
    }

    @Override
    public void getUserVerticalColumn(String parid) {
        List<ColumnEntity.ResourceEntity> colums = columnModel.getColumnList(parid);
        view.showVerticalColumn(colums);
        // A null or empty userid skips the fetch, leaving the vertical rows without child data.
        if (!StringUtils.isEmpty(userid)){
            getUserDonthing();
        }
    }

    @Override
    public void requestUserDothing(String userid, String cardid) {
        // Only requestSuccess is handled here: it reads the stored to-do lists back through
        // getUserDonthing.
        userModel.requestUserDothing(userid, cardid, new UserConstract.RequestUserCallback() {
            @Override
            public void requestSuccess() {
                getUserDonthing();
            }

            @Override
            public void getDothings(List<List<UserDothingEntity>> dothings) {

            }

            @Override
            public void loginSuccess() {

            }

            @Override
            public void loginFail(String msg) {

            }
        });
    }

    @Override
    public void getUserDonthing() {
        // The model answers through getDothings, which passes the nested lists straight to the
        // view.
        userModel.getUserDonthing(new UserConstract.RequestUserCallback() {
            @Override
            public void requestSuccess() {

            }

            @Override
            public void getDothings(List<List<UserDothingEntity>> dothings) {
                view.showVerticalChildColumn(dothings);
            }

            @Override
            public void loginSuccess() {

            }

            @Override
            public void loginFail(String msg) {

            }
        });
    }

    @Override
    public void loginout() {
        userModel.userLoginOut();
    }

    @Override
    public void deleteDothing() {

    }
}
