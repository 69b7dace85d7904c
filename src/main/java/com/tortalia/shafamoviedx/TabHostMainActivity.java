/*
 * Builds the app's four bottom tabs, each backed by its own activity, and publishes a main-thread
 * handler through the static mhandler so other screens can switch tabs or toggle the personal
 * tab's red dot by message code. onCreate adds the tabs, installs its own handler in mhandler,
 * then reads the application's from-H5 flag to forward to a movie detail or coupon screen.
 * onNewIntent repeats that check. onTabChanged records one click statistic per tab. onDestroy
 * drops queued messages and puts back a plain main-looper handler, which has no handleMessage
 * logic and so discards later messages.
 */
package com.tortalia.shafamoviedx;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.util.ClickStatistics;

/**
 * 主界面：底部四个标签（首页、片库、活动、我的）。mhandler 接收其他界面的消息：
 * 2 打开片库并按 id/type 筛选，4/5 显示/隐藏“我的”小红点，7 切到活动标签。
 * 从 H5 打开时（SofaApplication isfromh5 为 1 或 2），再跳到影片详情或领取观影券页面。
 */
@SuppressWarnings("deprecation")
public class TabHostMainActivity extends TabActivity implements TabHost.OnTabChangeListener {

	/**
	 * Tab tags are matched by string in setCurrentTabByTag and onTabChanged, so renaming one here
	 * changes which tab those calls find.
	 */
	private static final String TAB_HOME = "home";
	private static final String TAB_MOBILE = "mobile";
	private static final String TAB_ACTIVITY = "activity";
	private static final String TAB_PERSON = "person";

	/** 主界面已创建：启动页据此跳过开屏 */
	public static boolean tCreat = false;
	/** 主界面创建前收到的消息（如推送的红点）不处理 */
	public static Handler mhandler = new Handler(Looper.getMainLooper());

	private TabHost mTabHost;
	private View mPersonRedPoint;
	private Handler mOwnHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost_main);
		tCreat = true;
		mTabHost = getTabHost();
		addTab(TAB_HOME, "首页", TabHomeActivity.class, R.id.tab_home);
		addTab(TAB_MOBILE, "片库", TabMobileActivity.class, R.id.tab_mobile);
		addTab(TAB_ACTIVITY, "活动", TabActivityActivity.class, R.id.tab_activity);
		// Only the personal tab's red-dot view is kept, because messages 4 and 5 are the only ones
		// that touch a red dot.
		mPersonRedPoint = addTab(TAB_PERSON, "我的", TabPersonMngActivity.class, R.id.tab_person);
		mTabHost.setOnTabChangedListener(this);
		// Both fields get the same handler so that onDestroy can tell whether mhandler still
		// belongs to this instance. Anything sent to the earlier placeholder before this line is
		// not replayed.
		mhandler = mOwnHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					// 首页“更多”：片库已打开时交给它的 mMoreHandler，否则片库创建时按该分类加载
					if (TabMobileActivity.isStart) {
						// Message.obtain(msg) sends a copy, because msg is still in use while
						// handleMessage runs and a Message in use cannot be sent again.
						TabMobileActivity.mMoreHandler.sendMessage(Message.obtain(msg));
					} else {
						SofaApplication.piankuId = msg.getData().getString("id");
						SofaApplication.piankuType = msg.getData().getString("type");
						SofaApplication.isPianKuFromMore = true;
						SofaApplication.isCreatePianku = false;
					}
					// The tab is switched in both branches after the filter is handed over, so the
					// library tab either has already received the filter or reads it when it is
					// created.
					mTabHost.setCurrentTabByTag(TAB_MOBILE);
					break;
				case 4:
					mPersonRedPoint.setVisibility(View.VISIBLE);
					break;
				case 5:
					mPersonRedPoint.setVisibility(View.GONE);
					break;
				case 7:
					mTabHost.setCurrentTabByTag(TAB_ACTIVITY);
					break;
				}
			}
		};
		// Runs last, after every tab exists, so the forwarded screen opens on top of a fully built
		// main screen.
		openFromH5(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this activity is reused instead of recreated, the H5 extras arrive here and not
		// through onCreate.
		openFromH5(intent);
	}

	private View addTab(String tag, String name, Class<?> cls, int id) {
		// Inflating with a null parent means the root's XML layout params are ignored; TabHost
		// attaches the indicator and sizes it itself.
		View indicator = LayoutInflater.from(this).inflate(R.layout.item_tabhost_indicator, null);
		indicator.setId(id);
		((TextView) indicator.findViewById(R.id.tabhost_name)).setText(name);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, cls)));
		// The return value is the red dot inside this indicator; callers other than the personal
		// tab ignore it.
		return indicator.findViewById(R.id.tabhost_red_point);
	}

	/**
	 * 1：打开影片详情（pid）；2：打开领取观影券页面（bookedChannels、receiveCode），该页面自己清除标记。
	 */
	private void openFromH5(Intent intent) {
		// The flag is read from the application object, while pid and the coupon fields come from
		// the intent passed in. Value 1 is reset to 0 before starting the detail, so a later
		// onNewIntent does not open it again. Any other value starts nothing.
		int isfromh5 = SofaApplication.getInstence().getIsfromh5();
		if (isfromh5 == 1) {
			SofaApplication.getInstence().setIsfromh5(0);
			Intent detail = new Intent(this, DetailMovieActivity.class);
			detail.putExtra("pid", intent.getStringExtra("pid"));
			startActivity(detail);
		} else if (isfromh5 == 2) {
			Intent code = new Intent(this, GetMovieCodeActivity.class);
			code.putExtra("bookedChannels", intent.getStringExtra("bookedChannels"));
			code.putExtra("receiveCode", intent.getStringExtra("receiveCode"));
			startActivity(code);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if (TAB_HOME.equals(tabId)) {
			// Tags other than these four record no click.
			ClickStatistics.addClick(this, Constants.HOME);
		} else if (TAB_MOBILE.equals(tabId)) {
			ClickStatistics.addClick(this, Constants.MOBILE);
		} else if (TAB_ACTIVITY.equals(tabId)) {
			ClickStatistics.addClick(this, Constants.ACTIVITY);
		} else if (TAB_PERSON.equals(tabId)) {
			ClickStatistics.addClick(this, Constants.PERSON);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tCreat = false;
		if (mOwnHandler != null) {
			// A null token removes every pending callback and message of this handler, so nothing
			// still queued touches the destroyed activity's views.
			mOwnHandler.removeCallbacksAndMessages(null);
			// mhandler is replaced only if it still points at this instance's handler; a handler
			// installed later by a newer instance is left alone.
			if (mhandler == mOwnHandler) {
				mhandler = new Handler(Looper.getMainLooper());
			}
		}
	}
}
