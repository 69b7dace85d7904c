/*
 * Shows the user's messages and system messages as two ViewPager pages, indexed 0 and 1. A tab
 * click and a page swipe both restyle the tab labels and indicators, and they turn off delete mode
 * in the other page's adapter through the static adapters of the fragment classes. Opening the
 * system page clears the unread dot and stores sysmessage_isallread=true in the "push"
 * preferences, so the dot stays hidden on later visits. initWidget also puts today's and
 * yesterday's dates, formatted as yyyy-MM-dd, into public static fields.
 */
package com.tortalia.shafamoviedx;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.MyMessageBean;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonMsgListActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout back;
	private ViewPager m_vp;
	private ImageView img1, img2;
	private TextView tv_message, tv_sysmessage, edit_sys_message,
			edit_message;
	private View bottom_Layout_sys_message, bottom_Layout_message;
	private ArrayList<Fragment> fragmentList;
	private List<ActionBar.Tab> tablist = new ArrayList<ActionBar.Tab>();
	private static List<MyMessageBean> mBeanList;

	private ArrayList<String> titleList;

	private static int pageNo = 1;
	/**
	 * Static, and reset to "" each time initWidget runs.
	 */
	private static String userid = "";

	/**
	 * Static and public; it holds the network state found in initWidget.
	 */
	public static boolean isweb;

	public static String strnow;
	public static String stryes;
	private SimpleDateFormat sdf;
	private MyMessageFragment mfragment_mymessage;
	private SystemMessageFragment mfragment_systemmessage;

	private TextView mUnReadMessageCount;
	private MyViewPagerAdapter adapter;
	private boolean isAllRead;
	private ImageView isread_sysmessage;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor edit;
	protected static int mSelectPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_message);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		// One day is 1000*60*60*24 = 86,400,000 ms, which fits in an int, so yesterday is exactly
		// 24 hours before now.
		Date yesday = new Date((now.getTime() - 1000 * 60 * 60 * 24));

		strnow = sdf.format(now);
		stryes = sdf.format(yesday);

		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_sysmessage = (TextView) findViewById(R.id.tv_sysmessage);
		edit_sys_message = (TextView) findViewById(R.id.edit_or_complete_sysmessage);
		edit_message = (TextView) findViewById(R.id.edit_or_complete_mymessage);

		bottom_Layout_sys_message = findViewById(R.id.ll_sysmessage);
		bottom_Layout_message = findViewById(R.id.ll_mymessage);
		isread_sysmessage = (ImageView) findViewById(R.id.isread_sysmessage);
		// Mode 0 is MODE_PRIVATE; the same editor is used later to write the all-read flag.
		sharedPreferences = mContext.getSharedPreferences("push", 0);
		edit = sharedPreferences.edit();
		Log.i("sharedPreferences.sysmessage_isallread",sharedPreferences.getBoolean("sysmessage_isallread", false) + "as");
		// A missing or false flag leaves the unread dot visible.
		if (sharedPreferences.getBoolean("sysmessage_isallread", false)) {
			Log.i("aa", "aa");
			isread_sysmessage.setVisibility(View.GONE);
		} else if (!sharedPreferences.getBoolean("sysmessage_isallread", false)) {
			Log.i("bb", "bb");
			isread_sysmessage.setVisibility(View.VISIBLE);
		}
		tv_message.setOnClickListener(this);
		tv_sysmessage.setOnClickListener(this);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		userid = "";
		back = (LinearLayout) findViewById(R.id.message_back);
		back.setOnClickListener(this);

		// 标题List
		titleList = new ArrayList<String>();

		m_vp = (ViewPager) findViewById(R.id.viewpager);

		isweb = isNetworkAvailable(PersonMsgListActivity.this);
		mfragment_mymessage = new MyMessageFragment();
		mfragment_systemmessage = new SystemMessageFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mfragment_mymessage);
		fragmentList.add(mfragment_systemmessage);
		// getCount reads fragmentList, which already holds two fragments at this point, so the
		// pager has two pages.
		adapter = new MyViewPagerAdapter(getSupportFragmentManager());
		m_vp.setAdapter(adapter);
		m_vp.setOnPageChangeListener(mPageChangeListener);
		
		
	}


	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Both pages hide the two bottom edit bars; only the system page also clears the
			// unread dot and stores the all-read flag.
			if (position == 0) {
				ClickStatistics.addClick(mContext, "android1_event137");
				bottom_Layout_message
						.setVisibility(View.GONE);
				bottom_Layout_sys_message
						.setVisibility(View.GONE);
				hidesysfragment();
				adapter.notifyDataSetChanged();
			} else if (position == 1) {
				ClickStatistics.addClick(mContext, "android1_event138");
				bottom_Layout_message
						.setVisibility(View.GONE);
				bottom_Layout_sys_message
						.setVisibility(View.GONE);
				hidemyfragment();
				isread_sysmessage.setVisibility(View.GONE);
				edit.putBoolean("sysmessage_isallread", true);
				// commit writes the flag synchronously, so it is already saved by the time the
				// next screen reads the preferences.
				edit.commit();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Styles page 0 as active and turns off delete mode in SystemMessageFragment.sys_adapter,
	 * which must already exist because it is read through a static field.
	 */
	void hidesysfragment() {
		edit_message.setVisibility(View.VISIBLE);
		edit_message.setText("编辑");
		edit_sys_message.setVisibility(View.GONE);
		SystemMessageFragment.sys_adapter.setPressedDelete(false);
		SystemMessageFragment.sys_adapter.notifyDataSetChanged();
		tv_message.setTextColor(getResources().getColor(R.color.blue_button_bg));
		tv_sysmessage.setTextColor(Color.parseColor("#000000"));
		img1.setBackgroundColor(getResources().getColor(R.color.blue_button_bg));
		img2.setBackgroundColor(Color.parseColor("#e6e6e6"));
	}

	/**
	 * The mirror of hidesysfragment: page 1 is styled as active, and delete mode is turned off in
	 * MyMessageFragment.my_adapter.
	 */
	void hidemyfragment() {
		edit_message.setVisibility(View.GONE);
		edit_sys_message.setVisibility(View.VISIBLE);
		edit_sys_message.setText("编辑");
		MyMessageFragment.my_adapter.setPressedDelete(false);
		MyMessageFragment.my_adapter.notifyDataSetChanged();
		tv_sysmessage.setTextColor(getResources().getColor(R.color.blue_button_bg));
		tv_message.setTextColor(Color.parseColor("#000000"));
		img1.setBackgroundColor(Color.parseColor("#e6e6e6"));
		img2.setBackgroundColor(getResources().getColor(R.color.blue_button_bg));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		// Does the same restyling as a swipe; setCurrentItem also triggers onPageSelected when the
		// page actually changes.
		case R.id.tv_message:
			ClickStatistics.addClick(mContext, "android1_event137");
			hidesysfragment();
			edit_message.setText("编辑");
			m_vp.setCurrentItem(0);
			adapter.notifyDataSetChanged();
			break;

		// Besides switching to page 1, a click here marks system messages as read, just as swiping
		// to this page does.
		case R.id.tv_sysmessage:
			ClickStatistics.addClick(mContext, "android1_event138");
			hidemyfragment();
			edit_sys_message.setText("编辑");
			m_vp.setCurrentItem(1);
			isread_sysmessage.setVisibility(View.GONE);
			edit.putBoolean("sysmessage_isallread", true);
			edit.commit();
			adapter.notifyDataSetChanged();
			break;
		case R.id.message_back:
			ClickStatistics.addClick(mContext, "android1_event141");
			finish();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		int id;
		FragmentManager fm;

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {

			// Builds both fragments anew on each call, replaces the fields and the list, and
			// returns the fragment for the requested position. FragmentPagerAdapter calls this
			// only when its fragment manager holds no fragment for that position yet.
			mfragment_mymessage = new MyMessageFragment();
			mfragment_systemmessage = new SystemMessageFragment();
			fragmentList = new ArrayList<Fragment>();
			fragmentList.add(mfragment_mymessage);
			fragmentList.add(mfragment_systemmessage);
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

}
