/*
 * RecyclerView adapter that turns a flat resource list into a sectioned light-app page. Each
 * position's view type comes from its own entry in list (header, hot-app grid or plain tile), and
 * onCreateViewHolder inflates the matching layout and holder. The grid row does not bind its own
 * entry but the separate scrollList, so both lists are supplied together through dataChange, which
 * replaces them and redraws every row.
 */
package com.eldero.android.base.light.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class LightRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<ColumnEntity.ResourceEntity> scrollList = new ArrayList<>();
    private List<ColumnEntity.ResourceEntity> list = new ArrayList<>();

    public static final int TYPE_SECTION_HEADER = -1;

    public static final int TYPE_SECTION_VIEW = -2;

    public static final int TYPE_SECTION_TOP = -3;

    public LightRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Both references are stored as given, without copying, so later changes the caller makes to
     * these lists affect what the adapter shows.
     */
    public void dataChange(List<ColumnEntity.ResourceEntity> list, List<ColumnEntity.ResourceEntity> scrollList) {
        this.list = list;
        this.scrollList = scrollList;
        notifyDataSetChanged();
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == TYPE_SECTION_HEADER) {
            view = getLayoutInflater().inflate(R.layout.light_view_count_header, parent, false);
            viewHolder = new CountHeaderViewHolder(view);
        } else if (viewType == TYPE_SECTION_TOP) {
            view = getLayoutInflater().inflate(R.layout.light_scroll_list, parent, false);
            viewHolder = new CountTopViewHolder(view);
        } else {
            view = getLayoutInflater().inflate(R.layout.light_view_count_item, parent, false);
            viewHolder = new CountItemViewHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each holder cast relies on the type chosen in getItemViewType matching the holder
        // created for it; item rows also need mContext to be an Activity.
        if (getItemViewType(position) == TYPE_SECTION_HEADER) {
            ((CountHeaderViewHolder) holder).setViewData(list.get(position));
        } else if (getItemViewType(position) == TYPE_SECTION_TOP) {
            ((CountTopViewHolder) holder).setViewData(scrollList, mContext);
        } else {
            ((CountItemViewHolder) holder).setViewData((Activity) mContext, list.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A resourceType of "1" marks a section row: it becomes the hot-app grid only when
        // inventtype equals BaseConfig.HOT_APP, otherwise a header, and any other resourceType is
        // a plain tile.
        return list.get(position).getResourceType().equals("1") && list.get(position).getInventtype().equals(BaseConfig.HOT_APP) ? TYPE_SECTION_TOP : (list.get(position).getResourceType().equals("1") ? TYPE_SECTION_HEADER : TYPE_SECTION_VIEW);

    }


}
