/*
 * Builds its bottom sheet in code: three full-width text rows in a white vertical list, shown
 * without a title at the bottom of a transparent window. Every row closes the sheet before it
 * acts. Cordova starts the picker or the camera on behalf of the plugin, so results and the
 * permission answer go to that plugin, not to this dialog.
 */
package com.eldero.android.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * The bottom sheet of the JS SDK's chooseVideo: pick a video from the phone
 * ({@link #VIDEO_CODE}) or record one with the camera ({@link #TAKE_VIDEO_CODE}); the picked or
 * recorded video comes back to the plugin's onActivityResult. Recording first asks for the camera
 * permission (request code 1), and the plugin calls {@link #intentVideo()} once it is granted.
 * Cancel reports a cancelled pick to the plugin.
 */
public class VideoChooseDialog extends Dialog {

    /**
     * Request codes passed to startActivityForResult for picking and for recording; the cancel row
     * also reports under VIDEO_CODE.
     */
    public static final int VIDEO_CODE = 1101;
    public static final int TAKE_VIDEO_CODE = 1102;
    public static final int CAMERA_PERMISSION_CODE = 1;

    private final CordovaPlugin plugin;
    private final CordovaInterface cordova;

    public VideoChooseDialog(Activity activity, CordovaPlugin plugin, CordovaInterface cordova) {
        super(activity);
        this.plugin = plugin;
        this.cordova = cordova;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item("从手机相册选择", v -> chooseVideo()));
        content.addView(item("拍摄视频", v -> recordVideo()));
        // Reports a cancel under VIDEO_CODE with no intent, the same shape as a picker left
        // without a choice. Closing the sheet by a touch outside it or by Back reports nothing.
        content.addView(item("取消", v -> {
            dismiss();
            plugin.onActivityResult(VIDEO_CODE, Activity.RESULT_CANCELED, null);
        }));
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        // 14 dp converted to pixels, for example 28 px on a screen of density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(0xFF333333);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setText(text);
        item.setOnClickListener(listener);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    private void chooseVideo() {
        dismiss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        cordova.startActivityForResult(plugin, intent, VIDEO_CODE);
    }

    private void recordVideo() {
        // If the permission is already held, recording starts now. Otherwise the sheet closes and
        // the answer goes to the plugin under CAMERA_PERMISSION_CODE.
        if (cordova.hasPermission(Manifest.permission.CAMERA)) {
            intentVideo();
        } else {
            dismiss();
            cordova.requestPermissions(plugin, CAMERA_PERMISSION_CODE, new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * Opens the camera to record a video.
     */
    public void intentVideo() {
        dismiss();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera app for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        cordova.startActivityForResult(plugin, intent, TAKE_VIDEO_CODE);
    }
}
