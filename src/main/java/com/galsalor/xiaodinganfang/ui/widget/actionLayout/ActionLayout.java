/*
 * A clickable row view that inflates its own child layout, reads an icon, a name and an optional
 * tip from the ActionLayout styled attributes, and puts them into the child views. The
 * constructors chain down to the three-argument one, which inflates before calling init so that
 * the findViewById lookups can find the children. After construction, setTips and shownIcon change
 * the tip text and the icon's visibility.
 */
package com.galsalor.xiaodinganfang.ui.widget.actionLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalor.xiaodinganfang.R;

public class ActionLayout extends RelativeLayout {
	private Drawable mIcon;
	private String mName;
	private String mTips;
    private TextView mTvName;
    private TextView mTvTips;
	private ImageView mIvIcon;
    private ImageView mIvEnter;

	public ActionLayout(Context context) {
		this(context, null);
	}

	public ActionLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Passing true for attachToRoot makes the inflated children descendants of this view, so
		// the later findViewById calls on this view find them.
		LayoutInflater.from(context).inflate(R.layout.c_action_layout1, this, true);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionLayout);
		init(ta);
	}
	
	private void init(TypedArray ta){
		setClickable(true);

		//获取自定义属性值
		mIcon = ta.getDrawable(1);
		// When attribute index 1 is unset, the icon_set mipmap is used in its place.
		if(null == mIcon){
			mIcon = getResources().getDrawable(R.mipmap.icon_set);
		}

		mName = ta.getString(2);
		// Only null is checked here, so an empty name attribute stays empty and does not get the
		// placeholder.
		if(null == mName){
			mName =  "未设置";
		}
		mTips = ta.getString(5);

		//加载控件
        mIvIcon = findViewById(R.id.action_layout_ivLeftIcon);
        mIvEnter = findViewById(R.id.action_layout_ivRightIcon);
		
		//添加数据
		mIvIcon.setImageDrawable(mIcon);
		mTvName = findViewById(R.id.action_layout_tvAction);
		mTvName.setText(mName);
		mTvTips = findViewById(R.id.action_layout_tvActionTips);
		// A null or empty tip is set to GONE, so the tip view takes no space in the row.
		if(TextUtils.isEmpty(mTips)){
            mTvTips.setVisibility(View.GONE);
		}else{
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(mTips);
		}
		// Recycling hands the TypedArray back to the framework, so it must not be read after this
		// line.
		ta.recycle();
	}
	
	/**
	 * Follows the same rule as init: a null or empty tip hides the view, and any other text makes
	 * it visible and shows it.
	 */
	public void setTips(String tips){
		if(TextUtils.isEmpty(tips)){
            mTvTips.setVisibility(View.GONE);
		}else{
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(tips);
		}
	}

    public void shownIcon(boolean isShow) {
        if (isShow) {
            mIvIcon.setVisibility(View.VISIBLE);
        } else {
            mIvIcon.setVisibility(View.GONE);
        }
    }

    public void shownEnter(boolean isShow) {
    }

}
