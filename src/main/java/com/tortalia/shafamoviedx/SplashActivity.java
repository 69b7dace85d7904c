/*
 * Serves as the launch screen: it starts several independent network requests, then sends the user
 * on to another screen. initWidget stores a CDN flag from a switch request, renews a stored login
 * or else registers the device as a visitor, and starts the push service. If the main tab activity
 * is already created, a deep link is forwarded straight to it; otherwise, after three seconds, it
 * opens the guide, the loading screen or the main tabs. initData separately stores a live switch
 * flag. Of all the responses, only the loading picture list affects navigation, and only if it
 * arrives before the delay ends.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tortalia.chaoyu.beans.LiveSwitchBean;
import com.tortalia.chaoyu.net.RequestTask;
import com.tortalia.chaoyu.utils.JSONUtils;
import com.tortalia.shafamoviedx.bean.LoadingBean;
import com.tortalia.shafamoviedx.bean.PhoneLoginBean;
import com.tortalia.shafamoviedx.bean.SwitchBean;
import com.tortalia.shafamoviedx.bean.UserInfo;
import com.tortalia.shafamoviedx.bean.VisitorBean;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.LoadingResponse;
import com.tortalia.shafamoviedx.service.MyPushService;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 用以接受用户outside 请求
 */
public class SplashActivity extends BasePermissionsActivity {
	/**
	 * Used as the request tag for the live switch request in initData; getClass().getName() gives
	 * the fully qualified class name.
	 */
	private String TAG = getClass().getName();
	/* 首页图片 */
	private ImageView first;
	/**
	 * Filled by the loading picture callback and null until then, so the delayed runnable falls
	 * through to the main tabs if the response has not arrived within three seconds.
	 */
	private List<LoadingBean> listLoad;
	private MoviePreferences mMoviePrefHelper;
	/**
	 * Static, so it outlives an instance; it is reset in initWidget and set true once the delayed
	 * runnable has navigated, which makes any later run of the runnable do nothing.
	 */
	private static boolean mHasCallBack = false;
	/**
	 * Written only by the requestImg callbacks and reset alongside mHasCallBack.
	 */
	private static boolean mHasDownloadimg = false;
	private RequestMaker mRequestMaker;
	/**
	 * First path segment of an incoming deep link URI.
	 */
	private String pid;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor edit;
	private HttpGetFromXutils x;

	/**
	 * A message with what == 1 opens the loading screen with listLoad; any other value opens the
	 * main tabs; both cases then close the splash.
	 */
	Handler img = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent i = new Intent(SplashActivity.this, LoadingActivity.class);
				ArrayList<LoadingBean> list = new ArrayList<LoadingBean>();

