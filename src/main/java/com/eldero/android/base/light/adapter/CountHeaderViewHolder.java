/*
 * View holder for a section header row that only shows the resource's name in its title view;
 * LightRecyclerAdapter creates it for rows typed TYPE_SECTION_HEADER.
 */
package com.eldero.android.base.light.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;

public class CountHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView title;

    public CountHeaderViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }

    public void setViewData(ColumnEntity.ResourceEntity entity) {
        title.setText(entity.getResourceName());
    }

}
