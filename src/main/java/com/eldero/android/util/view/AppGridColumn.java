/*
 * Fills a grid with resource entries, each showing a name and a network image. setData copies the
 * list into the class's own list, then attaches a fresh adapter and click listener. Both read that
 * shared list by position. A click opens the entry's URL in one of two web view activities, chosen
 * by what the URL contains.
 */
package com.eldero.android.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.application.uitls.MyUtils;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AppGridColumn {
    /**
     * The adapter and click listener both index into this list, so it must only be changed through
     * setData.
     */
    private List<ColumnEntity.ResourceEntity> list=new ArrayList<>();//列表数据源
    private MyGridView hot_light;
    private Context context;
    public AppGridColumn(MyGridView hot_light,Context context) {
         this.hot_light = hot_light;
         this.context = context;
    }
    public void setData(List<ColumnEntity.ResourceEntity> list){
        // A null or empty list is ignored. The grid keeps its previous adapter and data.
        if (list!=null && list.size()>0){
            this.list.clear();
            this.list.addAll(list);
            GridViewAdapter adapter=new GridViewAdapter();
            hot_light.setAdapter(adapter);
            // The context is cast to Activity, so this class must be built with an Activity
            // context. URLs containing the given host go to the SDK web view. All other URLs open
            // WebviewActivity with the resource name.
            hot_light.setOnItemClickListener((parent, view, position, id) -> {
                ColumnEntity.ResourceEntity entity=this.list.get(position);
                String url = entity.getLightappurl();
                if (url.contains("payment-test.example")){
                    MyUtils.intentSDKWebViewActivity((Activity) context,url);
                }else {
                    WebviewActivity.intentActivity((Activity)context,entity.getLightappurl(),entity.getResourceName(),"","");
                }
            });
        }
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
            // A new view is inflated only when none is recycled. Its child views are cached in a
            // ViewHolder stored as the tag, and reused views read them back from the tag.
            if (convertView==null){
                viewHolder = new ViewHolder();
                convertView= LayoutInflater.from(context).inflate( R.layout.util_gridview_item,null);
                viewHolder.ll_item=convertView.findViewById(R.id.ll_item);
                viewHolder.coursename=convertView.findViewById(R.id.coursename);
                viewHolder.imageView=convertView.findViewById(R.id.imageView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.coursename.setText(entity.getResourceName());
            // The image is reloaded on every bind, because a recycled view may still show the
            // previous entry's image.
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
