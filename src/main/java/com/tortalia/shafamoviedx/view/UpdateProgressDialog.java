/*
 * Downloads an update APK into the app's external files "download" folder while showing a progress
 * bar, then opens the system installer on it. Download state lives in static fields, so netChange
 * can restart the transfer without a dialog reference. The library callbacks post DOWNLOAD and
 * DOWNLOAD_FINISH messages to mHandler, which moves the bar or calls installApk. onStart registers
 * a package-added receiver that relaunches the app once its own package is installed, and onStop
 * removes it. The cancel image either shuts the app down for a forced update or, when opened with
 * fromwhere 1, broadcasts the startinit action.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class UpdateProgressDialog extends Dialog {

	/**
	 * These fields are static so that netChange, which has no instance, can reuse the URL, save
	 * path and name; each new dialog overwrites them.
	 */
	private static String mDownloadPath;
	// 保存APK更新的进度
	private static int progress;
	private static ProgressBar mProgress;
	/**
	 * Set true when a download starts, and false on success, on the completed-file failure or on
	 * user cancel; netChange restarts only while it is true.
	 */
	private static boolean isDownloading = false;
	private static final String help_set_pack = "cn.abc.help";// 助手
	private static final String help_set_name = "cn.abc.help.MainActivity";// 助手
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	// 下载保存路径
	private static String mSavePath;
	// 取消更新
	private boolean cancelUpdate = false;
	private static Context mContext;
	private ImageView ok;
	private static String mApkName;
	private ComponentName help_set;
	private static HttpUtils_2 hud;
	private static HttpHandler handler;
    private boolean isForce;
	/* 1强制2不强制 */
    private int fromwhere;
	/**
	 * Download callbacks only post messages here, so the bar update and the install run on this
	 * handler's thread; DOWNLOAD carries no payload and reads the static progress value.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * fromwhere is 1 from VersionForceDialog and 2 from UpdateVersionDialog, and matters only on
	 * cancel when isForce is false; the dialog is made non-cancelable so only the cancel image
	 * closes it.
	 */
	public UpdateProgressDialog(Context context, int theme,
			String downloadPath, String apkName,boolean isForce,int fromwhere) {
		super(context, theme);
		mContext = context;
		mDownloadPath = downloadPath;
		mApkName = apkName;
		this.setCancelable(false);
		this.isForce=isForce;
		this.fromwhere=fromwhere;
		hud = new HttpUtils_2();
	}

	/* 注册安装广播 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 接到广播后使用最新版本替换
			Uri data = intent.getData();
			// Package-added broadcasts arrive for every installed app; the scheme-specific part of
			// a "package:" URI is the package name, so only an install of this app passes.
			if (data == null || !mContext.getPackageName().equals(data.getSchemeSpecificPart())) {
				return;
			}
			openApk(mContext);
			// After removing itself here, the later unregister in onStop throws
			// IllegalArgumentException, which onStop swallows.
			mContext.unregisterReceiver(broadcastReceiver);
		}
	};

	protected void onStart() {
		// 打开安装广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		mContext.registerReceiver(broadcastReceiver, intentFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			mContext.unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			// 已注销
		}
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_progressupdate);
		downloadApk();
		mProgress = (ProgressBar) findViewById(R.id.progressupdate_progress);
		ok = (ImageView) findViewById(R.id.progressupdate_cancel);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isDownloading is cleared before the request is cancelled, so netChange cannot
				// start it again.
				cancel();
				isDownloading = false;
				if (handler != null) {
					handler.cancel();
				}
				// A forced update cannot be declined: the analytics session is closed, every
				// unfinished activity the application tracks is finished, and the VM exits.
				if (isForce) {
					MobclickAgent.onKillProcess(mContext);
					List<Activity> activitylist = SofaApplication.getInstence()
							.getActivitylist();
					for (int i = 0; i < activitylist.size(); i++) {
						if (!activitylist.get(i).isFinishing()) {
							activitylist.get(i).finish();
						}
					}
					System.exit(0);
				}
				else{
					// Only fromwhere 1 sends the startinit broadcast; UpdateVersionDialog passes
					// 2, so its cancel sends nothing.
					if(fromwhere==1){
						Intent intent = new Intent("com.tortalia.shafamoviedx.startinit");
						mContext.sendBroadcast(intent);
					}
				}
			}

		});

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a full-width window as tall as its content.
		getWindow().setLayout(-1, -2);
	}

	/* 下载apk */
	private void downloadApk() {
		isDownloading = true;
		downloadApkThread();
	}

	/**
	 * Called from outside on network changes; downloadApkThread cancels the current handler before
	 * issuing a new request for the same URL and target file.
	 */
	public static void netChange() {
		if (isDownloading) {
			downloadApkThread();
		}
	}

	private static void downloadApkThread() {
		Log.d("mDownloadPath", "进入测试");
		// When external storage is not mounted nothing is downloaded and no message is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 获得存储卡的路径
			String sdpath = mContext.getExternalFilesDir(null) + "/";
			/*
			 * 安装文件 apk文件的存放路径
			 */
			mSavePath = sdpath + "download";
			Log.d("mSavePath", mSavePath);
			Log.d("mDownloadPath", mDownloadPath);
			File file = new File(mSavePath);
			// The file name is taken from the URL, replacing the apkName passed to the
			// constructor.
			mApkName = getAPKname(mDownloadPath);
			if (!file.exists()) {
				file.mkdir();
			}
			if (handler != null) {
				handler.cancel();
			}

			handler = hud.download(mDownloadPath, mSavePath + "/" + mApkName,
					true, true, new RequestCallBack<File>() {

						public void onStart() {
						}

						public void onLoading(long total, long current,
								boolean isUploading) {
							// Percentage of bytes received, e.g. 512 of 2048 bytes gives 0.25 *
							// 100 = 25.
							progress = (int) (((float) current / total) * 100);
							mHandler.sendEmptyMessage(DOWNLOAD);
						}

						public void onSuccess(ResponseInfo<File> responseInfo) {
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							isDownloading = false;
						}

						public void onFailure(HttpException error, String msg) {
							// This failure message is handled as a finished download, so an APK
							// already on disk goes straight to installation.
							if ("maybe the file has downloaded completely".equals(msg)) {
								mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
								// 文件已下载完成
								isDownloading = false;
							} else {
								CustomToast.showToast(mContext, "网络链接失败，请检查您的网络环境", 2000);
							}
						}
					});

		}

	}

	private static String getAPKname(String url) {
		String substring = "";
		if (url != null && url.length() > 0) {
			int one = 0;
			for (int i = url.length() - 1; i >= 0; i--) {
				if (url.charAt(i) == '/') {
					if (one == 0)
						one = i;
				}
			}
			substring = url.substring(one + 1, url.length());
			return substring;
		} else {
			return substring;
		}
	}

	/**
	 * 安装APK文件
	 */
	private static void installApk() {

		File apkfile = new File(mSavePath, mApkName);

		if (!apkfile.exists()) {
			Log.d("apkexists", "false");
			return;
		} else {
			Log.d("apkexists", "true");
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Android 7 and later refuse a file:// address handed to another app: the installer
			// reads the file through the app's FileProvider instead.
			i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile)
					: Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);

			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 打开 助手由包名和类名打开方式
	 */
	@SuppressWarnings("unused")
	private void startApp(ComponentName com, String args) {
		if (com != null) {
			try {
				mContext.getPackageManager().getPackageInfo(
						com.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				CustomToast.showToast(mContext, "没有安装", 2000);
				e.printStackTrace();
			}

			try {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(com);
				if (args != null) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", args);
					intent.putExtras(bundle);
				}
				mContext.startActivity(intent);
			} catch (Exception e) {
				CustomToast.showToast(mContext, "启动异常", 2000);
			}
		}

	}
	
	private void openApk(Context context)
	{
	     // Starts the launcher intent for the app's fixed package name; the install receiver calls
	     // this once the new version is installed.
	     Intent i = context.getPackageManager().getLaunchIntentForPackage("com.tortalia.shafamoviedx");
	     context.startActivity(i);
	}

}
