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
import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.infolist.activity.InfoListActivity;
import com.eldero.android.base.message.activity.MessageActivity;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows resource entries as one horizontally scrolling row using the small item layout, and opens
 * a screen by entry type when one is clicked. setData copies the list, computes itemWidth, then
 * attaches the adapter and click listener. All of them read the same list and width. The scroll
 * view is visible only while a non-empty list is set.
 */
public class HZScrollSmallGridColumn {
    private MyGridView function_gv;
    private HorizontalScrollView hscrollview;//横向自定控件
    private List<ColumnEntity.ResourceEntity> list=new ArrayList<>();//列表数据源
    private Context context;
    public HZScrollSmallGridColumn(HorizontalScrollView hscrollview, MyGridView function_gv, Context context) {
        this.function_gv = function_gv;
        this.hscrollview = hscrollview;
        this.context = context;
    }
    public void setData(List<ColumnEntity.ResourceEntity> list){
        // A non-empty list replaces the data and shows the row. A null or empty list only hides
        // the row and leaves the old list and adapter in place.
        if (list!=null && list.size()>0){
            this.list.clear();
            this.list.addAll(list);
            hscrollview.setVisibility(View.VISIBLE);
            // Must run before the adapter is set, because newly inflated items take their width
            // from itemWidth.
            setGridViewHorizontal();//设置GridView的宽高
            GridViewAdapter adapter=new GridViewAdapter();
            function_gv.setAdapter(adapter);
            function_gv.setOnItemClickListener((parent, view, position, id) -> {
                ColumnEntity.ResourceEntity entity=this.list.get(position);
                // Type "3" opens the URL in a web view. Type "1" opens messages only when the name
                // matches. Type "2" opens the info list. Other types are ignored. The context must
                // be an Activity for these casts.
                if (entity.getResourceType().equals("3")){
                    WebviewActivity.intentActivity((Activity)context,entity.getLightappurl(),entity.getResourceName(),"","");
                }else if (entity.getResourceType().equals("1")&&entity.getResourceName().equals("我的消息")){
                    MessageActivity.intentActivity((Activity)context);
                }else if (entity.getResourceType().equals("2")){
                     InfoListActivity.intent((Activity) context,entity);
                }
            });
        }else if (list==null || list.size()==0){
            hscrollview.setVisibility(View.GONE);
        }
    }
    private int itemWidth=0;
    /**
     * 功能：设置GridView item的宽度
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
        // Setting the column count to the item count, with no stretching, lays every entry out in
        // one row that is itemWidth × size pixels wide.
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
                convertView= LayoutInflater.from(context).inflate( R.layout.util_gridview_small_item,null);
                viewHolder.ll_item=convertView.findViewById(R.id.ll_item);
                // Width is set only when a view is inflated. Recycled views keep the width they
                // were created with.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
                viewHolder.ll_item.setLayoutParams(params);
                viewHolder.coursename=convertView.findViewById(R.id.coursename);
                viewHolder.imageView=convertView.findViewById(R.id.imageView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.coursename.setText(entity.getResourceName());
            // The image is reloaded on every bind so that a recycled view shows the current entry.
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
