/*
 * A loading dialog that shows a text line and an animated image, using the normal_dialog style.
 * Its views exist only after onCreate has run. setContent therefore always stores the text, and
 * show applies the stored text after the dialog has been created, so the text can be set before or
 * after showing.
 */
package com.eldero.android.util.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;

public class WaitDialog extends Dialog{
	private Context mContext;
	private TextView content ; 
	private String contentString="加载中...";
	private ImageView imageView;
	/** 根据style构造*/
	public WaitDialog(Context context) {
		super(context,R.style.normal_dialog);
		mContext=context;
	}
	
	/** 渲染控件 */
	private void initWidget() {
		content=findViewById(R.id.dialog_wait_content);
		imageView=findViewById(R.id.img_load);
	}
    
	private void setAnimation(){
		Animation am= AnimationUtils.loadAnimation(mContext, R.anim.whirl_image_animation);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the animation at a constant rate instead of easing in and
		// out.
		am.setInterpolator(lin);
        imageView.startAnimation(am);
	}
	
	 /** 设置显示文本**/
	public void setContent(String text){
		  contentString= text;
		  // content is null until onCreate has inflated the layout. In that case only the stored
		  // string changes, and show applies it later.
		  if(content!=null){
			  content.setText(contentString);
		  }
	  }
	  
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_dialog_layout);
		initWidget();
	  }
	
	 @Override
	public void show() {
		 // super.show runs onCreate on the first show, so imageView and content are set before the
		 // animation and text use them. Each call to show restarts the animation.
		 super.show();
		 setAnimation();
		 content.setText(contentString);
	   }
}
