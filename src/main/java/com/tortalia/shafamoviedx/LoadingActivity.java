/*
 * Runs a timed splash slideshow. Each page's display time, in seconds, schedules a one-shot
 * TimerTask, whose run posts EVENT_LOCK_WINDOW to a main-thread Handler. That handler advances the
 * ViewPager and schedules the next page. Touches pause and restart the countdown, and swipes
 * resync currentItem through the page listener. The slideshow ends in TabHostMainActivity when the
 * timer runs past the last page, when the user drags beyond the last page, or when the skip image
 * is tapped; tapping a page opens it in UrlActivity instead. onPause cancels the pending task and
 * onResume reschedules it, so the countdown runs only while the activity is in the foreground.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortalia.shafamoviedx.adapter.LoadingPagerAdapter;
import com.tortalia.shafamoviedx.bean.LoadingBean;
import com.tortalia.shafamoviedx.view.PageControl;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the splash pages passed in "listLoad" and advances them on a timer. After the last page it
 * opens TabHostMainActivity and finishes, forwarding the web link's "pid" (with "bookedChannels" and
 * "receiveCode") only when pid is non-empty.
 */
public class LoadingActivity extends Activity implements LoadingPagerAdapter.OnLoadingItemClickListener, View.OnClickListener {
	private ViewPager viewPager;
	private PageControl mPageControl;
	private Handler mHandler;
	private Timer mTimer;
	private MyTimerTask mTimerTask;
	private ArrayList<LoadingBean> loadbeans;
	/**
	 * Index the handler shows next when isMunal is false; right after a swipe it holds the page
	 * just selected instead.
	 */
	private int currentItem = 0;
	/**
	 * Set true once a drag enters settling; stays false when a drag ends without moving to another
	 * page.
	 */
	private boolean isScrolled;
	private final int EVENT_LOCK_WINDOW = 0x0100;
	/**
	 * True after onPageSelected, telling the handler that currentItem still names the visible page
	 * and must be advanced first; the handler clears it after its own page change.
	 */
	private boolean isMunal=true;
	private ImageView loadingtiaoguo;
	private String pid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// The launching intent must carry extras with the "listLoad" list; getExtras() returns
		// null otherwise and this line throws.
		loadbeans = this.getIntent().getExtras().getParcelableArrayList("listLoad");
		pid = this.getIntent().getStringExtra("pid");
		loadingtiaoguo = (ImageView) findViewById(R.id.loadingtiaoguo);
		loadingtiaoguo.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.loading_swip_pager);
		viewPager.setSystemUiVisibility(2);
		viewPager.setAdapter(new LoadingPagerAdapter(this, this.loadbeans, this));
		mPageControl = (PageControl) findViewById(R.id.loading_swip_pagecontrol);
		// With an empty list the page control keeps its defaults, and the first tick finds
		// currentItem past the end and goes straight to the tab screen.
		if (this.loadbeans.size() != 0) {
			mPageControl.setPageCount(this.loadbeans.size());
			mPageControl.setInactiveDrawable(getResources().getDrawable(R.drawable.pagecotrol_inactive1));
			mPageControl.setActiveDrawable(getResources().getDrawable(R.drawable.pagecotrol_active1));
		}

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case EVENT_LOCK_WINDOW:
					 // Example with three pages: after a swipe to page 1, currentItem is 1 and
					 // isMunal is true, so it becomes 2 here and page 2 is shown; on the automatic
					 // path currentItem was already post-incremented below.
					 if(isMunal){
						 currentItem++;
					 }
					 if(currentItem<loadbeans.size()){
						 viewPager.setCurrentItem(currentItem, true);
						 isMunal=false;
						 // The next tick is timed by the newly shown page's own display time;
						 // start cancels any task still pending.
						 start(loadbeans.get(currentItem).getPicDisplayTime());
						 currentItem++;
					 }else{
						 // Reached when currentItem has run past the last index; this is the same
						 // hand-off as the skip button and the overscroll case.
						 Intent intenttTab = new Intent(LoadingActivity.this, TabHostMainActivity.class);
						 if(pid!=null&&!(pid.equals(""))){
							 intenttTab.putExtra("pid", pid);
							 intenttTab.putExtra("bookedChannels", getIntent().getStringExtra("bookedChannels"));
							 intenttTab.putExtra("receiveCode", getIntent().getStringExtra("receiveCode"));
				         }
				         startActivity(intenttTab);
				         LoadingActivity.this.finish();
				        }
					break;
				}
			}
		};

		// Daemon timer shared by every scheduled MyTimerTask; onDestroy cancels it and nulls the
		// field, which turns later start calls into no-ops.
		mTimer = new Timer(true);

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Holding a finger on the pager cancels the pending tick, and lifting it restarts
				// a fixed 3-second countdown regardless of the page's display time.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					stop();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					start(3);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				}
				// Returning false leaves the event to the ViewPager so swiping still works.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPageControl.setCurrentPage(position);
				currentItem = position;
				isMunal=true;
				start(loadbeans.get(position).getPicDisplayTime());
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				if (position == loadbeans.size() - 1) {
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// States follow ViewPager's scroll constants: 1 dragging, 2 settling, 0 idle.
				switch (state) {
				case 1:
					isScrolled = false;
					break;
				case 2:
					isScrolled = true;
					break;

				case 0:
					// Idle on the last page with no settling phase means the user dragged past the
					// end, which leaves the splash just like the skip button.
					if (viewPager.getCurrentItem() == loadbeans.size() - 1
							&& !isScrolled) {
						Intent intenttTab = new Intent(LoadingActivity.this, TabHostMainActivity.class);
						if(pid!=null&&!(pid.equals(""))){
							 intenttTab.putExtra("pid", pid);
							 intenttTab.putExtra("bookedChannels", getIntent().getStringExtra("bookedChannels"));
							 intenttTab.putExtra("receiveCode", getIntent().getStringExtra("receiveCode"));
				         }
					    startActivity(intenttTab);
						LoadingActivity.this.finish();
					}
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Beyond the last page, use a 1-second delay so the handler leaves quickly.
		if (currentItem < loadbeans.size()) {
			start(loadbeans.get(currentItem).getPicDisplayTime());
		} else {
			start(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private void stop() {
		// 停止定时器
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
		}
	}

	/**
	 * Replaces any pending task with a one-shot task firing after perior seconds, e.g. 3 gives
	 * 3000 ms; a TimerTask cannot be scheduled twice, hence a new instance each time.
	 */
	private void start(int perior) {
		// 开始定时
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			mTimer.schedule(mTimerTask, perior * 1000);
		}
	}

	@Override
	public void onItemClick(LoadingBean object) {
		Intent intent = new Intent(this, UrlActivity.class);
		intent.putExtra("url", object.getPicUrl());
		intent.putExtra("name", object.getPicName());
		intent.putExtra("from", "loading");
		startActivity(intent);
		// Cancelling the pending tick keeps it from opening the tab screen after the user chose a
		// page's link.
		stop();
		this.finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadingtiaoguo:
			Intent intent = new Intent(this, TabHostMainActivity.class);
			if(pid!=null&&!(pid.equals(""))){
				 intent.putExtra("pid", pid);
				 intent.putExtra("bookedChannels", getIntent().getStringExtra("bookedChannels"));
				 intent.putExtra("receiveCode", getIntent().getStringExtra("receiveCode"));
	         }
			startActivity(intent);
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Skipping super for the back key means the default back handling never starts, so
			// back does not close the splash.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// run executes on the timer's background thread, so the page change is handed to
			// mHandler to touch views on the main thread.
			Message message = mHandler.obtainMessage(EVENT_LOCK_WINDOW);
			message.sendToTarget();
		}
	}

}
