/*
 * Runs the settings screen: it shows the app version, keeps three check boxes in step with stored
 * preferences, checks the server for a newer build, and logs the user out. The update check runs
 * isUpdate on a worker thread, which reads an XML version document. Its result code (1 forced, 2
 * optional, 3 none or failed) goes to mHandler, which opens a dialog, or is mapped to mHandler1,
 * which shows or hides a badge. Logging out clears the session and share-platform accounts, then
 * calls getVisitor to register the device as a guest. Helpers that measure and clear the cache
 * directories sit alongside.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tortalia.shafamoviedx.bean.UserInfo;
import com.tortalia.shafamoviedx.bean.VisitorBean;
import com.tortalia.shafamoviedx.config.AppConfig;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.LogoutResponse;
import com.tortalia.shafamoviedx.util.AppManager;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.util.UpdateUtil;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.view.SettingUpdateDialog;
import com.tortalia.shafamoviedx.view.UpdateVersionDialog;
import com.tortalia.shafamoviedx.view.VersionForceDialog;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;

public class PersonSettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private LinearLayout back;
	private LinearLayout mUpdate;
	private TextView mExistLogin;
	private CheckBox mWIFIDownloadCheck;
	private CheckBox mWIFIPlayCheck;
	private CheckBox mMessageAlertCheck;
	private TextView mCacheText;
	private ImageView mUpdateNew;
	private SharedPreferences sharedPreferences;
	/**
	 * The dialog references and mMap are static, so they are shared by every instance of this
	 * screen and outlive it.
	 */
	private static SettingUpdateDialog sud;
	private static UpdateVersionDialog uvd;
	private static VersionForceDialog vfd;
	public static String version;
	private static RequestMaker mRequestMaker;
	/**
	 * Set before the update button starts a check and cleared when mHandler handles any message,
	 * so a second tap does nothing while a check is pending.
	 */
	static boolean isStarted = false;
	/**
	 * Parsed update document, written by isUpdate only after the "version" entry parses as an int;
	 * mHandler reads "url", "name", "versionname" and "updatedetail" from it for codes 1 and 2.
	 */
	private static HashMap<String, String> mMap;
	private TextView version_now;
	/**
	 * Built during field initialisation on the thread that creates the activity, so its callback
	 * runs there; worker threads post result codes here so dialogs are created on that thread.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Besides update codes, this handler also receives Constants.FINISHACTIVITY from the
			// logout paths.
			case Constants.FINISHACTIVITY:
				AppManager.getAppManager().finishActivity();
				break;
			case 1:
				vfd = new VersionForceDialog(PersonSettingActivity.this,
						R.style.MyDialog, mMap.get("url"), mMap.get("name"),
						true, mMap.get("versionname"), mMap.get("updatedetail"));
				vfd.show();
				isStarted = false;
				break;
			case 2:
				uvd = new UpdateVersionDialog(PersonSettingActivity.this,
						R.style.MyDialog, mMap.get("url"), mMap.get("name"),
						mMap.get("versionname"), mMap.get("updatedetail"));
				uvd.show();
				break;
			case 3:
				sud = new SettingUpdateDialog(PersonSettingActivity.this,
						R.style.MyDialog);
				sud.show();
				break;
			default:
				break;
			}
			isStarted = false;
			// Returning false lets Handler.handleMessage run as well after this callback.
			return false;
		}
	});
	/**
	 * Drives only the new-version badge: 0 shows it and 1 hides it, as sent by
	 * runCheckVersionUpdate2.
	 */
	private Handler mHandler1 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				mUpdateNew.setVisibility(View.VISIBLE);
				break;
			case 1:
				mUpdateNew.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		// The layout must be set before initFindId, because every findViewById there depends on
		// it.
		setContentView(R.layout.activity_setting);

		sharedPreferences = this.getSharedPreferences("setting", Context.MODE_PRIVATE);

		initFindId();
		initSetClick();
		// Sets the Wi-Fi play box from the application flag; initSetClick has already attached
		// this activity as listener, so the change also reaches onCheckedChanged.
		if (sofaApplication.isTipWifiChange()) {
			mWIFIPlayCheck.setChecked(true);
		} else {
			mWIFIPlayCheck.setChecked(false);
		}
	}

	/**
	 * Builds the task started by the update button. isUpdate does network I/O, so it runs on the
	 * new thread and only its int result crosses back to mHandler.
	 */
	private Runnable runCheckVersionUpdate() {

		Runnable run = new Runnable() {

			@Override
			public void run() {
				Log.d("thread111111", "11111111111");
				// Gives the worker thread a Looper.
				Looper.prepare();
				int isNeedForceUpdate = isUpdate();
				Log.d("isNeedForceUpdate", isNeedForceUpdate + "");
				mHandler.sendEmptyMessage(isNeedForceUpdate);
			}
		};
		return run;
	}

	private void initFindId() {
		mRequestMaker = RequestMaker.getInstance();
		version = getVersion();
		version_now = (TextView) findViewById(R.id.version_now);
		boolean iscdn = false;

		try {
			// The "cdn" flag from the private "setting" preferences picks the version suffix, e.g.
			// name "2.1" shows "V2.1t" when true and "V2.1f" when false or missing.
			iscdn = this.sharedPreferences.getBoolean("cdn", false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		if (iscdn) {
			version_now.setText(version + "t");
		} else {
			version_now.setText(version + "f");
		}

		back = (LinearLayout) findViewById(R.id.settingback);
		mUpdate = (LinearLayout) findViewById(R.id.personalsetting_update);
		mExistLogin = (TextView) findViewById(R.id.logout);
		mExistLogin.setOnClickListener(this);
		Log.d("Clientid", "setting "+sofaApplication.isLogin());
		// The logout entry is shown only to non-visitor sessions; guests registered by getVisitor
		// do not see it.
		if (!sofaApplication.isVisitor()) {
			mExistLogin.setVisibility(View.VISIBLE);
		} else {
			mExistLogin.setVisibility(View.GONE);
		}
		mWIFIDownloadCheck = (CheckBox) findViewById(R.id.personalsetting_wifidownloadcheck);
		mWIFIPlayCheck = (CheckBox) findViewById(R.id.personalsetting_wifiplaymoviecheck);
		mMessageAlertCheck = (CheckBox) findViewById(R.id.personalsetting_messagealertcheck);

		Util.readTextFile();

		mUpdateNew = (ImageView) findViewById(R.id.personalsetting_updateimg);
	}

	private void initSetClick() {
		back.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		findViewById(R.id.personalsetting_downloadpath).setOnClickListener(this);
		mWIFIDownloadCheck.setOnCheckedChangeListener(this);
		mWIFIPlayCheck.setOnCheckedChangeListener(this);
		mMessageAlertCheck.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingback:
			finish();
			break;
		case R.id.personalsetting_downloadpath:
			ClickStatistics.addClick(this, Constants.PERSON_SETTING_DOWNLOAD_PATH);
			startActivity(new Intent(this, PersonSettingDownloadPathActivity.class));
			break;
		case R.id.personalsetting_update:
			ClickStatistics.addClick(this, "android1_event108");
			// Starts at most one check at a time; isStarted is reset by mHandler once the result
			// is handled.
			if (!isStarted) {
				isStarted = true;
				Thread th = new Thread(runCheckVersionUpdate());
				th.start();
			}
			break;
		case R.id.logout:
			Intent intent = new Intent();
			intent.setAction("cn.sofamovie.existsuccess");
			sendBroadcast(intent);
			sofaApplication.userInfo = null;
			sofaApplication.setLoginStatus(false);
			// Posted rather than run directly, so the finish happens after the rest of this logout
			// case has run.
			mHandler.sendEmptyMessage(Constants.FINISHACTIVITY);

			DBManager mgr_message = new DBManager(this);
			// The unread count is re-queried with an empty argument after the user is cleared,
			// then the database is closed right away.
			sofaApplication.messageCount = mgr_message.queryUnReadMessageCount("");
			mgr_message.closeDB();
			sofaApplication.waitforpayCount = 0;
			sofaApplication.setLastLogin(false);
			sofaApplication.clenUserInfo();
			
			// Each platform is unlinked in its own try, so a NullPointerException from one
			// platform does not skip the others.
			try{
				ShareSDK.getPlatform(this,SinaWeibo.NAME).removeAccount(true);
				}catch(NullPointerException e) {
					e.printStackTrace();
					Log.d("msg","用户为手机登录");
				}
				
				try{
					ShareSDK.getPlatform(this, QQ.NAME).removeAccount(true);
					}catch(NullPointerException e) {
						e.printStackTrace();
						Log.d("msg","用户为手机登录");
					}
				
				try{
					ShareSDK.getPlatform(this, Wechat.NAME).removeAccount(true);
					}catch(NullPointerException e) {
						e.printStackTrace();
						Log.d("msg","用户为手机登录");
					}
				// After local logout the device is registered again as a guest, so the app keeps a
				// session.
				getVisitor();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 1 when the server version is newer and the forced flag is set, 2 when newer without
	 * it, and 3 otherwise. For example, server 12 against installed 10 with "true" gives 1, with
	 * "false" gives 2, and server 10 against 10 gives 3.
	 */
	private int isUpdate() {
		URL myURL;
		int i;
		InputStream is = null;
		try {
			myURL = new URL(AppConfig.address(Constants.URL_VERSION_UPDATE));
			URLConnection ucon;
			ucon = myURL.openConnection();
			is = ucon.getInputStream();
			HashMap<String, String> map = UpdateUtil.parseXml(is);
			int versionCodeXml = Integer.parseInt(map.get("version"));
			mMap = map;
			int versionCode = UpdateUtil.getVersionCode(this);
			boolean forceUpdate = Boolean
					.parseBoolean(mMap.get("isneedforceupdate"));
			Log.d("forUpdate", forceUpdate + "");
			Log.d("forUpdate222", versionCodeXml + "" + versionCode);
			if (versionCodeXml > versionCode) {
				if (forceUpdate) {
					i = 1;
				} else {
					i = 2;
				}
			} else {
				i = 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
			i = 3;
		} finally {
			// The stream is closed whether or not parsing succeeded; a close error is only
			// printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return i;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box records its own statistics event; the Wi-Fi play and message boxes also persist
		// the state through MoviePreferences and mirror it into sofaApplication.
		switch (buttonView.getId()) {
		case R.id.personalsetting_wifidownloadcheck:
			ClickStatistics.addClick(this, "android1_event103");
			break;
		case R.id.personalsetting_wifiplaymoviecheck:
			ClickStatistics.addClick(this, "android1_event104");
			if (isChecked) {
				sofaApplication.isTipWifiChange = true;
				MoviePreferences.getPreferences().saveWiFiState("mWIFIPlay",
						true);
			} else {
				sofaApplication.isTipWifiChange = false;
				MoviePreferences.getPreferences().saveWiFiState("mWIFIPlay",
						false);
			}
			break;
		case R.id.personalsetting_messagealertcheck:
			ClickStatistics.addClick(this, "android1_event106");
			if (isChecked) {
				MoviePreferences.getPreferences().saveMessageState(
						"messagenotify", true);
				sofaApplication.isNotifyMessage = true;
			} else {
				MoviePreferences.getPreferences().saveMessageState(
						"messagenotify", false);
				sofaApplication.isNotifyMessage = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the internal cache, external cache and external files directories through
	 * deleteFilesByDirectory, which skips any that are null or missing.
	 */
	private void cleanCache() {
		deleteFilesByDirectory(getCacheDir());
		deleteFilesByDirectory(getExternalCacheDir());
		deleteFilesByDirectory(getExternalFilesDir(null));
	}

	/**
	 * Sums the three directories measured by getFolderSize. If any directory is null, for example
	 * when external storage is unavailable, getFolderSize throws and the result falls back to
	 * "0.00M".
	 */
	private String getCache() {
		String cacheSize;
		long internalCache;
		long ExternalCache;
		long ExternalFile;
		long allCache = 0;
		try {
			internalCache = getFolderSize(getCacheDir());
			ExternalCache = getFolderSize(getExternalCacheDir());
			ExternalFile = getFolderSize(getExternalFilesDir(null));
			allCache = internalCache + ExternalCache + ExternalFile;
			cacheSize = FormetFileSize(allCache);
			// FormetFileSize prints zero bytes as ".00 B" because the "#.00" pattern drops the
			// leading zero, so it is rewritten here.
			if (cacheSize.equals(".00 B")) {
				cacheSize = "0.00 B";
			}
		} catch (Exception e) {
			e.printStackTrace();
			cacheSize = "0.00M";
		}
		return cacheSize;
	}

	public String FormetFileSize(long fileS) {// 转换文件大小
		// Thresholds are powers of 1024. For example, 1536 bytes is below 1048576, so it is
		// divided by 1024 to give 1.5, formatted as "1.50 KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + " B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + " KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + " MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + " GB";
		}
		return fileSizeString;
	}

	/**
	 * Recursively adds the lengths of plain files. listFiles returns null for a non-directory or
	 * an I/O error, which counts as 0, but a null file argument throws.
	 */
	public static long getFolderSize(java.io.File file) throws Exception {
		long size = 0;
		java.io.File[] fileList = file.listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		}
		return size;
	}

	/**
	 * Deletes the files directly in the directory, and for each subdirectory deletes its direct
	 * children and then the subdirectory itself.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isFile()) {
					item.delete();
				}
				if (item.isDirectory()) {
					File[] childFiles = item.listFiles();
					if (childFiles == null || childFiles.length == 0) {
						item.delete();
					} else {
						for (int i = 0; i < childFiles.length; i++) {
							childFiles[i].delete();
						}
						item.delete();
					}
				}
			}
		}
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void initData() {
		boolean b = sharedPreferences.getBoolean("mWIFIDownload", true);
		mWIFIDownloadCheck.setChecked(b);
		mWIFIPlayCheck.setChecked(sofaApplication.isTipWifiChange());
		mMessageAlertCheck.setChecked(sharedPreferences.getBoolean("mMessageAlert", true));

		// A CompoundButton keeps one checked-change listener, so these replace this activity as
		// listener for all three boxes; later changes write preferences without recording
		// statistics.
		mWIFIDownloadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("mWIFIDownload", isChecked);
				// commit writes synchronously, so the value is on disk before the callback
				// returns.
				edit.commit();

			}

		});

		mWIFIPlayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				sofaApplication.setTipWifiChange(isChecked);
				// Saves the value read back from sofaApplication after setting it, so the stored
				// state matches the application flag.
				MoviePreferences.getPreferences().saveWiFiState("mWIFIPlay",
						sofaApplication.isTipWifiChange());
			}

		});
		mMessageAlertCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("mMessageAlert", isChecked);
				edit.commit();
			}

		});
	}

	/**
	 * 退出登陆的监听器
	 */
	public class LogoutCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<LogoutResponse> {

		public LogoutCompleteListener() {
		}

		@Override
		public void onComplete(LogoutResponse result, String resultString) {

				// The result only chooses the branch; both branches clear the same state and post
				// the finish, so local logout happens even when the result is null or has a
				// nonzero code.
				if (result != null && result.code == 0) {

					Intent intent = new Intent();
					intent.setAction("cn.sofamovie.existsuccess");
					sendBroadcast(intent);

					sofaApplication.userInfo = null;
					sofaApplication.setLoginStatus(false);
					mHandler.sendEmptyMessage(Constants.FINISHACTIVITY);

					sofaApplication.messageCount = mgr.queryUnReadMessageCount("");
					sofaApplication.waitforpayCount = 0;

					sofaApplication.setLastLogin(false);
					sofaApplication.clenUserInfo();

				} else {
					Intent intent = new Intent();
					intent.setAction("cn.sofamovie.existsuccess");
					sendBroadcast(intent);

					sofaApplication.userInfo = null;
					sofaApplication.setLoginStatus(false);
					mHandler.sendEmptyMessage(Constants.FINISHACTIVITY);

					sofaApplication.messageCount = mgr.queryUnReadMessageCount("");
					sofaApplication.waitforpayCount = 0;

					sofaApplication.setLastLogin(false);
					sofaApplication.clenUserInfo();
				}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs a badge-only update check on every resume; it does not use the isStarted guard.
		Thread th = new Thread(runCheckVersionUpdate2());
		th.start();
	}

	private Runnable runCheckVersionUpdate2() {

		Runnable run = new Runnable() {

			@Override
			public void run() {
				Log.d("thread111111", "11111111111");
				Looper.prepare();
				int isNeedForceUpdate = isUpdate();
				Log.d("isNeedForceUpdate", isNeedForceUpdate + "");
				// Codes 1 and 2 both show the badge; 3, which includes failed checks, hides it.
				if (isNeedForceUpdate == 1) {
					mHandler1.sendEmptyMessage(0);
				} else if (isNeedForceUpdate == 2) {
					mHandler1.sendEmptyMessage(0);
				} else {
					mHandler1.sendEmptyMessage(1);
				}
			}
		};
		return run;
	}

	public void getVisitor() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Appending "" makes a null device id the text "null", so the request body is always
		// built.
		String s = tm.getDeviceId() + "";
		RequestParams rps = new RequestParams();
		rps.setContentType("application/json");

		// Sends a JSON body of the form {"androidUUID":"<id>"} as UTF-8; if encoding fails, the
		// error is printed and the request goes out without a body.
		String post = "{\"androidUUID\":\"" + s + "\"}";
		Log.d("Clientid", "visitor---" + s);
		try {
			rps.setBodyEntity(new StringEntity(post, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpGetFromXutils http = HttpGetFromXutils.getNewIntence();
		http.HttpWithPost(rps, PersonAddress.URL_GETUSERID);

		http.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			@Override
			public void Success(String get) {
				Log.d("Clientid", "visitor");
				JsonParseToObject js = new JsonParseToObject();
				System.out.println("get1" + get);
				VisitorBean pb = (VisitorBean) js.AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.VisitorBean");
				if (pb != null) {

					if (pb.getErrCode().equals("0")) {
						// A guest session is created only when both errCode and result are "0";
						// other values leave the state cleared by logout and show no message.
						if (pb.getResult().equals("0")) {
							sofaApplication.setisVisitor(true);
							sofaApplication.setLoginStatus(true);
							// A fresh UserInfo receives the token, VIP flag and user id from the
							// response and the guest name, then is saved as the login info.
							sofaApplication.userInfo = new UserInfo();

						sofaApplication.userInfo.setToken(pb.getToken());
						Log.d("Clientid", "visitor token received");
						sofaApplication.userInfo.setIsVip(pb.getIsVip());
						sofaApplication.userInfo.setId(pb.getUserid());
						sofaApplication.userInfo.setName("游客");

						sofaApplication.setLastLogin(sofaApplication.isLogin());
						sofaApplication.saveLoginInfo(sofaApplication.userInfo);
					}
				} else {
					// A response that does not parse into a VisitorBean is shown as a server error
					// for 2000 ms.
					CustomToast.showToast(mContext, "服务器错误", 2000);
				}
				}
			}

			@Override
			public void Failure(String getError) {
				CustomToast.showToast(mContext, "网络链接失败，请检查您的网络环境", 2000);
			}
		});
	}

	public String getVersion() {
		// Prefixes the application's version name, e.g. "2.1" becomes "V2.1".
		return "V" + sofaApplication.getAppVersionName();
	}

}
