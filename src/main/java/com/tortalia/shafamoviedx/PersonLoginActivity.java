/*
 * Login screen offering phone-and-password login plus QQ, Sina Weibo and WeChat login through
 * ShareSDK. A click either sends a phone login request or asks ShareSDK for the user's profile,
 * which returns in onComplete and is forwarded to the server as a provider-specific login. Each
 * login listener builds a fresh UserInfo on sofaApplication and requests the full profile.
 * UserInfoCompleteListener completes and saves that profile, broadcasts the login, registers the
 * push client id, sets the activity result and finishes. State shared across these steps is the
 * static mHandler, mPhone and mContext, the application object, and mDlg, which is shown when a
 * login starts and dismissed on each failure or at completion.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tortalia.shafamoviedx.bean.UserInfo;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.PackageUserResponse;
import com.tortalia.shafamoviedx.response.PhoneLoginResponse;
import com.tortalia.shafamoviedx.response.QQLoginResponse;
import com.tortalia.shafamoviedx.response.SendClientIdResponse;
import com.tortalia.shafamoviedx.response.SinaLoginResponse;
import com.tortalia.shafamoviedx.response.UserInfoResponse;
import com.tortalia.shafamoviedx.response.WechatLoginResponse;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.view.LoadingDialog;

import java.util.HashMap;

/**
 * Implementing PlatformActionListener lets ShareSDK report the outcome of showUser back through
 * onComplete, onCancel and onError below.
 */
public class PersonLoginActivity extends BaseActivity implements PlatformActionListener{
	LinearLayout back;
	TextView login;
	/**
	 * Static so the static mHandler can write into the phone field; assigned in initWidget.
	 */
	static EditText mPhone;
	static EditText mPwd;
	TextView loginregist;
	TextView loginforgetpwd;
	LinearLayout mQQ;
	LinearLayout mSina;
	LinearLayout mWechat;
	
	/**
	 * Static context assigned in initWidget; the listeners use it for click statistics, the
	 * database, preferences and starting the comment screen.
	 */
	static Context mContext;
	/**
	 * Loading dialog shown when any login begins; failure branches dismiss it, and success
	 * dismisses it in UserInfoCompleteListener.
	 */
	private LoadingDialog mDlg;

	private RequestMaker mRequestMaker;
	
