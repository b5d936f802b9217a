/*
 * Shows resource entries as a one-row grid inside a horizontal scroll view and opens a screen
 * depending on each entry's type. setData copies the list, sizes the grid, then attaches the
 * adapter and click listener. All of them share the list and itemWidth. The scroll view is shown
 * only when there is data and is hidden otherwise.
 */
package com.eldero.android.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.infolist.activity.InfoListActivity;
import com.eldero.android.base.message.activity.MessageActivity;
import com.eldero.android.base.user.mvp.UserEntity;
import com.eldero.android.base.user.mvp.UserModel;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：横向滚动条
 */

public class HZScrollGridColumn {
    private MyGridView function_gv;
    private HorizontalScrollView hscrollview;
    private List<ColumnEntity.ResourceEntity> list=new ArrayList<>();

    private UserModel userModel;
    private UserEntity userEntity;


    private Context context;
    public HZScrollGridColumn(HorizontalScrollView hscrollview,MyGridView function_gv,Context context) {
        this.function_gv = function_gv;
        this.hscrollview = hscrollview;
        this.context = context;
    }

    public void setData(List<ColumnEntity.ResourceEntity> list){
        // A non-empty list makes the row visible. A null or empty list hides it without clearing
        // the old data.
        if (list!=null && list.size()>0){
            userModel = new UserModel();
            userEntity = userModel.getUser();
            this.list.clear();
            this.list.addAll(list);
            hscrollview.setVisibility(View.VISIBLE);
            // setGridViewHorizontal must run before the adapter is set, because getView reads the
            // itemWidth it computes.
            setGridViewHorizontal();//设置GridView的宽高
            GridViewAdapter adapter=new GridViewAdapter();
            function_gv.setAdapter(adapter);
            function_gv.setOnItemClickListener((parent, view, position, id) -> {
                ColumnEntity.ResourceEntity entity=this.list.get(position);
                // Dispatch by resource type. "3" opens the light app URL in a web view. "1" opens
                // the message list only when the name equals the given title. "2" opens an info
                // list for the entry. Any other type does nothing on click.
                if (entity.getResourceType().equals("3")){
                    WebviewActivity.intentActivity((Activity)context,entity.getLightappurl(),entity.getResourceName(),"","");
                }else if (entity.getResourceType().equals("1")&&entity.getResourceName().equals("我的消息")){
                    ToastUtils.showShort("推送消息列表！");
                    MessageActivity.intentActivity((Activity)context);
                }else if (entity.getResourceType().equals("2")){
                    InfoListActivity.intent((Activity) context,entity);
                }
            });
        }else if (list==null || list.size()==0){
            hscrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Column width in pixels, shared by setGridViewHorizontal and the adapter's newly inflated
     * items.
     */
    private int itemWidth=0;
    /**
     * 功能：设置GridView及其item的宽度
     */
    public void setGridViewHorizontal() {
        int size = list.size();//item的总数
        //一个item的宽度
        if (list.size()>4){
            itemWidth=ScreenUtils.getScreenWidth()/4 - DensityUtils.dp2px(10);
        }else {
            itemWidth=ScreenUtils.getScreenWidth()/4;
        }
        //item的总长度
        int allWidth=itemWidth*size;
        //设置GridView的总长度
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        function_gv.setLayoutParams(params);
        function_gv.setColumnWidth(itemWidth);  //item的宽度
        function_gv.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps every entry in a single row. The total width is itemWidth ×
        // size, so 5 items at 240 px make a 1200 px grid.
        function_gv.setNumColumns(size);// 设置列数为数组的长度
    }

    class GridViewAdapter extends BaseAdapter{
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
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColumnEntity.ResourceEntity entity=list.get(position);
            ViewHolder viewHolder;
            if (convertView==null){
                viewHolder = new ViewHolder();
                convertView= LayoutInflater.from(context).inflate( R.layout.util_gridview_item,null);
                viewHolder.ll_item=convertView.findViewById(R.id.ll_item);
                // The width is applied only when the view is first inflated. Recycled views keep
                // the width from when they were created, even if itemWidth changes later.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
                viewHolder.ll_item.setLayoutParams(params);
                viewHolder.coursename=convertView.findViewById(R.id.coursename);
                viewHolder.imageView=convertView.findViewById(R.id.imageView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.coursename.setText(entity.getResourceName());
            XImageUtils.loadNetImage(entity.getCateimgUrl(),viewHolder.imageView);
            return convertView;
        }
        class ViewHolder {
            TextView coursename;
            ImageView imageView;
            RelativeLayout ll_item;
        }
    }
}
