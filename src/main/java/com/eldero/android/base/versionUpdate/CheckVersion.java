/*
 * Checks a server for a newer app build and, depending on the reply, shows a toast, an optional
 * update dialog or a mandatory one. One shared instance runs an xUtils GET to the update URL. Its
 * callback dismisses the caller's progress dialog, parses the JSON reply and routes to promptUser
 * or promptmust_User, and both of them hand the download URL to updateApp. Toasts appear only when
 * the caller passes "about" as the source, so checks started elsewhere stay silent unless an
 * update dialog is due.
 */
package com.eldero.android.base.versionUpdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.config.BaseRequestUrl;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersion {


    private static int REQUESTFLAG = 0;

    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance returning
     * this single object.
     */
    private static CheckVersion checkVersion = new CheckVersion();

    private CheckVersion() {
    }

    public static CheckVersion getInstance() {
        return checkVersion;
    }

    /**
     * Returns at once and handles the reply later on the xUtils callback. from decides whether
     * status toasts are shown (only for "about"), context must be an Activity able to host
     * dialogs, and pDialog may be null.
     */
    public void requestNewVersion(final String from, final Activity context, final ProgressDialog pDialog) {
        final String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();

        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                // Dismissed first so the caller's spinner goes away whatever the reply contains.
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                // Collects the update fields for the dialogs; keys missing from the reply are
                // never put, so hashMap.get returns null for them.
                HashMap<String, String> hashMap = new HashMap<>();
                try {
                    JSONObject isHasNew = new JSONObject(successJson);
                    // A reply carrying both modecode and message is treated as a server status and
                    // takes precedence over any hasnew field.
                    if (!isHasNew.isNull("modecode") && !isHasNew.isNull("message")) {

                        if ("about".equals(from)) {
                            ToastUtils.showShort(isHasNew.getString("message"));
                        }

                    } else if (!isHasNew.isNull("hasnew")) {
                        // hasnew is compared as a string: "0" means up to date, "1" an optional
                        // update and "2" a forced one; any other value falls through with no UI.
                        String hasnew = isHasNew.getString("hasnew");
                        if ("0".equals(hasnew)) {
                            if ("about".equals(from)) {
                                ToastUtils.showShort(R.string.check_version_mostnew_app);
                            }
                        } else if ("1".equals(hasnew)) {

                            // updatemsg is a nested object, and newversion and prompt inside it
                            // are copied only when present and non-null.
                            if (!isHasNew.isNull("updatemsg")) {
                                JSONObject newVersionJson = isHasNew.getJSONObject("updatemsg");
                                if (!newVersionJson.isNull("newversion")) {
                                    hashMap.put("newversion", newVersionJson.getString("newversion"));
                                }
                                if (!newVersionJson.isNull("prompt")) {
                                    hashMap.put("prompt", newVersionJson.getString("prompt"));
                                }
                            }
                            if (!isHasNew.isNull("downloadurl")) {
                                hashMap.put("downloadurl", isHasNew.getString("downloadurl"));
                            }
                            if (!isHasNew.isNull("html")) {
                                hashMap.put("html", isHasNew.getString("html"));
                            }
                            promptUser(context, hashMap);

                        } else if ("2".equals(hasnew)) {

                            // Extracts the same fields as the optional branch; only the dialog
                            // shown afterwards differs.
                            if (!isHasNew.isNull("updatemsg")) {
                                JSONObject newVersionJson = isHasNew.getJSONObject("updatemsg");
                                if (!newVersionJson.isNull("newversion")) {
                                    hashMap.put("newversion", newVersionJson.getString("newversion"));
                                }
                                if (!newVersionJson.isNull("prompt")) {
                                    hashMap.put("prompt", newVersionJson.getString("prompt"));
                                }
                            }
                            if (!isHasNew.isNull("downloadurl")) {
                                hashMap.put("downloadurl", isHasNew.getString("downloadurl"));
                            }
                            if (!isHasNew.isNull("html")) {
                                hashMap.put("html", isHasNew.getString("html"));
                            }
                            // This dialog offers no way to skip, so the user can leave it only by
                            // starting the download.
                            promptmust_User(context, hashMap);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply, or a value of the wrong JSON type, ends here with only a
                    // printed trace and no toast or dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                // Network failures are reported only to the "about" screen, and other callers get
                // no feedback.
                if ("about".equals(from)) {
                    ToastUtils.showShort(R.string.net_error);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }


    private void promptUser(final Context context, final HashMap<String, String> hashMap) {

        // The dialog can be cancelled or closed with the negative button. OK closes it first and
        // then starts the download from the reply's downloadurl value.
        new AlertDialog.Builder(context).setCancelable(true).setTitle(R.string.check_version_prompt_update).setMessage(hashMap.get("prompt")).setPositiveButton(R.string.sure, (dialog, which) -> {
            dialog.dismiss();
            updateApp(context, hashMap.get("downloadurl"));
        }).setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss()).show();

    }

    private void promptmust_User(final Context context, final HashMap<String, String> hashMap) {

        // setCancelable(false) blocks dismissal by back button or outside touch, and no negative
        // button is added, which leaves OK as the only way out.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.check_version_prompt_update).setMessage(hashMap.get("prompt")).setPositiveButton(R.string.sure, (dialog, which) -> {
            dialog.dismiss();
            updateApp(context, hashMap.get("downloadurl"));
        }).show();

    }

    private void updateApp(final Context context, final String downloadUrl) {

        // A new task is created on each call because an AsyncTask instance can run execute only
        // once.
        DownLoadApp downLoadNewApp = new DownLoadApp(context, downloadUrl);
        downLoadNewApp.execute();

    }


}
