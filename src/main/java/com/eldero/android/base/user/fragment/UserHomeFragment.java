/*
 * Runs the user home screen: a header with login state, a horizontal function grid and an
 * expandable list of columns with per-group child items, plus a slide-out settings menu and an
 * avatar picker. initView wires animations, the list header, the scroll-driven title fade and
 * click listeners before creating the adapter, and initData reads the channel id from the
 * arguments and asks the presenter for column data. The view callbacks fill the shared group and
 * all lists that back the adapter, while showUser and showNoUser toggle isLogin and request the
 * user's child items. The avatar flow runs from showDialog through camera or album to
 * onActivityResult, which stores the chosen path and shows a downscaled bitmap.
 */
package com.eldero.android.base.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.IntentUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.application.activity.AboutUsActivity;
import com.eldero.android.application.activity.ShareUsActivity;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.user.activity.MYMultilmageselectactivity;
import com.eldero.android.base.user.activity.UserLoginActivity;
import com.eldero.android.base.user.adapter.UserHomeListAdapter;
import com.eldero.android.base.user.mvp.UserConstract;
import com.eldero.android.base.user.mvp.UserDothingEntity;
import com.eldero.android.base.user.mvp.UserEntity;
import com.eldero.android.base.user.mvp.UserHomePresenter;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.util.DataCleanManager;
import com.eldero.android.util.other.PictureUtil;
import com.eldero.android.util.view.CircleImageView;
import com.eldero.android.util.view.HZScrollSmallGridColumn;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Implements the home view contract; setPresenter supplies the concrete presenter that every
 * presenter call in this class goes through.
 */
public class UserHomeFragment extends BaseFragment<UserConstract.UserHomePresenter> implements UserConstract.UserHomeView{
    /**
     * IMAGE_CODE and CAPTURE_CODE are compared in onActivityResult to tell album from camera
     * results, so the two values must stay distinct; they are static and not final, so any
     * assignment affects every instance.
     */
    public static int IMAGE_CODE = 0; // 这里的requestCode用来识别图库
    public static int CAPTURE_CODE = 1; // 这里的requestCode用来识别照相

    /**
     * Bundle key written by newInstance and read back in initData.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final int OPEN_CANMER = 0x03;
    private UserHomeListAdapter adapter;
    @ViewInject(R.id.user_home_list)
    private ExpandableListView user_home_list;
    @ViewInject(R.id.user_top_logo)
    private ImageView user_top_logo;

    /**
     * Group rows for the expandable list; showVerticalColumn clears and refills this same list
     * rather than replacing it.
     */
    private List<ColumnEntity.ResourceEntity> group = new ArrayList<>();
    /**
     * Child rows, one inner list per group position; showVerticalChildColumn replaces the
     * reference instead of copying into it.
     */
    private List<List<UserDothingEntity>>all = new ArrayList<>();

