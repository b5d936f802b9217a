/*
 * Lets JavaScript pick or record a video and then uploads it. chooseVideo shows a
 * VideoChooseDialog, and the request codes it defines come back through onRequestPermissionResult
 * and onActivityResult. Those set the file field and call uploadVideo, and upload posts the file
 * as multipart data and resolves mCallbackContext with the server's video path. The instance keeps
 * the chosen file and a single resultJson across these callbacks, so keys put by an earlier call,
 * such as "message" on cancel, remain in later results.
 */
package com.eldero.android.jssdklib.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.FileUtil;
import com.eldero.android.utils.httputils.FileUploadService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.widget.VideoChooseDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 调用系统录像
 */
public class VideoPlugin extends BaseCordovaPlugin {
    /**
     * Rebuilt on every chooseVideo; used again when the camera permission is granted.
     */
    private VideoChooseDialog dialog;
    private File file;
    /**
     * Never cleared, so any key once put stays in every later callback payload.
     */
    private JSONObject resultJson = new JSONObject();

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        boolean flag = false;
        // Same suffix match as the other plugins. The callback is answered later from the
        // permission or activity callbacks.
        if ("chooseVideo".endsWith(action)) {
            chooseVideo();
            flag = true;
        }
        return flag;
    }

    private void chooseVideo() {
        // The dialog is built on the UI thread; execute runs on Cordova's bridge thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                dialog = new VideoChooseDialog(cordova.getActivity(), VideoPlugin.this, cordova);
                dialog.show();
            }
        });
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // A single denied permission ends handling. Request code 2 still goes on to upload with
        // whatever file is set, while any other code shows a toast and fails the callback.
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // 当用户不允许权限的时候
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                if (requestCode == 2) {
                    upload();
                } else {
                    Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
                    mCallbackContext.error("无法获取权限");
                }
                return;
            }
        }

        // Reached only when every permission was granted. The camera code resumes the dialog's
        // video capture, and other codes do nothing.
        switch (requestCode) {
            case VideoChooseDialog.CAMERA_PERMISSION_CODE:
                dialog.intentVideo();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是直接从相册获取
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VideoChooseDialog.VIDEO_CODE) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    // On KitKat and later the picker Uri goes through the KitKat-specific helper.
                    // A null Uri leaves file as it was from any earlier call, and uploadVideo
                    // still runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4以后
                        file = FileUtil.changeTheUri2FileKITKAT(cordova.getActivity(), originalUri);
                    } else {
                        file = FileUtil.changeTheUri2File(cordova.getActivity(), originalUri);
                    }
                }
                uploadVideo();
                // 如果是调用相机录像时
            } else if (requestCode == VideoChooseDialog.TAKE_VIDEO_CODE) {
                // A recorded video always uses the older conversion helper, regardless of SDK
                // level.
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    file = FileUtil.changeTheUri2File(cordova.getActivity(), originalUri);
                }
                uploadVideo();
            } else {
                try {
                    // An OK result with an unknown request code also reports "cancel". It carries
                    // "message" only if an earlier cancel put it.
                    resultJson.put("result", "cancel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallbackContext.success(resultJson);
            }
        } else {
            try {
                resultJson.put("result", "cancel");
                resultJson.put("message", "用户已取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.success(resultJson);
        }
    }

    // 上传文件
    private void uploadVideo() {
        // When offline, shows a toast and fails the callback without attempting the request.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(cordova.getActivity(), "网络连接异常！", Toast.LENGTH_SHORT).show();
            mCallbackContext.error("网络连接异常！");
        } else {
            upload();
        }
    }

    private void upload() {
        String uuid = "YOUR_DEVICE_UUID";
        long time = System.currentTimeMillis();
        // The token is the MD5 of the time in milliseconds, a fixed string and uuid, joined in
        // that order. uuid, the time and the token are all passed to upload.
        String tokenuuid = EncryptUtils.encryptMD5ToString(time + "YOUR_TOKEN_SALT" + uuid);

        FileUploadService service = RetrofitWrapper.intance.cerate(FileUploadService.class);
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        // With no readable file the parts map stays empty, and the request is still sent.
        if (file != null && file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The filename is embedded in the part name. For "a.mp4" the key becomes videofile";
            // filename="a.mp4, which Retrofit wraps in quotes to give name="videofile";
            // filename="a.mp4".
            params.put("videofile\"; filename=\"" + file.getName(), requestBody);
        }
        service.upload(Constant.JSSDK_FILEUP, uuid, String.valueOf(time), tokenuuid, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    // A null or non-JSON body throws here and is reported by the catch.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.optString("result", "false");
                    String videojson = jsonObject.optString("videojson", "");
                    // "true" resolves with videojson as videoPath and empty pic and audio paths.
                    // "false", which is also the default when the field is absent, fails the
                    // callback. Any other value sends no callback.
                    if ("true".equals(result)) {
                        resultJson.put("result", "true");
                        resultJson.put("picPath", "");
                        resultJson.put("videoPath", videojson);
                        resultJson.put("audioPath", "");

                        mCallbackContext.success(resultJson);
                    } else if ("false".equals(result)) {
                        Toast.makeText(cordova.getActivity(), "视频保存到云端失败！", Toast.LENGTH_SHORT).show();
                        mCallbackContext.error("视频保存到云端失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallbackContext.error("视频保存到云端失败！");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Toast.makeText(cordova.getActivity(), "视频保存到云端失败！", Toast.LENGTH_SHORT).show();
                mCallbackContext.error("视频保存到云端失败！");
            }
        });
    }
}
