/*
 * Shows a modal alert over an Activity's content view. The constructor loads the slide and
 * background animations and inflates a full-screen overlay whose centered content container later
 * receives a hint layout from initHintViews. show attaches the overlay and starts the
 * in-animations. dismiss runs the out-animations and detaches the overlay once the slide-out ends.
 * The isDismissing flag and the isShowing lookup keep repeated show and dismiss calls from
 * attaching or animating the overlay twice. The context must be an Activity, since the overlay
 * goes into its window.
 */
package com.eldero.android.util.alert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldero.android.R;

@SuppressLint("InflateParams")
public class NMGAlert {
    private Context context;
    /**
     * Content view of the Activity window; the overlay is added to and removed from it, and
     * isShowing searches it.
     */
    ViewGroup decorView;
    ViewGroup rootView;
    private ViewGroup contentContainer;

    private Animation inAnim;
    private Animation outAnim;
    private Animation bgAnim;
    private Animation bgAnimOut;
    /**
     * Full width, wrapped height, centered; initViews applies it to contentContainer.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    private OnClickListener onClickListener;
    /**
     * True from the start of a dismiss until its posted removal runs, and further dismiss calls
     * return early meanwhile.
     */
    boolean isDismissing;


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public NMGAlert(Context context) {
        this.context = context;
        init();
        // Casts context to Activity, so any other Context type throws ClassCastException here.
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        rootView = (ViewGroup) layoutInflater.inflate(
                R.layout.layout_alertview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        contentContainer = rootView.findViewById(R.id.content_container);
        // Consuming every touch on the content container stops those events from passing up to its
        // parent views.
        contentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        contentContainer.setLayoutParams(params);
    }

    /**
     *
     * @param content   消息内容
     */
    public void initHintViews(String content) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a parent attaches the hint layout to contentContainer and returns
        // contentContainer itself, so the lookups below search the whole container.
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.hint_alert_layout, contentContainer);
        final TextView txt_content = viewGroup.findViewById(R.id.txt_content);
        txt_content.setText(content);
        // OK hands the content on to onClickListener, when one is set; both buttons dismiss.
        viewGroup.findViewById(R.id.txt_ok).setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.login(content);
            }
            dismiss();
        });
        viewGroup.findViewById(R.id.txt_cancel).setOnClickListener(view -> {
            dismiss();
        });
    }

    protected void init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
        bgAnim = AnimationUtils.loadAnimation(context, R.anim.alertview_bgin);
        bgAnimOut = AnimationUtils.loadAnimation(context, R.anim.alertview_bgout);
    }


    public boolean isShowing() {
        // True whenever a view with id outmost_container is found under decorView; show uses this
        // to avoid attaching the overlay a second time.
        View outmostView = decorView.findViewById(R.id.outmost_container);
        return outmostView != null;
    }

    public void dismiss() {
        if (isDismissing) {
            return;
        }
        // The listener is set again on each dismiss. Removal is posted to decorView so that it
        // runs after the animation callback has returned, not from inside it.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                decorView.post(() -> {
                    decorView.removeView(rootView);
                    isDismissing = false;
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnim);
        rootView.startAnimation(bgAnimOut);
        // Set after the animations start. Until the posted removal resets it, the overlay is still
        // attached, so show also returns early.
        isDismissing = true;
    }

    private void onAttached(View view) {
        // view is always rootView, as passed in from show.
        decorView.addView(view);
        rootView.startAnimation(bgAnim);
        contentContainer.startAnimation(inAnim);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        onAttached(rootView);

    }

    public Animation getInAnimation() {
        // Gravity.BOTTOM selects the slide-in-from-bottom resource; the CENTER case in
        // AlertAnimateUtil would give the fade pair instead.
        int res = AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = AlertAnimateUtil
                .getAnimationResource(Gravity.BOTTOM, false);
        return AnimationUtils.loadAnimation(context, res);
    }

}
