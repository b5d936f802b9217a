/*
 * View holder for the horizontally laid-out hot-app grid row. setViewData first sizes the grid
 * through setGridViewHorizontal, which also computes hotItemWidth, and only then builds the
 * LightGridViewAdapter with that width, so these two calls must stay in this order. Taps look up
 * the entity by position in the passed list and route its URL the same way CountItemViewHolder
 * does.
 */
package com.eldero.android.base.light.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;
import com.eldero.android.application.uitls.MyUtils;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.widget.MyGridView;

import java.util.List;

public class CountTopViewHolder extends RecyclerView.ViewHolder {
    private MyGridView light_grid;
    private int hotItemWidth = 0;
    private LightGridViewAdapter govToolAdapter;

    public CountTopViewHolder(View itemView) {
        super(itemView);
        light_grid = itemView.findViewById(R.id.light_grid);
    }

    public void setViewData(final List<ColumnEntity.ResourceEntity> list, Context context) {
        setGridViewHorizontal(list, context);
        govToolAdapter = new LightGridViewAdapter(list, context, hotItemWidth);
        light_grid.setAdapter(govToolAdapter);
        // The context is cast to Activity here, so the holder must be bound with an Activity
        // context.
        light_grid.setOnItemClickListener((parent, view, position, id) -> {
            String lightappurl = list.get(position).getLightappurl();
            if (lightappurl.contains("govpaytestnmg.mytunnel.site")) {
                MyUtils.intentSDKWebViewActivity((Activity) context, lightappurl);
            } else {
                WebviewActivity.intentActivity((Activity) context,
                        list.get(position).getLightappurl(), list.get(position).getResourceName(), "0", "0");
            }


        });
    }

    /**
     * 设置GridViewd的布局
     */
    public void setGridViewHorizontal(List<ColumnEntity.ResourceEntity> groups, Context context) {
        int itemCount = groups.size();
        // Each column is twice a quarter-screen-minus-20dp width, and one column per item keeps
        // all items in a single row. With a 1080px screen at density 3: hotItemWidth = 270 - 60 =
        // 210, column width 420, and four items give allWidth = 4 × (420 + 30) = 1800px. An empty
        // list gives a width of 0.
        hotItemWidth = ScreenUtils.getScreenWidth() / 4 - DensityUtils.dp2px(20);
        int allWidth = (hotItemWidth * 2) * itemCount + DensityUtils.dp2px(10) * itemCount;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        light_grid.setLayoutParams(params);
        light_grid.setColumnWidth(hotItemWidth * 2);
        light_grid.setStretchMode(MyGridView.NO_STRETCH);
        light_grid.setNumColumns(itemCount);
    }

}
