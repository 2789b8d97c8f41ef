/*
 * A clickable row with a name, an optional tip, an optional left icon and a value text, filled
 * from the same ActionLayout styled attributes as the plain row but inflated from
 * c_action_layout4. There is no default icon: without one, the icon view is hidden and the content
 * block gets a left margin instead. A click listener is set on both the row and the value text,
 * and setTips and setValue update those texts later.
 */
package com.galsalor.xiaodinganfang.ui.widget.actionLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.R;

public class ActionLayoutWithMultiValue extends RelativeLayout {
	private Drawable mIcon;
	private String mName;
	private String mTip;
    private AppCompatTextView mTvName;
    private AppCompatTextView mTvTips;
	private AppCompatImageView mIvIcon;

	private AppCompatTextView mTextVal;
	private LinearLayout llContent;

	public ActionLayoutWithMultiValue(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionLayoutWithMultiValue(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.c_action_layout4, this, true);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionLayout);
		init(ta);
	}
	
	private void init(TypedArray ta){
		setClickable(true);

		//获取自定义属性值
		mIcon = ta.getDrawable(1);
		mName = ta.getString(2);
		// This uses isEmpty, so both a missing name and an empty name get the placeholder.
		if(TextUtils.isEmpty(mName)){
			mName =  "未设置";
		}
		mTip = ta.getString(5);

		//加载控件
		mTvName = findViewById(R.id.action_layout_tvAction);
		mTvTips = findViewById(R.id.action_layout_tvActionTips);
		mTextVal = findViewById(R.id.action_layout_value);
        mIvIcon = findViewById(R.id.action_layout_ivLeftIcon);
		llContent = findViewById(R.id.llContent);

		//添加数据
		mTvName.setText(mName);

		// An empty tip is hidden here, but the setText below still runs with whatever value was
		// read.
		if(TextUtils.isEmpty(mTip)){
            mTvTips.setVisibility(View.GONE);
		}
		mTvTips.setText(mTip);

		if(null != mIcon){
			mIvIcon.setImageDrawable(mIcon);
		}else{
			mIvIcon.setVisibility(GONE);
			LayoutParams layoutParams = (LayoutParams) llContent.getLayoutParams();
			layoutParams.leftMargin=getResources().getDimensionPixelSize(R.dimen.activity_margin_left_right);
			llContent.setLayoutParams(layoutParams);
		}

		ta.recycle();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The value text gets the same listener, so a tap on it runs the same handler as a tap
		// anywhere else on the row.
		mTextVal.setOnClickListener(l);
		super.setOnClickListener(l);
	}

	public void setTips(String tips){
		if(TextUtils.isEmpty(tips)){
            mTvTips.setVisibility(View.GONE);
		}else{
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(tips);
		}
	}

	/**
	 * A null or empty value hides the value text; any other value makes it visible and shows it.
	 */
	public void setValue(String value) {
		if (TextUtils.isEmpty(value)) {
			mTextVal.setVisibility(View.GONE);
		} else {
			mTextVal.setVisibility(View.VISIBLE);
			mTextVal.setText(value);
		}
	}
}
