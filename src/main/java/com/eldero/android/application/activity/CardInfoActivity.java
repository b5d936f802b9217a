/*
 * Fetches one electronic license by its number and displays it. initData takes the licenseNo extra
 * when present, otherwise a built-in default, and asks FristPresenter for the card info. The
 * presenter answers through showCardInfo, the only view callback here that does any work. The
 * Base64 file content is written under /nmg/ on external storage. It is then shown in the OFD
 * viewer for ofd or pdf types, or as a bitmap for jpg or png. The download button only shows a
 * toast.
 */
package com.eldero.android.application.activity;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.frist.mvp.FristContract;
import com.eldero.android.base.frist.mvp.FristPresenter;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.platform.base.BaseActivity;
import com.dorvador.to.ofd.ofdviewer.OFDView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 电子居转商页面
 */

public class CardInfoActivity extends BaseActivity<FristContract.Presenter> implements FristContract.View {

    private ImageView card_img;
    private Button card_down;
    /**
     * Fallback license number, used when the starting intent carries no licenseNo extra.
     */
    String licenseNo = "11150000011512917C_11150000011512917C-11150000011512917C-20181017095650-20181022163528-1_15000020180001_1";
    /**
     * Both are set from the response in showCardInfo and read by createFileWithByte to pick the
     * viewer.
     */
    private String fileName;
    private String fileType;
    private OFDView ofdView;

    @Override
    protected int getContentViewId() {
        return R.layout.card_info_activity;
    }

    @Override
    protected void initView() {
        card_down = findViewById(R.id.card_download);
        card_img = findViewById(R.id.card_img);
        ofdView = findViewById(R.id.ofdView);

        card_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("已下载");

            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("licenseNo")) {
            licenseNo = getIntent().getStringExtra("licenseNo");
        }
        // The reply arrives through showCardInfo.
        presenter.requestCardInfo(licenseNo);
    }

    @Override
    public void setPresenter() {
        presenter = new FristPresenter();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showFristColumn(List<ColumnEntity.ResourceEntity> mainList) {

    }

    @Override
    public void showHotAppColumn(List<ColumnEntity.ResourceEntity> hotAppList) {

    }

    @Override
    public void showGovAppColumn(List<ColumnEntity.ResourceEntity> govAppList) {

    }

    @Override
    public void showInfoList(List<InfoListEntity.InfoEntity> list) {

    }

    @Override
    public void showBannerInfoList(List<InfoListEntity.InfoEntity> bannerList) {

    }

    @Override
    public void showCardInfo(JSONObject returnCardInfo) {
        fileName = returnCardInfo.optString("originalFileName");
        fileType = returnCardInfo.optString("fileType");
        String fileContent = returnCardInfo.optString("fileContent");
        //转换为二进制字节数组
        byte[] fileBytes = Base64.decode(fileContent, Base64.DEFAULT);
        // The decoded bytes are written to disk first, and the file on disk is what gets
        // displayed.
        createFileWithByte(fileBytes, fileName);
    }

    @Override
    public void startlogin(String msg) {

    }


    /**
     *根据byte数组，生成文件
     */
    private void createFileWithByte(byte[] fileBytes, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File dir = new File(Environment.getExternalStorageDirectory()+"/nmg/");
        File file = new File(dir, fileName);
        // The file name comes from the server response, so the resolved path is checked to stay
        // under /nmg/. A name such as ../a.pdf resolves outside that folder, and the method
        // returns without writing anything.
        if (!isInsideDir(dir, file)) {
            return;
        }
        try {
            // Any earlier file with the same name is removed and the folder created before
            // writing, so each response replaces the previous copy.
            if (file.exists()) {
                file.delete();
            }
            dir.mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(fileBytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the method returns before the display step, so nothing is shown.
            ToastUtils.showShort("证照文件保存失败");
            return;
        } finally {
            // Runs whether or not the write succeeded, so both streams are closed on every path
            // through the try block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only these four types update a viewer. Any other fileType leaves the file saved on disk
        // but neither view changed.
        if("ofd".equals(fileType)||"pdf".equals(fileType)){
            ofdView.setVisibility(View.VISIBLE);
            card_img.setVisibility(View.GONE);

            //从文件加载
            ofdView.fromFile(file)
                    .defaultPage(0) // 设置默认显示第几页
                    .swipeHorizontal(true) // 设置翻页方向,true表示横向翻页,false表示竖向翻页
                    .load();
            // 使用最佳渲染质量
                    ofdView.useBestQuality(true);
        }else if("jpg".equals(fileType)||"png".equals(fileType)){
            ofdView.setVisibility(View.GONE);
            card_img.setVisibility(View.VISIBLE);
            // BitmapFactory.decodeFile returns null for data it cannot decode, which leaves the
            // image view empty.
            card_img.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));

        }

    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. Appending the
     * separator stops a sibling folder such as /nmgx from matching /nmg. Example: the base is
     * /sdcard/nmg/ and the file /sdcard/nmg/../a.pdf resolves to /sdcard/a.pdf, so the result is
     * false. An IOException also counts as outside the folder.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


}
