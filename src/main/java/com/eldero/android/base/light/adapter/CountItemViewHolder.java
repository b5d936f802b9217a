/*
 * View holder for one light-app tile that shows the resource name and a network image, and whose
 * whole row opens the resource's light app URL when tapped. setViewData fills the views and then
 * registers a new click listener for the entity now bound, so a recycled holder does not keep the
 * previous row's target.
 */
package com.eldero.android.base.light.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.application.uitls.MyUtils;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.utils.XImageUtils;

public class CountItemViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private ImageView imageView;
    private View view;

    public CountItemViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.imageView);
        view = itemView;
    }

    public void setViewData(Activity activity, ColumnEntity.ResourceEntity entity) {
        title.setText(entity.getResourceName());
        XImageUtils.loadNetImage(entity.getCateimgUrl(), imageView);
        XImageUtils.loadNetImage(entity.getCateimgUrl(), imageView);
        setItemClick(activity, entity);
    }


    public void setItemClick(Activity activity, ColumnEntity.ResourceEntity entity) {
        view.setOnClickListener(view -> {
            String lightappurl = entity.getLightappurl();
            // URLs containing this host string go to the SDK web view through MyUtils; all others
            // open WebviewActivity with the resource name and two "0" arguments.
            if (lightappurl.contains("govpaytestnmg.mytunnel.site")) {
                MyUtils.intentSDKWebViewActivity(activity, lightappurl);
            } else {
                WebviewActivity.intentActivity(activity, entity.getLightappurl(), entity.getResourceName(), "0", "0");
            }
        });
    }
}
