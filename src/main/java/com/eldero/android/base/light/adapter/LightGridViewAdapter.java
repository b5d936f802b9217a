/*
 * Supplies the cells of a grid of resources: each cell shows a resource's name and its category
 * picture loaded from the network, and each cell gets the fixed width passed in. Cells are
 * recycled through a ViewHolder kept in the view's tag, so inflation and view lookup happen once
 * per cell view.
 */
package com.eldero.android.base.light.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.platform.utils.XImageUtils;

import java.util.List;

/**
 * Cells of the hot-app strip: the resource's icon (from the network) above its name.
 */
public class LightGridViewAdapter extends BaseAdapter {
    /**
     * Read directly on every call, so it must not be null, and changes show after
     * notifyDataSetChanged.
     */
    private List<ColumnEntity.ResourceEntity> list;
    private Context context;
    /**
     * Width in pixels given to every cell; the height wraps its content.
     */
    private int itemWidth;

    public LightGridViewAdapter(List<ColumnEntity.ResourceEntity> list, Context context, int itemWidth) {
        this.list = list;
        this.context = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnEntity.ResourceEntity entity = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.util_gridview_item, null);
            viewHolder.ll_item = convertView.findViewById(R.id.ll_item);
            // AbsListView.LayoutParams is the type a grid expects for its cells; the width is
            // fixed only when a cell is first built, and recycled cells keep it.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
            viewHolder.ll_item.setLayoutParams(params);
            viewHolder.coursename = convertView.findViewById(R.id.coursename);
            viewHolder.imageView = convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text and picture are set on every call because a recycled cell still shows its previous
        // resource.
        viewHolder.coursename.setText(entity.getResourceName());
        XImageUtils.loadNetImage(entity.getCateimgUrl(), viewHolder.imageView);
        return convertView;
    }

    class ViewHolder {
        TextView coursename;
        ImageView imageView;
        RelativeLayout ll_item;
    }
}
