/*
 * Hosts a two-page ViewPager of download lists: completed downloads at index 0 and active
 * downloads at index 1. Both the tab views and page swipes move the selection; either path resets
 * the edit mode of the page being left, swaps which edit button is visible, and recolours the tab
 * labels and indicator bars. A red badge shows how many stored downloads are not yet done. The
 * badge views and initPoint are static, so the count can be refreshed without a reference to this
 * activity while isStart is true.
 */
package com.tortalia.shafamoviedx;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.DownloadingAdapter;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.MyMessageBean;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.util.ArrayList;
import java.util.List;

public class PersonDownloadActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_downloadcomplete, mUnReadMessageCount,
			tv_content, edit_downloading, edit_downloadcomplate;
	private RelativeLayout tv_downloading;
	/**
	 * Static so that initPoint, which is static, can reach the badge. initView sets these fields,
	 * and onDestroy clears them.
	 */
	public static RelativeLayout rl_red_point;
	public static TextView tv_red_point;

	private PagerTabStrip pagerTabStrip;
	private MyViewPagerAdapter adapter;
	private ViewPager m_vp;
	private ArrayList<Fragment> fragmentList;
	private ArrayList<String> titleList;
	private LinearLayout download_back;

	private static int mSelectPosition = -1;
	private static List<MyMessageBean> mBeanList;
	private static int pageNo = 1;

	// 用来保存登录用户的userid
	private static String userid = "";

	/**
	 * True from onCreate until onDestroy of this screen.
	 */
	public static boolean isStart = false;

	private List<ActionBar.Tab> tablist = new ArrayList<ActionBar.Tab>();
	private DownloadingFragment mfragment_systemmessage;
	private DownloadCompleteFragment mfragment_mymessage;

	private View bottom_Layout_downloading;
	private View bottom_Layout_downloadcomplete;
	/**
	 * 0 for the completed page and 1 for the downloading page, matching the ViewPager index.
	 */
	private int fragmentstate = 0;
	private ImageView download_img1, download_img2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_download);
		isStart = true;
		initView();
		// Must run after initView, because initPoint dereferences rl_red_point and tv_red_point.
		initPoint();

	}

	@Override
	protected void onDestroy() {
		isStart = false;
		// Clears the static references only while they still point at this instance's view, so a
		// newer instance that has already replaced them keeps a working badge.
		if (rl_red_point == findViewById(R.id.rl_red_point)) {
			rl_red_point = null;
			tv_red_point = null;
		}
		super.onDestroy();
	}

	private void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		rl_red_point = (RelativeLayout) findViewById(R.id.rl_red_point);
		tv_red_point = (TextView) findViewById(R.id.tv_red_point);
		tv_downloadcomplete = (TextView) findViewById(R.id.tv_downloadcomplete);
		tv_downloading = (RelativeLayout) findViewById(R.id.tv_downloading);
		edit_downloading = (TextView) findViewById(R.id.edit_or_complete_downloading);
		edit_downloadcomplate = (TextView) findViewById(R.id.edit_or_complete_downloadcomplete);

		bottom_Layout_downloading = findViewById(R.id.ll_downloading);
		bottom_Layout_downloadcomplete = findViewById(R.id.ll_downloadcomplete);
		tv_downloadcomplete.setOnClickListener(this);
		tv_downloading.setOnClickListener(this);

		download_img1 = (ImageView) findViewById(R.id.download_img1);
		download_img2 = (ImageView) findViewById(R.id.download_img2);

		userid = "";

		download_back = (LinearLayout) findViewById(R.id.download_back);

		download_back.setOnClickListener(this);

		titleList = new ArrayList<String>();

		m_vp = (ViewPager) findViewById(R.id.viewpager);
		mfragment_systemmessage = new DownloadingFragment();
		mfragment_mymessage = new DownloadCompleteFragment();

		fragmentList = new ArrayList<Fragment>();
		// The order fixes the page indexes that onPageSelected and the tab clicks rely on: 0 is
		// completed and 1 is downloading.
		fragmentList.add(mfragment_mymessage);
		fragmentList.add(mfragment_systemmessage);
		adapter = new MyViewPagerAdapter(getSupportFragmentManager());
		m_vp.setAdapter(adapter);
		m_vp.setOnPageChangeListener(mPageChangeListener);

	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Both bottom bars are hidden on every page change, so neither page's edit bar stays
			// on screen after a switch.
			if (position == 0) {
				ClickStatistics.addClick(mContext, "android1_event131");
				fragmentstate = 0;
				bottom_Layout_downloadcomplete.setVisibility(View.GONE);
				bottom_Layout_downloading.setVisibility(View.GONE);
				hidesysfragment();
				adapter.notifyDataSetChanged();
			} else if (position == 1) {
				ClickStatistics.addClick(mContext, "android1_event132");

				fragmentstate = 1;
				bottom_Layout_downloadcomplete.setVisibility(View.GONE);
				bottom_Layout_downloading.setVisibility(View.GONE);
				hidemyfragment();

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
	 * Selecting the completed page shows its edit button reset to "编辑", hides the downloading
	 * page's button, and takes the downloading list out of delete mode. This needs
	 * DownloadingFragment.sys_adapter to exist already.
	 */
	void hidesysfragment() {
		edit_downloadcomplate.setVisibility(View.VISIBLE);
		edit_downloadcomplate.setText("编辑");
		edit_downloading.setVisibility(View.GONE);
		DownloadingFragment.sys_adapter.setPressedDelete(false);
		DownloadingFragment.sys_adapter.notifyDataSetChanged();
		tv_downloadcomplete.setTextColor(getResources().getColor(
				R.color.blue_button_bg));
		tv_content.setTextColor(Color.parseColor("#000000"));
		download_img1.setBackgroundColor(getResources().getColor(
				R.color.blue_button_bg));
		download_img2.setBackgroundColor(Color.parseColor("#e6e6e6"));

	}

	/**
	 * Mirror of hidesysfragment for the downloading page: it resets the completed list's delete
	 * mode through DownloadCompleteFragment.my_adapter and highlights the downloading tab.
	 */
	void hidemyfragment() {

		edit_downloadcomplate.setVisibility(View.GONE);
		edit_downloading.setVisibility(View.VISIBLE);
		edit_downloading.setText("编辑");
		DownloadCompleteFragment.my_adapter.setPressedDelete(false);
		DownloadCompleteFragment.my_adapter.notifyDataSetChanged();

		tv_content.setTextColor(getResources().getColor(
				R.color.blue_button_bg));
		tv_downloadcomplete.setTextColor(Color.parseColor("#000000"));
		download_img1.setBackgroundColor(Color.parseColor("#e6e6e6"));
		download_img2.setBackgroundColor(getResources().getColor(
				R.color.blue_button_bg));

	}

	// 判断小红点数量
	public static void initPoint() {
		// Reloads the download records from the database into DownloadingAdapter.fromapplist, then
		// counts the entries whose isdone is not "1". For flags "1", "0", "0", the badge shows
		// "2"; a count of 0 hides it.
		DownloadingAdapter.getDownloadBeanFormDb(mContext);
		List<DownloadingMovie> list = DownloadingAdapter.fromapplist;
		int s = 0;
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getIsdone().equals("1")) {
				s++;
			}
		}
		if (s == 0) {
			rl_red_point.setVisibility(View.GONE);
		} else {

			rl_red_point.setVisibility(View.VISIBLE);
			tv_red_point.setText("" + s);
		}
	}

	@Override
	public void initWidget() {

	}

	@Override
	public void initData() {

	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		FragmentManager fm;
		int id;

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {

			// Each call builds new fragment instances and a new fragmentList, then returns the
			// entry at the given position.
			mfragment_mymessage = new DownloadCompleteFragment();
			mfragment_systemmessage = new DownloadingFragment();
			fragmentList = new ArrayList<Fragment>();
			fragmentList.add(mfragment_mymessage);
			fragmentList.add(mfragment_systemmessage);

			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			// Always 2, because getItem and initView both fill the list with two fragments.
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titleList.get(position);
		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.download_back:
			ClickStatistics.addClick(mContext, "android1_event135");
			this.finish();
			break;
		// Mirrors onPageSelected: the tab updates the state directly, then setCurrentItem moves
		// the pager.
		case R.id.tv_downloadcomplete:
			ClickStatistics.addClick(mContext, "android1_event131");
			fragmentstate = 0;
			hidesysfragment();
			edit_downloadcomplate.setText("编辑");
			m_vp.setCurrentItem(0);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_downloading:
			ClickStatistics.addClick(mContext, "android1_event132");
			fragmentstate = 1;
			hidemyfragment();
			edit_downloading.setText("编辑");
			m_vp.setCurrentItem(1);
			adapter.notifyDataSetChanged();

			break;
		}

	}

}