				// Replaces the empty list from the line above, and relies on listLoad actually
				// being an ArrayList.
				list = (ArrayList<LoadingBean>) listLoad;
				i.putParcelableArrayListExtra("listLoad", list);
				startActivity(i);
			} else {
				startActivity(new Intent(SplashActivity.this, TabHostMainActivity.class));
			}
			finish();
		};
	};

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	public void initWidget() {
        sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        x = HttpGetFromXutils.getNewIntence();
        x.HttpWithGet(PersonAddress.URL_CDN_SWITCH);
        x.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                // Only the first list entry decides the flag: item "1" stores cdn=true, and any
                // other non-null item stores false. A null bean, list or item leaves the
                // previously stored value unchanged.
                SwitchBean switchBean = (SwitchBean) new JsonParseToObject().AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.SwitchBean");
                if (switchBean != null) {
                    List<SwitchBean.ListEntity> list = switchBean.getList();
                    if (list != null) {
                        String item = list.get(0).getItem();
                        if (item != null) {
                            if (item.equals("1")) {
                                edit.putBoolean("cdn", true);
                                edit.commit();
                            } else {
                                edit.putBoolean("cdn", false);
                                edit.commit();
                            }
                        }
                    }
                }
            }

            // A failed switch request also keeps the previous cdn value.
            @Override
            public void Failure(String getError) {

            }
        });
		// A read exception leaves userid null, so a broken stored login falls back to the visitor
		// request just like having no login.
		if (sofaApplication.isLastLogin()) {
			String userid = null;
			String token = null;
			try {
				userid = sofaApplication.readLocalLoginInfo().getId();
				token = sofaApplication.readLocalLoginInfo().getToken();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (userid == null) {
				noLogin();
			} else {
				RequestParams rps = new RequestParams();
				rps.setContentType("application/json");
				// Built by concatenation with userId unquoted and token quoted; id 42 and token
				// abc give {"userId":42,"token":"abc"}.
				String post = "{\"userId\":" + userid + ",\"token\":\"" + token + "\"}";
				try {
					rps.setBodyEntity(new StringEntity(post, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
				newIntence.HttpWithPost(rps, PersonAddress.URL_SILENT);
				newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
					@Override
					public void Success(String get) {
						PhoneLoginBean pb = (PhoneLoginBean) new JsonParseToObject()
								.AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.PhoneLoginBean");
						if (pb != null) {
							// errCode "0" with result "0" renews the session. Result not "0" logs
							// out and shows the expiry toast. errCode not "0" shows the server
							// error toast. A null bean does nothing.
							if (pb.getErrCode().equals("0")) {
								if (pb.getResult().equals("0")) {
									// Reloads the stored user before overwriting its VIP flag and
									// token with the server's values, then saves it again at the
									// end of this block.
									sofaApplication.userInfo = sofaApplication.readLocalLoginInfo();
									sofaApplication.setLoginStatus(true);
									Log.d("Clientid", "old token");
									sofaApplication.userInfo.setIsVip(pb.getIsVip());
									sofaApplication.userInfo.setToken(pb.getToken());
									Log.d("Clientid", "new token");
									// The database is opened only for the unread count and is
									// closed right after.
									DBManager mgr = new DBManager(mContext);
									sofaApplication.messageCount = mgr
											.queryUnReadMessageCount(sofaApplication.userInfo.getId());
									mgr.closeDB();
									Intent intent = new Intent();// 创建Intent对象
									// Login success broadcast, sent only after the refreshed user
									// is installed on the application object.
									intent.setAction("cn.sofamovie.loginsuccess");
									sendBroadcast(intent);
									sofaApplication.waitforpayCount = sofaApplication.userInfo.getWaitforpayCount();
									sofaApplication.saveLoginInfo(sofaApplication.userInfo);
								} else {
									logout();
									CustomToast.showToast(mContext, "登录信息过期，请重新登录", 2000);
								}
							} else {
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
		} else {
			noLogin();
		}
		// Started without waiting for any login request, since those complete asynchronously.
		Intent intentService = new Intent(this, MyPushService.class);
		startService(intentService);
		// Window flags are set before setContentView so the layout is shown fullscreen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		first = (ImageView) findViewById(R.id.firstimg);
		first.setSystemUiVisibility(2);
		// When the main tab activity already exists, a deep link goes straight there with no
		// delay; without a data URI this branch navigates nowhere.
		if (TabHostMainActivity.tCreat) {
			if (getIntent() != null) {
				if (getIntent().getData() != null) {
					// 来自H5 必要字段--pid,bookedChannels=,receiveCode=
					Intent sintent = new Intent(this, TabHostMainActivity.class);
					List<String> pathSegments = getIntent().getData().getPathSegments();
					// Segment 0 is pid, 1 is bookedChannels and 2 is receiveCode. For path /p1/c2,
					// isfromh5 becomes 2, pid is p1, bookedChannels is c2 and receiveCode is null.
					// A single segment sets isfromh5 to 1 and passes only pid.
					pid = pathSegments.get(0);
					if (pathSegments.size() > 1) {
						SofaApplication.getInstence().setIsfromh5(2);
						sintent.putExtra("pid", pid);
						sintent.putExtra("bookedChannels", pathSegments.get(1));
						sintent.putExtra("receiveCode", pathSegments.size() > 2 ? pathSegments.get(2) : null);
					} else {
						SofaApplication.getInstence().setIsfromh5(1);
						sintent.putExtra("pid", pid);
					}
					startActivity(sintent);
					finish();
				}
			}
		} else {
			// The static flags are reset here because they may still hold values from an earlier
			// splash instance.
			mHasCallBack = false;
			mHasDownloadimg = false;
			MobclickAgent.setDebugMode(true);
			mMoviePrefHelper = MoviePreferences.getPreferences();
			mMoviePrefHelper.init(this);
			mRequestMaker = RequestMaker.getInstance();
			WindowManager wm = this.getWindowManager();
			// Screen size is recorded on the application object here, on this first-launch path
			// only.
			sofaApplication.screenWidth = wm.getDefaultDisplay().getWidth();
			sofaApplication.screenHeight = wm.getDefaultDisplay().getHeight();
			HttpRequestAsyncTask mAsyncTask = new HttpRequestAsyncTask();
			mAsyncTask.execute(mRequestMaker.getLoadingPic());
			mAsyncTask.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<LoadingResponse>() {
				@Override
				public void onComplete(LoadingResponse result, String resultString) {
					if (result != null) {
						// A null result leaves listLoad untouched, so the delayed runnable will
						// open the main tabs.
						listLoad = result.loadbeans;
					}
				}
			});
			// Routing runs 3000 ms later, which gives the loading picture request that long to
			// fill listLoad.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!mHasCallBack) {
						if (mMoviePrefHelper.getFirstLogin()) {
							ClickStatistics.addClick(SplashActivity.this, "android1_event158");
						}
						// 首次正常启动先看引导页，由引导页进入开屏广告或主界面；从网页链接打开时直接去链接的页面
						if (mMoviePrefHelper.getFirstLogin() && getIntent().getData() == null) {
							Intent guide = new Intent(SplashActivity.this, GuideActivity.class);
							guide.putParcelableArrayListExtra("listLoad", (ArrayList<LoadingBean>) listLoad);
							startActivity(guide);
							finish();
							// Set here because the early return skips the assignment at the end of
							// the runnable.
							mHasCallBack = true;
							return;
						}
						// The loading screen needs a non-empty picture list; the deep link extras
						// are copied exactly as in the branch for an already created main tab
						// activity.
						if (listLoad != null && listLoad.size() > 0) {
							Intent i = new Intent(SplashActivity.this, LoadingActivity.class);
							if (getIntent() != null) {
								if (getIntent().getData() != null) {
									// 来自H5 必要字段--pid,bookedChannels=,receiveCode=
									List<String> pathSegments = getIntent().getData().getPathSegments();
									pid = pathSegments.get(0);
										if (pathSegments.size() > 1) {
										SofaApplication.getInstence().setIsfromh5(2);
										i.putExtra("pid", pid);
										i.putExtra("bookedChannels", pathSegments.get(1));
										i.putExtra("receiveCode", pathSegments.size() > 2 ? pathSegments.get(2) : null);
									} else {
										SofaApplication.getInstence().setIsfromh5(1);
										i.putExtra("pid", pid);
									}
								}
							}
							ArrayList<LoadingBean> list = new ArrayList<LoadingBean>();
							list = (ArrayList<LoadingBean>) listLoad;
							i.putParcelableArrayListExtra("listLoad", list);
							startActivity(i);
							finish();
						} else {
							// With no pictures, the user goes straight to the main tabs, carrying
							// the same deep link extras.
							Intent mIntent = new Intent(SplashActivity.this, TabHostMainActivity.class);
							if (getIntent() != null) {
								if (getIntent().getData() != null) {
									// 来自H5 必要字段--pid,bookedChannels=,receiveCode=
									List<String> pathSegments = getIntent().getData().getPathSegments();
									pid = pathSegments.get(0);
									if (pathSegments.size() > 1) {
										SofaApplication.getInstence().setIsfromh5(2);
										mIntent.putExtra("pid", pid);
										mIntent.putExtra("bookedChannels", pathSegments.get(1));
										mIntent.putExtra("receiveCode", pathSegments.size() > 2 ? pathSegments.get(2) : null);
									} else {
										SofaApplication.getInstence().setIsfromh5(1);
										mIntent.putExtra("pid", pid);
									}
								}
							}
							startActivity(mIntent);
							finish();
						}
						mHasCallBack = true;
					}
				}
			}, 3000);
		}
	}

	@Override
	public void initData() {
		Log.i("tang", "初始化SplashActivity initData()");
		// 获取直播开关的接口
		RequestTask.getLiveSwitch(TAG, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				Log.i("live", "获取直播开关成功" + response.get());
				if (response != null) {
					LiveSwitchBean bean = JSONUtils.fromJson(response.get(), LiveSwitchBean.class);
					if (bean != null) {
						save(bean.isOnoff());
						Log.i("live", "获取直播开关成功" + bean);
					} else {
						save(false);
					}
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				Log.i("live", "获取直播开关失败" + response.get());
				save(false);
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	/**
	 * Writes liveSwitch into the "live" preferences with commit, which writes synchronously and
	 * overwrites any earlier value.
	 */
	public void save(boolean isSwitch) {
		SharedPreferences mySharedPreferences = getSharedPreferences("live", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("liveSwitch", isSwitch);
		editor.commit();
	}

	@SuppressWarnings("unused")
	private void requestImg() {
		ImageView imgview = new ImageView(mContext);
		XutilsBitmap bitmapUtils = new XutilsBitmap(mContext);
		if (listLoad.size() > 0) {
			bitmapUtils.getImageFromNet(imgview, listLoad.get(0).getPicUrl(), 0, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					Toast.makeText(mContext, "complete", 1).show();
					mHasDownloadimg = true;
				}

				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					Toast.makeText(mContext, "faile", 1).show();
					mHasDownloadimg = false;
				}
			});
		}
	}

	/**
	 * Broadcasts the exit action, clears the user state on the application object, then removes
	 * the three social platform accounts.
	 */
	private void logout() {
		// 注销时发送广播
		Intent intent = new Intent();// 创建Intent对象
		intent.setAction("cn.sofamovie.existsuccess");
		sendBroadcast(intent);
		sofaApplication.userInfo = null;
		sofaApplication.setLoginStatus(false);
		sofaApplication.waitforpayCount = 0;
		sofaApplication.setLastLogin(false);
		sofaApplication.clenUserInfo();
		try {
			// Each platform sits in its own try, so a NullPointerException from one does not skip
			// the others.
			ShareSDK.getPlatform(this, SinaWeibo.NAME).removeAccount(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.d("msg", "用户为手机登录");
		}
		try {
			ShareSDK.getPlatform(this, QQ.NAME).removeAccount(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.d("msg", "用户为手机登录");
		}
		try {
			ShareSDK.getPlatform(this, Wechat.NAME).removeAccount(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.d("msg", "用户为手机登录");
		}
	}

	/**
	 * Registers the device as a visitor under its telephony device ID.
	 */
	private void noLogin() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null device ID into the text "null" rather than throwing.
		String deviceId = tm.getDeviceId() + "";
		RequestParams rps = new RequestParams();
		rps.setContentType("application/json");
		String post = "{\"androidUUID\":\"" + deviceId + "\"}";
		Log.d("Clientid", "visitor---" + deviceId);
		try {
			rps.setBodyEntity(new StringEntity(post, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpGetFromXutils visitorHttp = HttpGetFromXutils.getNewIntence();
		visitorHttp.HttpWithPost(rps, PersonAddress.URL_GETUSERID);
		visitorHttp.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			@Override
			public void Success(String get) {
				VisitorBean pb = (VisitorBean) new JsonParseToObject().AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.VisitorBean");
				if (pb != null) {
					// errCode and result both "0" create and save a visitor user. A non-zero
					// result is ignored silently, and a non-zero errCode shows a server error
					// toast.
					if (pb.getErrCode().equals("0")) {
						if (pb.getResult().equals("0")) {
							sofaApplication.setisVisitor(true);
							sofaApplication.setLoginStatus(true);
							sofaApplication.userInfo = new UserInfo();
							sofaApplication.userInfo.setToken(pb.getToken());
							Log.d("Clientid", "visitor");
							sofaApplication.userInfo.setIsVip(pb.getIsVip());
							sofaApplication.userInfo.setId(pb.getUserid());
							sofaApplication.userInfo.setName("游客");
							// isLogin was set true just above, so the last-login flag is stored as
							// true for the next launch.
							sofaApplication.setLastLogin(sofaApplication.isLogin());
							sofaApplication.saveLoginInfo(sofaApplication.userInfo);
						}
					} else {
						// 免登录请求的错误码为0,出错时toast信息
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
}