    private View headerView;
    private HZScrollSmallGridColumn userHZColumn;
    @ViewInject(R.id.top_hscrollview)
    private HorizontalScrollView top_hscrollview;
    @ViewInject(R.id.function_gv)
    private MyGridView function_gv;
    @ViewInject(R.id.top_function_gv)
    private MyGridView top_function_gv;
    @ViewInject(R.id.hscrollview)
    private HorizontalScrollView hscrollview;
    @ViewInject(R.id.txt_user_name)
    private TextView txt_user_name;
    @ViewInject(R.id.txt_top_user_name)
    private TextView txt_top_user_name;
    @ViewInject(R.id.user_logo)
    private CircleImageView user_logo;
    @ViewInject(R.id.img_user_level)
    private ImageView img_user_level;
    @ViewInject(R.id.txt_change_user)
    private TextView txt_change_user;
    @ViewInject(R.id.rl_right_set)
    private RelativeLayout rl_right_set;
    @ViewInject(R.id.ll_function)
    private LinearLayout ll_function;
    private Animation mShowAction;
    private Animation mHiddenAction;
    @ViewInject(R.id.colse)
    private View colse;
    /**
     * Channel id from the arguments, defaulting to an empty string, passed to both column
     * requests.
     */
    private String parid  ="";
    /**
     * Decides whether tapping the name or logo opens the login screen or the avatar dialog.
     */
    private boolean isLogin = false;
    @ViewInject(R.id.rl_user_mag)
    private RelativeLayout rl_user_mag;
    /**
     * Scroll distance over which the top bar fades in; stays 0 until the post in
     * initScrollListener has run after layout.
     */
    private int scroll_height = 0;
    @ViewInject(R.id.top_rl)
    private RelativeLayout top_rl;
    @ViewInject(R.id.txt_share_us)
    private TextView txt_share_us;
    @ViewInject(R.id.txt_about_us)
    private TextView txt_about_us;
    @ViewInject(R.id.txt_celaer_app)
    private TextView txt_celaer_app;
    private UserEntity user;
    /**
     * Card number sent with the child-item request, chosen by user type in showUser.
     */
    private String carid = "";
    AlertDialog dlg;
    private LinearLayout imageLinear;
    private TextView takephotoTxt,albumTxt,cancleTxt;
    RxPermissions rxPermissions;
    private Bitmap bitmap;
    private File file;
    /**
     * Target path of the camera photo, set just before the camera is launched and read back in the
     * CAPTURE_CODE branch of onActivityResult.
     */
    String fileName;
    /**
     * Builds the fragment with its channel id in the arguments; initData depends on these
     * arguments being present.
     */
    public static UserHomeFragment newInstance(String channelid){
        UserHomeFragment fragment = new UserHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID,channelid);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void setPresenter() {
        presenter = new UserHomePresenter();
    }
    @Override
    protected int getContentViewId() {
        return R.layout.user_home_fragment;
    }

    /**
     * Order matters: the animations must exist before listeners use them, and initHeaderView
     * replaces function_gv and hscrollview with the header's views, so the column helper on the
     * last line must be built after it; the header is also added before setAdapter, which older
     * ListView versions require.
     */
    @Override
    protected void initView() {
        initAnim();
        initHeaderView();
        initScrollListener();
        initOnClickListener();
        adapter = new UserHomeListAdapter(group,all,getActivity());
        user_home_list.setAdapter(adapter);
        userHZColumn = new HZScrollSmallGridColumn(hscrollview,function_gv,getActivity());
    }

