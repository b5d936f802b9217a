/*
 * Runs the launch screen in one of two modes, chosen by whether the saved isFirst preference is
 * empty. On a first launch only the guide pages show, and swiping past the last one stores the
 * flag and opens the main screen. On later launches either permission answer starts the skip
 * button and a 4-second countdown ring. A granted permission also loads a cached and then a fresh
 * splash picture. Countdown, skip and guide all end in intentNext, after which onPause finishes
 * this activity.
 */
package com.eldero.android.base.splash.activity;

import android.Manifest;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.eldero.android.R;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.eldero.android.base.splash.adapter.HelpGuidAdapter;
import com.eldero.android.base.splash.mvp.SplashConstract;
import com.eldero.android.base.splash.mvp.SplashEntity;
import com.eldero.android.base.splash.mvp.SplashPresenter;
import com.eldero.android.platform.base.BaseTranBarActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.util.indicator.CircleIndicator;
import com.hcan.permission.HiPermission;
import com.hcan.permission.PermissionCallback;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

/**
 * description： 加载页面的一些欢迎页面的逻辑体现
 */

public class SplashActivity extends BaseTranBarActivity<SplashConstract.Preserent> implements SplashConstract.View {

    @ViewInject(R.id.img_splash)
    private ImageView img_splash; // 欢迎页面的图片

    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpRl; // 跳过页面的布局

    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar mRoundProgressBar; // 圆形的进度条

    @ViewInject(R.id.indicator)
    private CircleIndicator indicator; // 引导页的标识

    @ViewInject(R.id.rl_splash)
    private RelativeLayout rl_splash; // 欢迎页面的最外层布局

    @ViewInject(R.id.rl_guide)
    private RelativeLayout rl_guide; // 引导也页面的最外层布局

    @ViewInject(R.id.guidePages)
    private ViewPager viewPager; // viewpager

    private MyCount myCount; // 计时器

    /**
     * Set by intentNext and read by onPause, so leaving for the main screen closes the splash
     * while other pauses keep it.
     */
    private boolean isJump = false ; // 标识是否进行了跳转

    private HelpGuidAdapter mAdapter; // viewpager 的adapter

    /**
     * Empty means first launch: it picks guide or splash in initView and gates the countdown in
     * initData.
     */
    private String isFristInto = ""; // 是否是第一次进入应用

    /**
     * Largest scroll offset seen in the current drag, reset to 0 at each idle; it stays 0 only
     * when a drag moved no page.
     */
    private int max =0;

    @Override
    public void setPresenter() {
        presenter = new SplashPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {

        isFristInto = SPUtils.init().getString("isFirst","");

        // 判断是否需要显示的引导页
        if(StringUtils.isEmpty(isFristInto)){
            // 说明是第一次进行应用 显示引导页
            rl_splash.setVisibility(View.GONE);
            rl_guide.setVisibility(View.VISIBLE);
        } else {
            // 说明有标识值 显示欢迎页
            rl_splash.setVisibility(View.VISIBLE);
            rl_guide.setVisibility(View.GONE);
        }

        // 引导页

        mAdapter = new HelpGuidAdapter(this);
        viewPager.setAdapter(mAdapter);
        indicator.setPageSize(mAdapter.getCount());
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once max is positive it is left alone, so one nonzero offset marks the drag as
                // having moved the pager.
                if(max==0){
                    max = Math.max(max, positionOffsetPixels);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(state==ViewPager.SCROLL_STATE_IDLE){
                    // A drag that settles on the last guide page with no offset is a swipe past
                    // the end. With four images, a left swipe on page 3 ends the guide, while
                    // arriving on page 3 from page 2 produced offsets and does not.
                    if(max==0 && viewPager.getCurrentItem() == mAdapter.getImgUrls().length-1){

                        // Stored before leaving, so the next launch takes the splash branch.
                        SPUtils.init().put("isFirst","isNotFirst");
                        intentNext();
                    }
                    max=0;
                }
            }
        });
    }

    /**
     * The countdown starts only when this is not a first launch, so the guide screen never has a
     * timer.
     */
    @Override
    protected void initData() {
        /**  检查手机读取状态的权限  **/
        HiPermission.create(this).checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
            @Override
            public void onClose() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onDeny(String permission, int position) {
                // Without the permission there is no request, but the countdown and the skip
                // button still lead on to the main screen.
                if (!StringUtils.isEmpty(isFristInto)) {
                    jumpRl.setVisibility(View.VISIBLE);
                    // 4000 ms at 40 ms ticks gives up to 100 ticks, so progress counts up toward
                    // 100.
                    myCount = new MyCount(4000, 40, SplashActivity.this);
                    myCount.start();
                }
            }
            @Override
            public void onGuarantee(String permission, int position) {
                // 有权限之后 走请求
                if (!StringUtils.isEmpty(isFristInto)) {
                    // 说明有缓存 显示跳过布局
                    jumpRl.setVisibility(View.VISIBLE);
                    // 给一个4 秒的时间
                    myCount = new MyCount(4000, 40, SplashActivity.this);
                    myCount.start();
                    // 请求网络开屏页信息
                    requestSplash();
                }
            }
        });
    }

    // 请求网络开屏页信息
    private void requestSplash() {
        // 先获取库里的数据使用上  然后在请求数据更改显示图片
        presenter.getSplashPics();
        // 获取数据库中的数据之后，也要请求数据 按照数据的更新与否，来进行更改xUtils缓存图片
        presenter.requestSplash();
    }

    // 点击跳过，直接进入主页面
    public void jumpRlOnClick(View view){
        intentNext();
    }

    @Override
    public void showSplash(SplashEntity.PicsBean picsBean) {
        // Called for the cached picture and again if the server sends a newer one, so the image
        // can change while the countdown runs.
        XImageUtils.loadNetImage(picsBean.getPic(),img_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() restarts the countdown from the full 4 s each time the screen resumes, because
        // onPause cancels it; cancelling first keeps a countdown that initData already started
        // from running twice.
        if(myCount!=null){
            myCount.cancel();
            myCount.start();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(myCount!=null){
            myCount.cancel();
        }
        MobclickAgent.onPause(this);
        // Finishing here, after the main screen has covered this one, takes the splash off the
        // back stack.
        if(isJump){
            finish();
        }
    }

    // 展示正式的无参的主页面
    private void intentNext() {
        isJump = true;
        IndexFrameActivity.intentActivity(this);
    }

    /**
     * Holds the activity weakly so a timer still running after the activity is gone can't keep it
     * alive; each callback checks the reference first.
     */
    private static class MyCount extends CountDownTimer {

        private WeakReference<SplashActivity> mActivity;
        private int progress = 0;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mActivity.get() != null) {
                // Progress counts ticks received rather than time left, so skipped ticks leave it
                // short of 100 until onFinish.
                progress++;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }
        @Override
        public void onFinish() {
            if (mActivity.get() != null) {
                // Setting 100 closes any gap left by skipped ticks before navigating.
                mActivity.get().mRoundProgressBar.setProgress(100);
                mActivity.get().intentNext();
            }
        }
    }
}
