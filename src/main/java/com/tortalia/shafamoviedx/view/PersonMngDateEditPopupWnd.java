/*
 * A bottom popup with year, month and day wheels, all backed by NumberAdapter, where a wheel index
 * equals the value minus the range minimum. Changing the year or month rebuilds the day adapter
 * only when the month length changes. OK posts the formatted date to PersonEditUserInfoActivity
 * and leaves the popup open; cancel dismisses it.
 */
package com.tortalia.shafamoviedx.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tortalia.shafamoviedx.PersonEditUserInfoActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.third.wheel.OnWheelChangedListener;
import com.tortalia.shafamoviedx.third.wheel.WheelAdapter;
import com.tortalia.shafamoviedx.third.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 修改生日的底部弹出框：年、月、日三个滚轮。
 * 确定时向 PersonEditUserInfoActivity.mHandler 发送 10004，Bundle 的 "birth" 为 "yyyy-MM-dd"；
 * 窗口不在这里关闭，由该页面收到修改结果后 dismiss()。取消或点击窗外直接关闭。
 */
public class PersonMngDateEditPopupWnd extends PopupWindow {

	private static final int MIN_YEAR = 1900;
	/** 没有生日数据时滚轮初始停在的日期 */
	private static final int DEFAULT_YEAR = 1990;

	private View mMenuView;
	private WheelView mYear, mMonth, mDay;
	/**
	 * The current year, read once at construction, is the top of the year range.
	 */
	private final int mMaxYear;

	/**
	 * year "1990", month "05", day "17"; empty strings (no birthday yet) start at DEFAULT_YEAR-01-01.
	 */
	public PersonMngDateEditPopupWnd(Context context, String year, String month, String day) {
		super(context);
		mMaxYear = Calendar.getInstance().get(Calendar.YEAR);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwnd_birth_edit, null);

		mYear = (WheelView) mMenuView.findViewById(R.id.birth_edit_year);
		mMonth = (WheelView) mMenuView.findViewById(R.id.birth_edit_month);
		mDay = (WheelView) mMenuView.findViewById(R.id.birth_edit_day);

		// Input is clamped to 1900..mMaxYear: "1850" gives 1900, "abc" or "" gives 1990, and a
		// future year gives the current year.
		int y = Math.max(MIN_YEAR, Math.min(parse(year, DEFAULT_YEAR), mMaxYear));
		int m = Math.max(1, Math.min(parse(month, 1), 12));
		mYear.setAdapter(new NumberAdapter(MIN_YEAR, mMaxYear, "%d年"));
		mYear.setCurrentItem(y - MIN_YEAR);
		mMonth.setAdapter(new NumberAdapter(1, 12, "%02d月"));
		mMonth.setCurrentItem(m - 1);
		// The day adapter depends on the year and month just set, so it must be built here, before
		// the day item is chosen.
		updateDays();
		// The day is not clamped here; an empty day string gives index 0.
		mDay.setCurrentItem(parse(day, 1) - 1);

		// The number of days follows the chosen year and month (February, leap years).
		OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Only the year and month wheels are listened to, because only they change the month
		// length.
		mYear.addChangingListener(dateChanged);
		mMonth.addChangingListener(dateChanged);

		mMenuView.findViewById(R.id.birth_edit_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.birth_edit_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = Constants.EDIT_BIRTH;
				// Locale.US keeps the digits ASCII on any device locale; year 1990, month 5 and
				// day index 16 give "1990-05-17".
				b.putString("birth", String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(),
						mDay.getCurrentItem() + 1));
				msg.setData(b);
				PersonEditUserInfoActivity.mHandler.sendMessage(msg);
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// A background is needed for a touch outside the window to dismiss it.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	private static int parse(String s, int def) {
		// Surrounding spaces are ignored: " 05 " parses as 5.
		if (s == null || s.trim().equals("")) {
			return def;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private int getYear() {
		// Index 0 is 1900.
		return MIN_YEAR + mYear.getCurrentItem();
	}

	private int getMonth() {
		return mMonth.getCurrentItem() + 1;
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear() removes the current time fields, so only the set year, month and day remain;
		// Calendar months start at 0, hence getMonth() - 1.
		c.clear();
		c.set(getYear(), getMonth() - 1, 1);
		// With a Gregorian calendar, February 2000 gives 29 and February 1900 gives 28.
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		WheelAdapter old = mDay.getAdapter();
		// Moving from January to March keeps the adapter, since both months have 31 days.
		if (old == null || old.getItemsCount() != days) {
			// setAdapter keeps the current day, or moves it to the last day of a shorter month
			mDay.setAdapter(new NumberAdapter(1, days, "%02d日"));
		}
	}

	/** 连续整数 min..max，按 format 显示 */
	private static class NumberAdapter implements WheelAdapter {
		private final int min;
		private final int max;
		private final String format;

		NumberAdapter(int min, int max, String format) {
			this.min = min;
			this.max = max;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive: 1..12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			// The format uses the default locale, unlike the Locale.US date sent on OK.
			return String.format(format, min + index);
		}

		@Override
		public int getMaximumLength() {
			// The last item is taken as the widest one.
			return getItem(getItemsCount() - 1).length();
		}
	}
}
