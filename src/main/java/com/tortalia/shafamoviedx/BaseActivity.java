/*
 * Base for screens whose subclasses build their views in initWidget() and then load data in
 * initData(), with every click routed through onClickEvent. It also holds the shared DBManager and
 * a static reference to the current screen.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.ConnectionUtil;

/**
 * 界面基类：onCreate 中依次调用 initWidget()、initData()，点击事件统一交给 onClickEvent(View)。
 * mContext 为静态字段，子类的静态方法（如 initPoint）也用它，onCreate 时先于 initWidget 赋值。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public static SofaApplication sofaApplication;
	protected static Context mContext;
	/** 各界面共用的数据库（打开一次，不关闭） */
	public static DBManager mgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sofaApplication = SofaApplication.getInstence();
		// mContext is set before initWidget runs, so static helpers in subclasses can use it
		// during setup.
		mContext = this;
		// The database is created once, from the application context, and reused by every later
		// screen.
		if (mgr == null) {
			mgr = new DBManager(getApplicationContext());
		}
		initWidget();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		// A newer screen may already have replaced mContext in its own onResume, so it is cleared
		// only if it still points here.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	public abstract void initWidget();

	public abstract void initData();

	public abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		return ConnectionUtil.isNetworkConnected(context);
	}
}
