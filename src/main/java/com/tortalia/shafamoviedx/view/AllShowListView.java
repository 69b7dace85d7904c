package com.tortalia.shafamoviedx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全部展开的ListView：测量时给出足够的高度，所有条目一次显示出来，
 * 用于嵌在ScrollView（首页、VIP页）里面，由外层负责滚动。
 */
public class AllShowListView extends ListView {

	public AllShowListView(Context context) {
		super(context);
	}

	public AllShowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllShowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can carry makes ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
