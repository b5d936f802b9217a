/*
 * Feeds an ExpandableListView in which each group is a column resource and its children are the
 * items at the same index of the all list. A group with no items still shows one placeholder row,
 * whose hint depends on words in the group name. A row with items shows its title and, for three
 * theme codes, opens a web detail page built from the item's ids. Group headers reuse recycled
 * views, swap the arrow icon with the expanded state and cycle a stripe colour every three rows.
 * dataChange replaces both lists together and refreshes the list.
 */
package com.eldero.android.base.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.user.mvp.UserDothingEntity;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids are plain positions and hasStableIds is false, so the list does not keep rows by id across
 * data changes.
 */
public class UserHomeListAdapter extends BaseExpandableListAdapter {
    /**
     * Index i of all holds the children of group i, so a non-empty all needs at least as many
     * entries as group; both lists are stored by reference, not copied.
     */
    private List<ColumnEntity.ResourceEntity> group = new ArrayList<>();
    private List<List<UserDothingEntity>> all = new ArrayList<>();
    /**
     * Click handlers cast this to Activity, so it must be an Activity context.
     */
    private Context mContext;


    public UserHomeListAdapter(List<ColumnEntity.ResourceEntity> group, List<List<UserDothingEntity>> all, Context mContext) {
        this.group = group;
        this.all = all;
        this.mContext = mContext;
    }

    public void dataChange(List<ColumnEntity.ResourceEntity> group, List<List<UserDothingEntity>> all) {
        this.group = group;
        this.all = all;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a null all gives 1, an empty inner list gives 1 placeholder, and 4 items give
        // 4.
        return all != null && all.size() > 0 && all.get(groupPosition).size() > 0 ? all.get(groupPosition).size() : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The placeholder row of an empty group, like a null or empty all, has no item: null.
        return all != null && all.size() > 0 && all.get(groupPosition).size() > 0 ? all.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_home_item, parent, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.line_view = convertView.findViewById(R.id.line_view);
            groupHolder.tv_group_name = convertView.findViewById(R.id.city_name);
            groupHolder.img_arrow = convertView.findViewById(R.id.img_arrow);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }

        groupHolder.tv_group_name.setText(group.get(groupPosition).getResourceName());
        if (isExpanded) {
            groupHolder.img_arrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jt_up_img));
        } else {
            groupHolder.img_arrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jt_img));
        }

        // Group 0 or 3 gets the main colour, groups 1 and 4 get color_cs_05, and groups 2 and 5
        // get color_cs_06.
        if (groupPosition % 3 == 0) {
            groupHolder.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.app_main_color));
        } else if (groupPosition % 3 == 1) {
            groupHolder.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.color_cs_05));
        } else {
            groupHolder.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.color_cs_06));
        }

        return convertView;
    }

    private static class ViewHolderGroup {
        private View line_view;
        private TextView tv_group_name;
        private ImageView img_arrow;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        // A child view is inflated fresh on every call instead of reusing convertView, so the item
        // and placeholder layouts never get mixed up through recycling.
        if (all != null && all.size() > 0 && all.get(groupPosition).size() > 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_home_list_child_item, parent, false);
            TextView tv_name = view.findViewById(R.id.city_name);
            LinearLayout load_more = view.findViewById(R.id.load_more);
            tv_name.setText(all.get(groupPosition).get(childPosition).getTitle());
            // Each theme builds its own address from the item's ids, and other themes get no click
            // listener; getTheme must not be null because equals is called on it.
            if (all.get(groupPosition).get(childPosition).getTheme().equals("wdbj")) {
                String url = "http://portal.example/app/resources/project/apps/webapp/view/hs_bsjd_content.html?bjid=" + all.get(groupPosition).get(childPosition).getDothingId();
                Log.i("UserHome", "getChildView: " + url);
                view.setOnClickListener(v -> WebviewActivity.intentActivity((Activity) mContext, url, "办件详情", "", ""));
            }
            if (all.get(groupPosition).get(childPosition).getTheme().equals("wdsc")) {
                String url = "http://portal.example/app/resources/project/apps/webapp/view/hs_bszn_infosc.html?sxid=" + all.get(groupPosition).get(childPosition).getSxcode() + "&iid=" + all.get(groupPosition).get(childPosition).getDothingId();
                view.setOnClickListener(v -> WebviewActivity.intentActivity((Activity) mContext, url, "我的收藏", "", ""));
            }
            if (all.get(groupPosition).get(childPosition).getTheme().equals("wdpj")) {
                String url = "http://portal.example/app/resources/project/apps/webapp/view/pjtjcontent.html?iid=" + all.get(groupPosition).get(childPosition).getDothingId();
                view.setOnClickListener(v -> WebviewActivity.intentActivity((Activity) mContext, url, "我的评价", "", ""));
            }
            // The more link appears only on the last row of a group with over two items: 3 items
            // show it at index 2, while 2 items never show it.
            if (all.get(groupPosition).size() > 2 && childPosition == all.get(groupPosition).size() - 1) {
                load_more.setVisibility(View.VISIBLE);
            } else {
                load_more.setVisibility(View.GONE);
            }
            // The listener is set on every item row but can only be reached while the link is
            // visible; it opens the group's light-app address titled with the group name.
            load_more.setOnClickListener(v -> WebviewActivity.intentActivity((Activity) mContext, group.get(groupPosition).getLightappurl(), group.get(groupPosition).getResourceName(), "", ""));
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_dothing_default_item, parent, false);
            TextView txt_hint = view.findViewById(R.id.txt_hint);
            // The hint is chosen by substrings of the group name, and a name matching none keeps
            // the layout's default text.
            if (group.get(groupPosition).getResourceName().contains("办件")) {
                txt_hint.setText("暂无办件");
            } else if (group.get(groupPosition).getResourceName().contains("收藏")) {
                txt_hint.setText("暂无收藏");
            } else if (group.get(groupPosition).getResourceName().contains("评价")) {
                txt_hint.setText("暂无评价");
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
