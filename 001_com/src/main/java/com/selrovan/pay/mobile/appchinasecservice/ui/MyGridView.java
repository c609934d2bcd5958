package com.selrovan.pay.mobile.appchinasecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 
 * *功能描述：在 ScrollView 中完整展开的 GridView
 */
public final class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
