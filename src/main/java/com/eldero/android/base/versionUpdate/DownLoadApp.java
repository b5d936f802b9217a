/*
 * Downloads an APK in the background, shows its progress in a custom notification and opens the
 * system installer once the file is complete, but only if its signing certificates match the
 * running app's. onPreExecute fixes the target path in the downloads cache directory and posts the
 * notification. doInBackground reads the content length, starts a timer that publishes progress
 * every two seconds, and streams the body to the file while counting bytes in curSize.
 * onProgressUpdate redraws the same notification from those ticks. onPostExecute removes the
 * notification and starts the install only for the "downover" result.
 */
package com.eldero.android.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The result is "downover" after a completed download with status 200, and null otherwise;
 * progress values are byte counts.
 */
public class DownLoadApp extends AsyncTask<Void, Integer, String> {

    private String downloadUrl;
    private Context context;

    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Content length reported by the server and used as the progress bar maximum; it stays 0 until
     * doInBackground reads it.
     */
    private int fileSize;
    /**
     * Bytes written so far; it is set equal to fileSize once the stream ends.
     */
    private int curSize;
    private Timer timer;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private String apkName = "weidoor_product.apk";
    private String fileUri;
    /**
     * Every notify and cancel call uses this ID, so each update replaces the same notification.
     */
    private final int NOTIFICATION_ID = 1;

    public DownLoadApp(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    @Override
    protected void onPreExecute() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File cacheDirectory = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Fixed apk name inside the downloads cache directory; doInBackground writes to this path
        // and onPostExecute installs from it.
        fileUri = cacheDirectory.getPath() + "/" + apkName;
        intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
        // Tapping the notification opens this path as a package archive; the final 0 passes no
        // PendingIntent flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification = new Notification(R.mipmap.version_download, context.getResources().getString(R.string.check_version_download_now), System.currentTimeMillis());
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.version_download_notify);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // At this point the bar's maximum is fileSize, which is still 0, and its progress is zero;
        // each progress update sets the real maximum.
        remoteView.setProgressBar(R.id.notify_pb, fileSize, 0, false);
        remoteView.setImageViewResource(R.id.notify_image, R.mipmap.icon);
        remoteView.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded) + "：0%");
        notification.contentView = remoteView;
        notification.contentView.setOnClickPendingIntent(R.id.update_layout, pendingIntent);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
        // For example, a share of one third formats as 33.33.
        numberFormat.setMaximumFractionDigits(2); //百分比最多保留两位小数
    }


    protected String doInBackground(Void... params) {
        try {
            //获取文件大小
            URLConnection conn = new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(4000);
            // getContentLength returns -1 when the server sends no length.
            fileSize = conn.getContentLength();

            timer = new Timer();

            File newVerfile = FileUtils.getFileByPath(fileUri);
            // Ticks start after 2 seconds and repeat every 2 seconds on the timer's thread, and
            // publishProgress passes the value to onProgressUpdate on the main thread. A tick is
            // skipped when curSize is above fileSize, which is every tick when the length was -1.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (curSize <= fileSize) {
                        publishProgress(curSize);
                    }
                }
            }, 2000, 2000);

            // A second request through the Apache client fetches the body; the URLConnection above
            // only supplied the length.
            HttpGet newAppGet = new HttpGet(downloadUrl);
            HttpResponse newAppResponse = new DefaultHttpClient().execute(newAppGet);
            if (newAppResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity newAppEntity = newAppResponse.getEntity();
                // try-with-resources closes both streams even if a read or write throws; the outer
                // catch then turns that failure into a null result.
                try (InputStream is = newAppEntity.getContent();
                     FileOutputStream fos = new FileOutputStream(newVerfile)) {
                    byte[] buffer = new byte[8912];
                    int length = 0;
                    // read returns -1 at end of stream; each chunk of up to 8912 bytes is written
                    // and added to curSize.
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        curSize += length;
                    }
                }
                // Makes curSize equal the reported size, so a tick that fires before the timer is
                // cancelled shows 100 percent.
                curSize=fileSize;
                return "downover";
            } else {
                // A status other than 200 writes nothing and yields null, so onPostExecute takes
                // no action.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every download, done, failed or refused, stops its progress ticks here.
            if (timer != null) {
                timer.cancel();
            }
        }
        return null;
    }


    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // For example, fileSize 10,000,000 and progress 2,500,000 fill the bar to one quarter and
        // the text reads 25%.
        notification.contentView.setProgressBar(R.id.notify_pb, fileSize, progress[0], false);
        String percent = numberFormat.format(((double) progress[0] / (double) fileSize) * 100);
        notification.contentView.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded) + "：" + percent + "%");
        notificationManager.notify(NOTIFICATION_ID, notification);

    }


    protected void onPostExecute(String result) {
        if ("downover".equals(result)) {
            NotificationManager update = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The progress notification is removed before any install step, even when the
            // signature check below then rejects the file.
            update.cancel(NOTIFICATION_ID);
            File apkfile = new File(fileUri);
            // Stops without installing when the downloaded archive is not signed like the
            // installed app.
            if (!isSignedLikeInstalledApp(apkfile)) {
                return;
            }
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.eldero.android.nmgzzqhlw.activity.provider", apkfile);
                promptInstall.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is needed because context may not be an Activity.
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                promptInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                promptInstall.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(promptInstall, 0);//查看是否能安装
            // The installer is started only when at least one activity resolves the intent, which
            // avoids ActivityNotFoundException.
            if (list.size() > 0) {
                context.startActivity(promptInstall); // 执行动作

            }
        }
    }

    /**
     * Returns true only when the archive and the installed app both report at least one signature
     * and the two signature sets are equal. A null archive info, such as for an unparsable file,
     * or any exception gives false. Comparing sets ignores order, so {A,B} equals {B,A}, but {A}
     * does not equal {A,B}.
     */
    private boolean isSignedLikeInstalledApp(File apkfile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