    private void initScrollListener() {
        // Posted so the height is read after layout; for example a 600 px header on a density-3
        // screen gives 600 − 132 = 468 px.
        rl_user_mag.post(() -> scroll_height = rl_user_mag.getHeight() - DensityUtils.dp2px(44));
        // The top bar starts fully transparent and only becomes visible through titleAnim.
        top_rl.setAlpha(0.0f);
        user_home_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(headerView!=null){
                    // getTop goes negative as the header scrolls up, so its absolute value is the
                    // distance scrolled.
                    int top = headerView.getTop();
                    titleAnim(Math.abs(top));
                }
            }

        });

    }
    /**
     * An offset of 0 leaves the bar as it was. With scroll_height 468, an offset of 234 gives
     * alpha 0.5 with the top logo, name and scroller hidden, and 468 or more makes the bar opaque
     * with them shown. While scroll_height is still 0, any non-zero offset takes the opaque
     * branch.
     */
    private void titleAnim(int offset) {
        if(offset!=0){
            if(offset<scroll_height ){  //渐变
                float alpha = offset / (float) scroll_height;
                top_rl.setAlpha(alpha);
                user_top_logo.setVisibility(View.GONE);
                txt_top_user_name.setVisibility(View.GONE);
                top_hscrollview.setVisibility(View.GONE);
            }else{  //显示
                top_rl.setAlpha(1.0f);
                user_top_logo.setVisibility(View.VISIBLE);
                txt_top_user_name.setVisibility(View.VISIBLE);
                top_hscrollview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every menu action below ends by fading out ll_function and hiding the colse overlay
     * together, keeping the two in the same visibility state.
     */
    private void initOnClickListener() {
        // The settings button toggles the menu, fading it in or out depending on its current
        // visibility.
        rl_right_set.setOnClickListener(view -> {
            if(ll_function.getVisibility()==View.VISIBLE){
                ll_function.startAnimation(mHiddenAction);
                ll_function.setVisibility(View.GONE);
                colse.setVisibility(View.GONE);
            }else{
                ll_function.startAnimation(mShowAction);
                ll_function.setVisibility(View.VISIBLE);
                colse.setVisibility(View.VISIBLE);

            }
        });
        txt_share_us.setOnClickListener(view -> {
            ShareUsActivity.intent(getActivity());
            if(ll_function.getVisibility()==View.VISIBLE){
                ll_function.startAnimation(mHiddenAction);
                ll_function.setVisibility(View.GONE);
                colse.setVisibility(View.GONE);
            }
        });
        txt_about_us.setOnClickListener(view -> {
            AboutUsActivity.intent(getActivity());
            if(ll_function.getVisibility()==View.VISIBLE){
                ll_function.startAnimation(mHiddenAction);
                ll_function.setVisibility(View.GONE);
                colse.setVisibility(View.GONE);
            }

        });
        // Acts only while the menu is open. The menu closes at once, whatever the user then picks
        // in the confirm dialog.
        txt_change_user.setOnClickListener(view -> {
            if(ll_function.getVisibility()==View.VISIBLE){
                new AlertDialog.Builder(getActivity()).setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure,(dialogInterface, i) ->{
                            // Local child items are deleted and the user logged out before
                            // showNoUser resets the header and reloads child items for the
                            // logged-out state.
                            presenter.deleteDothing();
                            presenter.loginout();
                            showNoUser();
                            dialogInterface.dismiss();
                        }).setNegativeButton(R.string.cancle, (dialogInterface, i) -> dialogInterface.dismiss()).show();
                ll_function.startAnimation(mHiddenAction);
                ll_function.setVisibility(View.GONE);
                colse.setVisibility(View.GONE);
            }


        });
        // Tapping the overlay outside the menu closes it.
        colse.setOnClickListener(view -> {
            if(ll_function.getVisibility()==View.VISIBLE){
                ll_function.startAnimation(mHiddenAction);
                ll_function.setVisibility(View.GONE);
                colse.setVisibility(View.GONE);
            }

        });
        txt_celaer_app.setOnClickListener(view -> {
            // The cache dialog opens first and the menu closes behind it.
            clear_app_date();
            if(ll_function.getVisibility()==View.VISIBLE){
                ll_function.startAnimation(mHiddenAction);
                ll_function.setVisibility(View.GONE);
                colse.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void initData() {
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance or otherwise be given arguments.
        parid = getArguments().getString(CHANNEL_ID,"");
        // Both column requests use the channel id with an empty second argument.
        presenter.getUserColumn(parid,"");
        presenter.rquestUserColumn(parid,"");
    }
    private void initAnim() {
        // 500 ms fades; fillAfter is false, so after an animation the view's state is decided by
        // the setVisibility call made next to it.
        mShowAction = new AlphaAnimation(0f, 1f);
        mShowAction.setDuration(500);
        mShowAction.setFillAfter(false);
        mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAction.setDuration(500);
        mHiddenAction.setFillAfter(false);
    }
    private void initHeaderView() {
        // The header comes from its own layout, and the two fields below are overwritten with
        // views found inside it, replacing the injected ones.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.user_home_top_view,null,false);
        function_gv = headerView.findViewById(R.id.function_gv);
        hscrollview = headerView.findViewById(R.id.hscrollview);
        img_user_level.setOnClickListener(v -> {
        });
        // Logged out, the name opens the login screen; logged in, it opens the avatar picker.
        txt_user_name.setOnClickListener(v -> {
            if(!isLogin){
                UserLoginActivity.intentActivity(getActivity(),"");
            }else{
                showDialog();
            }
        });

        // The logo reacts only when logged out.
        user_logo.setOnClickListener(view -> {
            if(!isLogin){
                UserLoginActivity.intentActivity(getActivity(),"");
            }
        });
        user_home_list.addHeaderView(headerView);
    }
    @Override
    public void showNoUser() {
        // Resets login state, hides the logout entry and level badge, and shows the sign-in prompt
        // in both name fields.
        isLogin = false;
        presenter.getUserDonthing();
        txt_change_user.setVisibility(View.GONE);
        img_user_level.setVisibility(View.GONE);
        txt_user_name.setText("登录获取更多服务");
        txt_top_user_name.setText("登录获取更多服务");
    }

    @Override
    public void showUser(UserEntity user) {
        // USER_TYPE "0" uses CARD_NO and any other value uses REPRESENTATIVE_CARD_NO; getUSER_TYPE
        // must not return null, since equals is called on it.
        isLogin = true;
        this.user = user;
        if(user.getUSER_TYPE().equals("0")){
            carid = user.getCARD_NO();
        }else{
            carid = user.getREPRESENTATIVE_CARD_NO();
        }
        // Child items are requested with the user id and the card number chosen above.
        presenter.getUserDonthing();
        presenter.requestUserDothing(user.getUSER_ID(),carid);
        txt_change_user.setVisibility(View.VISIBLE);
        img_user_level.setVisibility(View.GONE);
        // For type "0" the display name falls back from USER_NAME to LOGIN_NAME when USER_NAME is
        // empty; for other types both branches show LOGIN_NAME.
        if(user.getUSER_TYPE().equals("0")){
            if(!StringUtils.isEmpty(user.getUSER_NAME())){
                txt_user_name.setText(user.getUSER_NAME());
                txt_top_user_name.setText(user.getUSER_NAME());
            }else{
                txt_user_name.setText(user.getLOGIN_NAME());
                txt_top_user_name.setText(user.getLOGIN_NAME());
            }

        }else{
            if(!StringUtils.isEmpty(user.getLOGIN_NAME())){
                txt_user_name.setText(user.getLOGIN_NAME());
                txt_top_user_name.setText(user.getLOGIN_NAME());
            }else{
                txt_user_name.setText(user.getLOGIN_NAME());
                txt_top_user_name.setText(user.getLOGIN_NAME());
            }
        }
    }


    @Override
    public void showHorizontalColumn(List<ColumnEntity.ResourceEntity> list) {
        // Horizontal column data goes straight to the grid helper built in initView.
        userHZColumn.setData(list);

    }

    @Override
    public void showVerticalColumn(List<ColumnEntity.ResourceEntity> list) {
        // A null or empty list keeps the previous groups, and the check also ensures group 0
        // exists before expandGroup(0).
        if(list!=null&&list.size()>0){
            group.clear();
            group.addAll(list);
            adapter.dataChange(group,all);
            user_home_list.expandGroup(0);
        }

    }

    @Override
    public void showVerticalChildColumn(List<List<UserDothingEntity>> all) {
        // The adapter gets the new child lists together with the current groups.
        this.all = all;
        adapter.dataChange(group,this.all);
    }
    @Override
    public void onResume() {
        // The user is requested again on every resume, so the header reflects a login made in
        // another screen once the fragment returns.
        super.onResume();
        presenter.getUser();
    }
    public void clear_app_date(){
        // If the size lookup throws, the dialog shows an empty size. The confirm action is on the
        // negative button and cancel is on the neutral button.
        String size ="";
        try {
            size = DataCleanManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(getActivity()).setTitle("清除缓存")
                .setMessage("当前缓存大小："+size)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //清理缓存
                        DataCleanManager.clearAllCache(getContext());
                        dialogInterface.dismiss();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }
    /**
     * setContentView runs after show because AlertDialog installs its own content when first
     * shown, which would replace a layout set earlier.
     */
    public void showDialog() {
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        dlg.show();
        //设置窗体显示内容
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高
        // Screen-wide width with bottom gravity makes the dialog a full-width bottom panel.
        lp.width = display.getWidth(); // 宽度为屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);
        imageLinear = window.findViewById(R.id.image_linear);
        takephotoTxt = window.findViewById(R.id.takephoto);
        albumTxt = window.findViewById(R.id.album);
        cancleTxt = window.findViewById(R.id.cancle);
        imageLinear.setVisibility(View.VISIBLE);
        // One listener serves the three buttons and branches on the view id.
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {//拍照
                    case R.id.takephoto:
                        // On API 23+ permissions are requested at runtime; the result arrives
                        // asynchronously, so the dlg.dismiss after this block runs before the user
                        // answers.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            rxPermissions = new RxPermissions(getActivity());
                            rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe((Boolean granted) -> {
                                        if (granted) {
                                            File cacheDirectory = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES);
                                            if(cacheDirectory == null) {return;}
                                            // The path is the pictures cache directory plus the
                                            // current time in milliseconds and ".jpg", so each
                                            // capture gets a new file.
                                            fileName =cacheDirectory.getAbsolutePath()+ "/" + System.currentTimeMillis() + ".jpg";
                                            startActivityForResult(IntentUtils.getCameraIntent(new File(fileName)), CAPTURE_CODE);
                                        } else {
                                            ToastUtils.showShort("权限申请失败");
                                            dlg.dismiss();
                                        }
                                    });
                        }else{
                            File cacheDirectory = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES);
                            // In this branch the return leaves onClick itself, so the dialog stays
                            // open when there is no cache directory; in the permission callback
                            // the same return only leaves the lambda.
                            if(cacheDirectory == null) {return;}
                            fileName =cacheDirectory.getAbsolutePath()+ "/" + System.currentTimeMillis() + ".jpg";
                            startActivityForResult(IntentUtils.getCameraIntent(new File(fileName)), CAPTURE_CODE);
                        }
                        dlg.dismiss();
                        break;
                    case R.id.album:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            rxPermissions = new RxPermissions(getActivity());
                            // The album path requests the same camera and storage permissions and
                            // asks the picker for a single photo.
                            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe((Boolean granted) -> {
                                        if (granted) {
                                            // 相册
                                            Intent intent = new Intent(getActivity(), MYMultilmageselectactivity.class);
                                            intent.putExtra("photo_size", 1);
                                            startActivityForResult(intent, IMAGE_CODE);
                                        } else {
                                            dlg.dismiss();
                                            ToastUtils.showShort("权限申请失败");
                                        }
                                    });
                        }else{
                            // 相册
                            Intent intent = new Intent(getActivity(), MYMultilmageselectactivity.class);
                            intent.putExtra("photo_size", 1);
                            startActivityForResult(intent, IMAGE_CODE);
                        }
                        dlg.dismiss();

                        break;

                    case R.id.cancle:
                        dlg.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        //绑定监听器
        takephotoTxt.setOnClickListener(listener);
        albumTxt.setOnClickListener(listener);
        cancleTxt.setOnClickListener(listener);
    }
    /*
     * 处理图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled picks leave the avatar unchanged.
        if(resultCode==Activity.RESULT_OK){
            try {
                if(requestCode == IMAGE_CODE){
                    ArrayList<String> resultList = new ArrayList<>();
                    resultList = data.getStringArrayListExtra("select_result");
                    // The first selected path is downscaled for display and saved under
                    // "productheadurl"; a null intent or an empty list throws and is caught below.
                    bitmap = PictureUtil.getSmallBitmap(resultList.get(0));
                    SPUtils.init().put("productheadurl", resultList.get(0));
                    user_logo.setImageBitmap(bitmap);
                }else if(requestCode==CAPTURE_CODE&&resultCode==Activity.RESULT_OK){
                    //拍照返回
                    file = new File(fileName);
                    Log.i("xyz", "file===" + file);
                    if(file.exists()){
                        bitmap = PictureUtil.getSmallBitmap(file.getPath());
                        SPUtils.init().put("productheadurl",file.getPath());
                        user_logo.setImageBitmap(bitmap);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }
}
