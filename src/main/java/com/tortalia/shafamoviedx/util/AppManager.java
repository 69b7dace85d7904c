/*
 * Keeps a static stack of registered activities. addActivity pushes one, and finishActivity pops
 * and finishes the most recent one.
 */
package com.tortalia.shafamoviedx.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：addActivity 入栈，finishActivity() 结束栈顶（最后加入）的Activity。
 */
public class AppManager {

	/**
	 * Static, so every caller of getAppManager shares one stack. It is created on the first
	 * addActivity.
	 */
	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）；栈为空时什么也不做
	 */
	public void finishActivity() {
		if (activityStack == null || activityStack.isEmpty()) {
			return;
		}
		// The activity is removed even if it is already finishing; finish is called only when it
		// is not.
		Activity activity = activityStack.pop();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
