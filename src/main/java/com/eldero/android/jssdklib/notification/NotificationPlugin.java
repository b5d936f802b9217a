/*
 * Shows native dialogs for the web page: alerts, confirms, a prompt with a text field, action
 * sheets, a loading preloader and toasts. Dialog work is posted to the UI thread because Cordova
 * calls execute off it. Results reach the page later as a JSON string such as {"buttonIndex":1},
 * and a prompt adds a "value" field. The current preloader, the current prompt and its text field
 * are kept in fields, so hidePreloader and the prompt's click handler act on the latest ones. The
 * plugin also listens for the prompt closing so it can hide the soft keyboard.
 */
package com.eldero.android.jssdklib.notification;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.eldero.android.jssdklib.R;
import com.eldero.android.widget.PreloaderDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPlugin extends CordovaPlugin implements OnDismissListener {

    /**
     * The preloader last created by showPreloader; hidePreloader dismisses it if it is still
     * showing.
     */
    private PreloaderDialog dialog;
    private AlertView mAlertViewExt;//带输入框的拓展窗口
    private EditText mEditText;//拓展窗口里的EditText

    /**
     * Each recognised action returns true at once, and a dialog's answer is sent only when the
     * user clicks. Arguments are read with optString, so a missing one becomes an empty string.
     * Unknown actions return false.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean returnValue = true;

        if ("alert".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    alert(args, callbackContext);
                }
            });
        } else if ("confirm".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    confirm(args, callbackContext);
                }
            });
        } else if ("prompt".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    prompt(args, callbackContext);
                }
            });
        } else if ("actionSheet".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    actionSheet(args, callbackContext);
                }
            });
        } else if ("showPreloader".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showPreloader(args, callbackContext);
                }
            });
        } else if ("hidePreloader".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Answered also when no preloader is showing: there is none left to hide.
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    callbackContext.success("success");
                }
            });
        } else if ("toast".equals(action)) {
            // The message is read here before posting, and success is sent at once without waiting
            // for the toast to appear.
            int argIndex = 0;
            final String toastMessage = args.optString(argIndex++);
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(cordova.getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
                }
            });
            callbackContext.success("success");
        } else {
            returnValue = false;
        }

        return returnValue;

    }

    /**
     * alert 实现方法
     */
    private void alert(JSONArray args, final CallbackContext callbackContext) {
        // Arguments are the title, the message and one button label. The label goes into
        // AlertView's cancel slot, and the destructive and other button lists are null.
        int argIndex = 0;
        String alertTitle = args.optString(argIndex++);
        String alertMessage = args.optString(argIndex++);
        String alertButton = args.optString(argIndex++);

        // buttonIndex is whatever position AlertView reports for the clicked button.
        new AlertView(alertTitle, alertMessage, alertButton, null, null, cordova.getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("buttonIndex", position);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * confirm 实现方法
     */
    private void confirm(JSONArray args, final CallbackContext callbackContext) {
        // Arguments are the title, the message and an array of button labels, shown as AlertView's
        // other buttons. A missing or empty array leaves the list null.
        int argIndex = 0;
        String alertTitle = args.optString(argIndex++);
        String alertMessage = args.optString(argIndex++);
        JSONArray alertButtons = args.optJSONArray(argIndex++);
        String[] alertButtonsString = null;
        if(alertButtons!=null && alertButtons.length()>0){
            alertButtonsString = new String[alertButtons.length()];
            for(int i = 0;i < alertButtons.length();i++){
                alertButtonsString[i] = alertButtons.optString(i);
            }
        }

        new AlertView(alertTitle, alertMessage, null, null, alertButtonsString, cordova.getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("buttonIndex", position);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * prompt 实现方法
     */
    private void prompt(JSONArray args, final CallbackContext callbackContext) {
        // Takes the same arguments as confirm and returns the typed text together with the button
        // index.
        int argIndex = 0;
        String alertTitle = args.optString(argIndex++);
        String alertMessage = args.optString(argIndex++);
        JSONArray alertButtons = args.optJSONArray(argIndex++);
        String[] alertButtonsString = null;
        if(alertButtons!=null && alertButtons.length()>0){
            alertButtonsString = new String[alertButtons.length()];
            for(int i = 0;i < alertButtons.length();i++){
                alertButtonsString[i] = alertButtons.optString(i);
            }
        }

        mAlertViewExt = new AlertView(alertTitle, alertMessage, null, null, alertButtonsString, cordova.getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Each prompt overwrites mAlertViewExt, so a click from an earlier prompt still
                // open is ignored and only the latest prompt answers. mEditText likewise belongs
                // to the latest one.
                if (o == mAlertViewExt) {
                    String editString = mEditText.getText().toString();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("buttonIndex", position);
                        jsonObject.put("value", editString);
                        callbackContext.success(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Registering the plugin as dismiss listener hides the keyboard opened for the text field
        // once the prompt closes.
        mAlertViewExt.setOnDismissListener(this);
        mAlertViewExt.setCancelable(true).show();

        // The text field is inflated and attached after show(). mEditText is still set before any
        // click arrives, because clicks are handled later on this same UI thread.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(cordova.getActivity()).inflate(R.layout.jssdk_alerttext_form, null);
        mEditText = extView.findViewById(R.id.alert_et);
        mAlertViewExt.addExtView(extView);

    }

    /**
     * actionSheet 实现方法
     */
    private void actionSheet(JSONArray args, final CallbackContext callbackContext) {
        // Arguments are the title, the cancel label and an array of other labels. The sheet has no
        // message.
        int argIndex = 0;
        String alertTitle = args.optString(argIndex++);
        String cancelButtonLabel = args.optString(argIndex++);
        JSONArray otherButtons = args.optJSONArray(argIndex++);
        String[] otherButtonsString = null;
        if(otherButtons!=null && otherButtons.length()>0){
            otherButtonsString = new String[otherButtons.length()];
            for(int i = 0;i < otherButtons.length();i++){
                otherButtonsString[i] = otherButtons.optString(i);
            }
        }

        new AlertView(alertTitle, null, cancelButtonLabel, null, otherButtonsString, cordova.getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o, int position) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("buttonIndex", position);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setCancelable(true).show();

    }


    /**
     * Registered only by prompt, so this runs whenever a prompt closes.
     */
    @Override
    public void onDismiss(Object o) {
        InputMethodUtils.hideSoftInput(cordova.getActivity());
    }

    /**
     * Runs on the UI thread and answers success as soon as the new preloader is shown.
     */
    private void showPreloader(JSONArray args, final CallbackContext callbackContext){
        int argIndex = 0;
        String alertTitle = args.optString(argIndex++);
        // Each call replaces the field, so a preloader still showing is dismissed first; hidePreloader
        // could no longer reach it.
        if (dialog != null) dialog.dismiss();
        dialog = new PreloaderDialog(cordova.getActivity(), alertTitle);
        dialog.show();
        callbackContext.success("success");
    }
}