	/**
	 * Static handler other screens can post to: on LOGIN_IMFO_REGISTSUCCESS it copies the
	 * message's "phone" bundle entry into mPhone. Returning false lets the Handler's own
	 * handleMessage run afterwards as well.
	 */
	public static Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LOGIN_IMFO_REGISTSUCCESS:
				// fill the phone field with the number passed in the message
				String phone = msg.getData().getString("phone");
				mPhone.setText(phone);
				break;
			}
			return false;
		}
	});
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onResume() {
		// A user who is already logged in and not a visitor never sees the form: needgo is set for
		// DetailMovieActivity and the screen closes at once.
		if( !sofaApplication.isVisitor()&&sofaApplication.isLogin() ){
			DetailMovieActivity.needgo=true;
			finish();
		}
		
		// Hides a loading dialog still showing when the screen returns to the front.
		if (mDlg != null) {
			mDlg.dismiss();
		}
		super.onResume();
	}
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_login);
		
		mContext=this;
		mDlg = new LoadingDialog(mContext, R.style.MyDialog);
		// Both the dialog and the RequestMaker singleton must exist before onClickEvent runs,
		// since every login branch uses them.
		mRequestMaker = RequestMaker.getInstance();
		loginregist=(TextView)findViewById(R.id.loginregist);
		loginforgetpwd=(TextView)findViewById(R.id.loginforgetpwd);
		login=(TextView)findViewById(R.id.loginlogin);
		mQQ=(LinearLayout)findViewById(R.id.loginqq);
		mSina=(LinearLayout)findViewById(R.id.loginsina);
		mWechat=(LinearLayout)findViewById(R.id.loginwechat);
		mPwd=(EditText)findViewById(R.id.login_pwd);
		mPhone=(EditText)findViewById(R.id.login_phone);
		// Every clickable view routes to this activity; onClickEvent dispatches on the view id.
		mQQ.setOnClickListener(this);
		mSina.setOnClickListener(this);
		mWechat.setOnClickListener(this);

		back=(LinearLayout)findViewById(R.id.loginBack);
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		loginregist.setOnClickListener(this);
		loginforgetpwd.setOnClickListener(this);
		
	}
   @Override
   public void initData() {
	
   }

   @Override
   public void onClickEvent(View v) {
	Intent intent;
	   switch (v.getId()) {
	   case R.id.loginBack:
		   ClickStatistics.addClick(mContext, "android1_event24");
		   finish();         
		   break;
	   case R.id.loginlogin:
		   // The account is checked before the password, so with both empty only the account toast
		   // appears and no request starts.
		   if( mPhone.getText().toString()!=null && !mPhone.getText().toString().equals("") ){
			   if( mPwd.getText().toString()!=null &&!mPwd.getText().toString().equals("") ){
				   ClickStatistics.addClick(mContext, "android1_event43");
				   mDlg.show();
				   HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				   // The request is built from the current field text; its response goes to
				   // PhoneLoginCompleteListener.
				   mHttpRequestAsyncTask.execute(mRequestMaker.getPhoneLogin(mPhone.getText().toString(), mPwd.getText().toString()));
				   mHttpRequestAsyncTask.setOnCompleteListener(new PhoneLoginCompleteListener());
			   }else{
				   CustomToast.showToast(this, "密码不能为空", 2000);
			   }
		   }else{
			   CustomToast.showToast(this, "账号不能为空", 2000);
		   }
		   break;
		  
	   case R.id.loginregist:
		   intent=new Intent(this, PersonRegistActivity.class);
			startActivity(intent);
		   break;
	   case R.id.loginforgetpwd:
		   ClickStatistics.addClick(mContext, "android1_event156");
		   intent=new Intent(this, PersonForgetPwdActivity.class);
		   startActivity(intent);
		   break;
	   // Each third-party button shows the dialog before login; onCancel, onError or a later
	   // listener dismisses it.
	   case R.id.loginsina:
		   ClickStatistics.addClick(this, "android1_event151");
		   mDlg.show();
		   login(SinaWeibo.NAME);
		   break;
	   case R.id.loginqq:
		   ClickStatistics.addClick(this, "android1_event152");
		   mDlg.show();
		   login(QQ.NAME);
		   break;
	   case R.id.loginwechat:
		   ClickStatistics.addClick(this, "android1_event153");
		   mDlg.show();
		   login(Wechat.NAME);
		   break;
	   default:
		   break;
	   }
   }
   
   /**
    * Initialises ShareSDK, looks up the platform by name, registers this activity as listener and
    * calls showUser(null); the profile arrives in onComplete with ACTION_USER_INFOR. The local
    * named wechat holds whichever platform was passed.
    */
   private void login(String platName) {
	   
	   
	   Log.d("Platform",platName);
	   
	   ShareSDK.initSDK(this);
	   Platform wechat = ShareSDK.getPlatform(this, platName);
	   wechat.setPlatformActionListener(this);
	   wechat.showUser(null);

   }


   
	@Override
	public void onCancel(Platform arg0, int arg1) {
		mDlg.dismiss();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only profile-fetch results are handled; any other action starts no request.
		if (action == Platform.ACTION_USER_INFOR) {
			String type = platform.getDb().getPlatformNname();
			String id = platform.getDb().getUserId().toString();
			String name = platform.getDb().getUserName().toString();
			Log.d("qop","name"+name);
			String sex = platform.getDb().getUserGender().toString();
			// Gender is mapped to the server's code: "男", "1" or "m" in either case become "0",
			// any other value becomes "1"; for example "f" gives "1".
			if( sex.equals("男")||sex.equals("1")||sex.equalsIgnoreCase("m") ){
				sex="0";
			}else{
				sex="1";
			}
			String photourl = platform.getDb().getUserIcon().toString();
			Log.d("type",type);
			// testText gathers diagnostic text; the Sina branch appends to it and then resets it
			// to just the type once its request has started.
			SofaApplication.testText=SofaApplication.testText+"type:"+type;
			// The provider is chosen by platform name, ignoring case: "QQ", "SINAWEIBO" and
			// "wechat" each start their own login request and listener; any other name starts
			// none.
			if( type.equalsIgnoreCase("QQ") ){
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				mHttpRequestAsyncTask
						.execute(mRequestMaker.getQQLogin(id, name, sex, photourl));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new QQLoginCompleteListener());
			}else if( type.equalsIgnoreCase("SINAWEIBO") ){
				SofaApplication.testText=SofaApplication.testText+"name:"+name+";sex:"+sex;
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				mHttpRequestAsyncTask
						.execute(mRequestMaker.getSinaLogin(id, name, sex, photourl));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new SinaLoginCompleteListener());
				SofaApplication.testText="type:"+type;
			}else if( type.equalsIgnoreCase("wechat") ){
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				mHttpRequestAsyncTask
						.execute(mRequestMaker.getWechatLogin(id, name, sex, photourl));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new WechatLoginCompleteListener());
			}
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		mDlg.dismiss();
	}
	
   
	/**
	 * Handles the phone login reply: code 0 means a response arrived, and loginBean's result
	 * parsed as an integer equal to 0 means the credentials were accepted. Success stores token,
	 * VIP flag and id in a new UserInfo, marks the user logged in and not a visitor with login
	 * type 10007, then requests the full profile with that id and token.
	 */
	public class PhoneLoginCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<PhoneLoginResponse> {

		@Override
		public void onComplete(PhoneLoginResponse result, String resultString) {
			if (result != null && result.code == 0) {
				if (Integer.parseInt(result.loginBean.getResult()) == 0) {
					
					ClickStatistics.addClick(mContext, "android1_event150");
					sofaApplication.userInfo = new UserInfo();
					
					sofaApplication.userInfo.setToken(result.loginBean.getToken());
					
					sofaApplication.userInfo.setIsVip(result.loginBean.getIsVip());
					sofaApplication.userInfo.setId(result.loginBean.getUserid());
					sofaApplication.setisVisitor(false);
					sofaApplication.setLoginStatus(true);
					sofaApplication.userInfo.setUserLoginType(10007);
					if(sofaApplication.userInfo.getExpiringPlay() > 0){
        				sofaApplication.userInfo.setHasNewmydemand(true);
        			}
					
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(mRequestMaker.getUserInfo(sofaApplication.userInfo.getId(), sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask.setOnCompleteListener(new UserInfoCompleteListener());
					
					BaseActivity.sofaApplication.setLoginStatus(true);
					
				} else {
					// The server answered but rejected the login: dismiss the dialog and show the
					// credential-error toast.
					mDlg.dismiss();
					CustomToast.showToast(PersonLoginActivity.this, "登录失败，用户名或者密码错误", 2000);
				}
			} else {
				// No result or a non-zero code: dismiss the dialog and show the no-data message.
				mDlg.dismiss();
				CustomToast.showToast(PersonLoginActivity.this, R.string.withoutbackdata, 2000);
			}

		}
	};
	
	/**
	 * Sina reply: same checks and steps as the phone flow, but with login type 10008 and a generic
	 * failure toast.
	 */
	public class SinaLoginCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<SinaLoginResponse> {

		@Override
		public void onComplete(SinaLoginResponse result, String resultString) {

			if (result != null && result.code == 0) {
				if (Integer.parseInt(result.sinaLoginBean.getResult()) == 0) {
					
					BaseActivity.sofaApplication.setLoginStatus(true);
					sofaApplication.userInfo = new UserInfo();
					
					sofaApplication.userInfo.setToken(result.sinaLoginBean.getToken());
					sofaApplication.userInfo.setId(result.sinaLoginBean.getUserid());
					sofaApplication.userInfo.setUserLoginType(10008);
					sofaApplication.userInfo.setIsVip(result.sinaLoginBean.getIsVip());
					
					sofaApplication.setisVisitor(false);
					sofaApplication.setLoginStatus(true);
					if(sofaApplication.userInfo.getExpiringPlay() > 0){
        				sofaApplication.userInfo.setHasNewmydemand(true);
        			}
					
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(mRequestMaker.getUserInfo(sofaApplication.userInfo.getId(), sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask.setOnCompleteListener(new UserInfoCompleteListener());
				} else {
					mDlg.dismiss();
					CustomToast.showToast(PersonLoginActivity.this, "登录失败", 2000);
				}
			} else {
				mDlg.dismiss();
				CustomToast.showToast(PersonLoginActivity.this, R.string.withoutbackdata, 2000);
			}
		}
	};
	
	/**
	 * QQ reply: same flow as Sina, with login type 10008.
	 */
	public class QQLoginCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<QQLoginResponse> {

		@Override
		public void onComplete(QQLoginResponse result, String resultString) {
			if (result != null && result.code == 0) {
				if (Integer.parseInt(result.qqLoginBean.getResult()) == 0) {
					sofaApplication.userInfo = new UserInfo();
					
					sofaApplication.userInfo.setToken(result.qqLoginBean.getToken());
					sofaApplication.userInfo.setId(result.qqLoginBean.getUserid());
					
					sofaApplication.userInfo.setUserLoginType(10008);
					sofaApplication.userInfo.setIsVip(result.qqLoginBean.getIsVip());
					if(sofaApplication.userInfo.getExpiringPlay() > 0){
        				sofaApplication.userInfo.setHasNewmydemand(true);
        			}
					sofaApplication.setisVisitor(false);
					sofaApplication.setLoginStatus(true);
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(mRequestMaker.getUserInfo(sofaApplication.userInfo.getId(), sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask.setOnCompleteListener(new UserInfoCompleteListener());
					
				} else {
					mDlg.dismiss();
					CustomToast.showToast(PersonLoginActivity.this, "登录失败", 2000);
				}
			} else {
				mDlg.dismiss();
				CustomToast.showToast(PersonLoginActivity.this, R.string.withoutbackdata, 2000);
			}
		}
	};
	
	/**
	 * WeChat reply: same flow as Sina, with login type 10008.
	 */
	public class WechatLoginCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<WechatLoginResponse> {

		@Override
		public void onComplete(WechatLoginResponse result, String resultString) {
			if (result != null && result.code == 0) {
				if (Integer.parseInt(result.wechatLoginBean.getResult()) == 0) {
					sofaApplication.userInfo = new UserInfo();
					
					sofaApplication.userInfo.setToken(result.wechatLoginBean.getToken());
					sofaApplication.userInfo.setId(result.wechatLoginBean.getUserid());
					sofaApplication.userInfo.setUserLoginType(10008);
					sofaApplication.userInfo.setIsVip(result.wechatLoginBean.getIsVip());
					sofaApplication.setisVisitor(false);
					sofaApplication.setLoginStatus(true);
					if(sofaApplication.userInfo.getExpiringPlay() > 0){
        				sofaApplication.userInfo.setHasNewmydemand(true);
        			}
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(mRequestMaker.getUserInfo(sofaApplication.userInfo.getId(), sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask.setOnCompleteListener(new UserInfoCompleteListener());
					
				} else {
					mDlg.dismiss();
					CustomToast.showToast(PersonLoginActivity.this, "登录失败", 2000);
				}
			} else {
				mDlg.dismiss();
				CustomToast.showToast(PersonLoginActivity.this, R.string.withoutbackdata, 2000);
			}
		}
	};
	
	
	
	/**
	 * Final step shared by all four login paths; it fills in the UserInfo that the login listener
	 * created. Gender "0" becomes "男" and any other non-null value "女"; a null gender leaves the
	 * field unset.
	 */
	public class UserInfoCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<UserInfoResponse> {
		@Override
		public void onComplete(UserInfoResponse result, String resultString) {
			if (result != null && result.code == 0) {
				sofaApplication.setLoginStatus(true);
				sofaApplication.userInfo.setName(result.userInfoBean.getNickname());
				sofaApplication.userInfo.setBirth(result.userInfoBean.getBirthDate());
				if( result.userInfoBean.getGender()!=null ){
					if( result.userInfoBean.getGender().equals("0") ){
						sofaApplication.userInfo.setSex("男");
					}else {
						sofaApplication.userInfo.setSex("女");
					}
				}
				sofaApplication.userInfo.setPhone(result.userInfoBean.getPhone());
				sofaApplication.userInfo.setHasNewComment(false);
				sofaApplication.userInfo.setUserphoto(result.userInfoBean.getHeadPhoto());
				
				// The unread message count for this user id is read from the local database, which
				// is closed straight after.
				DBManager mgr = new DBManager(mContext);
				sofaApplication.messageCount = mgr.queryUnReadMessageCount(sofaApplication.userInfo.getId());
				mgr.closeDB();
				// Announces the login by broadcast; a second broadcast refreshes collections only
				// when the launching intent carried isFromDetailCollection=true.
				Intent intent = new Intent();  
				intent.setAction("cn.sofamovie.loginsuccess");  
				sendBroadcast(intent); 
				
				if( getIntent().getBooleanExtra("isFromDetailCollection", false) ){
					Intent intent0 = new Intent();  
					intent0.setAction("cn.sofamovie.collectionrefresh");  
					sendBroadcast(intent0); 
				}
				
				// Saves the login and photo, then replaces userInfo with what readLocalLoginInfo
				// returns, so the in-memory copy matches the stored one.
				if( sofaApplication.userInfo!=null && sofaApplication.userInfo.getId() != null ) {
					Log.i("qop", sofaApplication.userphoto +","+sofaApplication.userInfo.getName());
					sofaApplication.saveLoginInfo(sofaApplication.userInfo);
					sofaApplication.saveUserPhoto(sofaApplication.userphoto);
					sofaApplication.userInfo = sofaApplication.readLocalLoginInfo();
					sofaApplication.setLastLogin(sofaApplication.isLogin());//上次是登录状态
					
					// When isGoToComment is set, opens DetailCommentActivity for the launching
					// intent's movieId and clears the flag so this happens once.
					if( sofaApplication.isGoToComment ){
						String movieid = getIntent().getStringExtra("movieId");
						Intent intent0 = new Intent(mContext,DetailCommentActivity.class);
						intent0.putExtra("movieId", movieid);
						mContext.startActivity(intent0);
						sofaApplication.isGoToComment = false;
					}
					
					if( mDlg.isShowing() ) mDlg.dismiss();
					
					// The push client id comes from the "push" preferences, or "" if none was
					// saved.
					String clientid = mContext.getSharedPreferences("push",Context.MODE_PRIVATE).getString("clientId", "");
					String userid;
					
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					// When logged in, the client id is sent with the user id and
					// LoginSendClientIdCompleteListener reacts to the reply; otherwise the screen
					// finishes here.
					if( sofaApplication!=null && sofaApplication.isLogin() ){
						userid = sofaApplication.userInfo.getId();
						mHttpRequestAsyncTask.execute(mRequestMaker.sendClientId(clientid,userid));
						mHttpRequestAsyncTask.setOnCompleteListener(new LoginSendClientIdCompleteListener());
					}else{
						finish();
					}
					// The caller receives RESULT_OK with isLoginSuccess=true.
					Intent intent_collection = new Intent(PersonLoginActivity.this,PersonMyCollectionActivity.class);
					intent_collection.putExtra("isLoginSuccess", true);
					// The caller receives isLoginSuccess=true in the result intent.
					PersonLoginActivity.this.setResult(RESULT_OK, intent_collection);
					
				}else {
					// A missing UserInfo or id after a successful profile reply resets the login
					// status.
					sofaApplication.setLoginStatus(false);
				}
				
				// needgo is set and the screen finishes whichever branch above ran.
				DetailMovieActivity.needgo=true;
				finish();
				
			} else {
				// Profile failure resets login status; the toast appears only when no result
				// arrived, so a non-zero code fails silently.
				sofaApplication.setLoginStatus(false);
				mDlg.dismiss();
				if (result == null) CustomToast.showToast(PersonLoginActivity.this, R.string.withoutbackdata, 2000);
			}
		};
	};
	
	/**
	 * Package reply: isPckageUser equal to 0 sets hasPT true and any other value false, and
	 * endTime becomes the PT time. On success or failure the current UserInfo is saved and the
	 * screen finishes.
	 */
	public class PackageUserCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<PackageUserResponse> {
		@Override
		public void onComplete(PackageUserResponse result, String resultString) {
			if( mDlg.isShowing() ) mDlg.dismiss();
			
			if (result != null && result.code == 0) {
				if( result.isPckageUser==0 ){
					//是套餐用户
					sofaApplication.userInfo.setHasPT(true);
					
				}else {
					//不是套餐用户
					sofaApplication.userInfo.setHasPT(false);
				}
				
				sofaApplication.userInfo.setPTTime(result.endTime);
				
			} else if(result==null) {
				CustomToast.showToast(PersonLoginActivity.this, R.string.withoutbackdata, 2000);
			}
			sofaApplication.saveLoginInfo(sofaApplication.userInfo);
			finish();
			
		};
	};
	
	/**
	 * Client id reply: code 0 finishes the screen; a null result or non-zero code shows a
	 * poor-network toast instead.
	 */
	public class LoginSendClientIdCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<SendClientIdResponse> {
		@Override
		public void onComplete(SendClientIdResponse result, String resultString) {
			if (result != null && result.code == 0) {
				finish();
			}else{
				CustomToast.showToast(mContext, "您的网络环境比较差，请稍候再试!", 2000);
			}
		}
		
	}
	
}
