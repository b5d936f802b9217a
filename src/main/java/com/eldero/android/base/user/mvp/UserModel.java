package com.eldero.android.base.user.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.google.gson.Gson;
import com.eldero.android.application.MyApplication;
import com.eldero.android.config.BaseRequestUrl;
import com.eldero.android.utils.ElderoJSSDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserModel {

    private UserConstract.RequestUserCallback callback ;
    /**
     * Opened from MyApplication.daoConfig in the constructor; every read and write in this class
     * goes through it.
     */
    private DbManager db;

    public UserModel() {
        db = x.getDb(MyApplication.daoConfig);
    }

    /**
     * Returns the first stored user, or null when the table is empty or the query throws; login
     * deletes all users before saving, so this class writes at most one row.
     */
    public UserEntity getUser(){
        UserEntity user = null ;
        try {
            user = db.selector(UserEntity.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Steps run in order inside one try: if the user delete throws, the preference, SDK logout and
     * item delete are all skipped.
     */
    public void userLoginOut(){
        try {
            db.delete(UserEntity.class);
            SPUtils.init().remove("uuid");
            ElderoJSSDKUtil.LoginOut();
            db.delete(UserDothingEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    //同步用户数据
    public static void saveJssdkUser(String userJson, int userType) {
        // Static so UserParserJson can push the raw user JSON and numeric type to the JS SDK
        // during parsing, before UserModel stores the user.
        ElderoJSSDKUtil.TransmittingUserInfo(userJson, userType);
    }
    /**
     * Posts to a URL built from loginname and typecode with no body parameters; on success the
     * stored item rows are replaced and requestSuccess fires.
     */
    public void requestUserDothing(String loginname, String typecode, final UserConstract.RequestUserCallback callback) {
        String url = BaseRequestUrl.getInstance().getUserDonthingUrl(loginname,typecode);
        RequestParams params = new RequestParams(url);
        // A zero max age keeps xUtils from answering this request from its response cache.
        params.setCacheMaxAge(0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body ends here with no callback at all, neither requestSuccess nor
                // loginFail.
                if(!StringUtils.isEmpty(result)){
                    try {
                        JSONObject resultData = new JSONObject(result);
                        // optString turns both JSON true and the string "true" into "true"; any
                        // other or missing value skips parsing and leaves the table as it was, yet
                        // requestSuccess still fires.
                        if (resultData.optString("result").equals("true")) {
                            List<UserDothingEntity> wdbj = new ArrayList<>();
                            List<UserDothingEntity> wdsc =  new ArrayList<>();
                            List<UserDothingEntity> wdpj =  new ArrayList<>();

                            // A missing or empty array leaves its list empty, so that theme ends
                            // up with no rows after the delete below.
                            if(resultData.optJSONArray("wdbj")!=null && resultData.optJSONArray("wdbj").length()>0){
                                JSONArray wdbjArray = resultData.optJSONArray("wdbj");
                                for (int i = 0; i < wdbjArray.length(); i++) {
                                    JSONObject itemData = wdbjArray.getJSONObject(i);
                                    UserDothingEntity userDothingEntity = new UserDothingEntity();
                                    userDothingEntity.setTheme("wdbj");
                                    userDothingEntity.setDothingId(itemData.optString("iid"));
                                    userDothingEntity.setTime(itemData.optString("time"));
                                    userDothingEntity.setTitle(itemData.optString("title"));
                                    userDothingEntity.setSxcode(itemData.optString("sxcode"));
                                    wdbj.add(userDothingEntity);
                                }
                            }
                            if(resultData.optJSONArray("wdsc")!=null && resultData.optJSONArray("wdsc").length()>0){
                                JSONArray wdscArray = resultData.optJSONArray("wdsc");
                                for (int i = 0; i < wdscArray.length(); i++) {
                                    JSONObject itemData = wdscArray.getJSONObject(i);
                                    UserDothingEntity userDothingEntity = new UserDothingEntity();
                                    userDothingEntity.setTheme("wdsc");
                                    userDothingEntity.setDothingId(itemData.optString("iid"));
                                    userDothingEntity.setTime(itemData.optString("time"));
                                    userDothingEntity.setTitle(itemData.optString("title"));
                                    userDothingEntity.setSxcode(itemData.optString("sxcode"));
                                    wdsc.add(userDothingEntity);
                                }
                            }
                            if(resultData.optJSONArray("wdpj")!=null && resultData.optJSONArray("wdpj").length()>0){
                                JSONArray wdpjArray = resultData.optJSONArray("wdpj");
                                for (int i = 0; i < wdpjArray.length(); i++) {
                                    JSONObject itemData = wdpjArray.getJSONObject(i);
                                    UserDothingEntity userDothingEntity = new UserDothingEntity();
                                    userDothingEntity.setTheme("wdpj");
                                    userDothingEntity.setDothingId(itemData.optString("iid"));
                                    userDothingEntity.setTime(itemData.optString("time"));
                                    // Evaluation items take their title from "projname" and get no
                                    // sxcode.
                                    userDothingEntity.setTitle(itemData.optString("projname"));
                                    wdpj.add(userDothingEntity);
                                }
                            }
                            // Delete comes only after all three arrays parsed, so a bad item
                            // earlier keeps the old rows; a failing save here leaves only the
                            // lists saved before it.
                            db.delete(UserDothingEntity.class);
                            db.save(wdbj);
                            db.save(wdsc);
                            db.save(wdpj);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs whether or not parsing or saving threw, so callers must not treat it as
                    // proof the table was refreshed.
                    callback.requestSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network error, whatever its cause, is reported as a timeout through
                // loginFail.
                callback.loginFail("访问超时！");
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
     * Reads synchronously and always hands back lists in the order wdbj, wdsc, wdpj, each of at
     * most three rows, with null results replaced by empty lists. All three queries run before any
     * add, so a DbException in any of them gives the callback an empty outer list.
     */
    public void getUserDonthing(UserConstract.RequestUserCallback callback) {
        List<List<UserDothingEntity>> dothingList =new ArrayList<>();
        try {
            List<UserDothingEntity> wdbj = db.selector(UserDothingEntity.class).where("theme","=","wdbj").limit(3).findAll();
            List<UserDothingEntity> wdsc = db.selector(UserDothingEntity.class).where("theme","=","wdsc").limit(3).findAll();
            List<UserDothingEntity> wdpj = db.selector(UserDothingEntity.class).where("theme","=","wdpj").limit(3).findAll();
            if(wdbj!=null){
                dothingList.add(wdbj);
            }else{
                dothingList.add(new ArrayList<UserDothingEntity>());
            }
            if(wdsc!=null){
                dothingList.add(wdsc);
            }else{
                dothingList.add(new ArrayList<UserDothingEntity>());
            }
            if(wdpj!=null){
                dothingList.add(wdpj);
            }else{
                dothingList.add(new ArrayList<UserDothingEntity>());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        callback.getDothings(dothingList);

    }
    /**
     * type must be non-null because it is compared in onSuccess; "0" selects parserGrInfo and any
     * other value parserFrInfo.
     */
    public void toDoUserLogin(String loginname, String pwd, final String type, final UserConstract.RequestUserCallback callback) {
        this.callback = callback;
        String url = BaseRequestUrl.getInstance().getUserLoginUrl();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account", loginname);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("utype", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserParserJson parserJson = new UserParserJson();
                UserEntity user = null;
                if (type.equals("0")) {
                    user = parserJson.parserGrInfo(result);
                } else {
                    user = parserJson.parserFrInfo(result);
                }
                // The parsers return an entity even on empty or bad input, carrying a failure
                // message in that case.
                if (user.isSuccess()) {
                    try {
                        // Removing old users first keeps the table to the one user just logged in,
                        // which getUser relies on.
                        db.delete(UserEntity.class);
                        db.save(user);
                        Gson gson = new Gson();
                        callback.loginSuccess();
                    } catch (DbException e) {
                        e.printStackTrace();
                        // A database failure is reported as a generic system error, and the user
                        // may already have been deleted.
                        callback.loginFail("系统异常！");
                    }
                } else {
                    callback.loginFail(user.getFailMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network error is reported as a login timeout.
                callback.loginFail("登录超时！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
