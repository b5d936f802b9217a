/*
 * Builds one item of a bottom bar from the home_bottom_item layout, with an icon and a title. Its
 * width is an equal share of the screen and its height is 49 dp. Callers read the inflated root to
 * add it to a parent, and set or read the title and its colour through the accessors.
 */
package com.eldero.android.util.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;

public class HomeBottomViewItem {

    private ViewGroup rootView;
    private TextView itemText;
    private ImageView itemIcon;

    private Context context;

    public HomeBottomViewItem(Context context, int itemSize) {
        this.context = context;
        initView(itemSize);
    }

    private void initView(int itemSize) {
        // Inflated without a parent, so no layout params come from the XML root; they are set
        // explicitly just below.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.home_bottom_item, null, false);
        //计算宽度
        int itemWidth = ScreenUtils.getScreenWidth() / itemSize;
        // Width is screen width divided by itemSize using integer division, so 1080 px over 4
        // items gives 270 px and any remainder is dropped. An itemSize of 0 throws
        // ArithmeticException. The 49 dp height is converted to pixels for the current density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, DensityUtils.dp2px(49f));
        rootView.setLayoutParams(params);
        itemIcon = rootView.findViewById(R.id.img_icon);
        itemText = rootView.findViewById(R.id.txt_title);
    }

    public void setItemTextTitle(String title){
        itemText.setText(title);
    }

    public String getItemTextTitle(){
        return itemText.getText().toString();
    }

    public void setItemTextColor(int color){
        itemText.setTextColor(color);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }
}
