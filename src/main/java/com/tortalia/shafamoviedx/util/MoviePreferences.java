/*
 * Keeps app settings and login state in one private SharedPreferences file behind a lazily created
 * shared instance. init(Context) must be called before any other method, because only it sets
 * moviePreferences. The stored user is Java-serialized and Base64-encoded into a single string.
 * Every write commits synchronously.
 */
package com.tortalia.shafamoviedx.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.tortalia.shafamoviedx.bean.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences存储
 * 
 * 
 * 
 */
@SuppressLint("CommitPrefEdits")
public class MoviePreferences {
	/**
	 * Name of the preferences file; changing it leaves previously stored values unreachable.
	 */
	private static final String PERFERENCE_INFO = "SofaMovie1.5";

	private Context _context;
	private SharedPreferences moviePreferences;
	private static MoviePreferences movieInstance;

	private static final String KEY_QQ_ACCESS_TOKEN = "access_token";
	private static final String KEY_QQ_ID = "qqid";
	/**
	 * Same key string as KEY_QQ_ACCESS_TOKEN, so both name one stored value and cleanSinaToken
	 * clears it for both.
	 */
	private static final String KEY_SINA_ACCESS_TOKEN = "access_token";
	private static final String KEY_SINA_UID = "uid";

	/**
	 * Creates the instance on first call and then returns the same one.
	 */
	public static MoviePreferences getPreferences() {
		if (movieInstance == null) {
			synchronized (MoviePreferences.class) {
				movieInstance = new MoviePreferences();
			}
		}
		return movieInstance;
	}

	public void init(Context context) {
		_context = context;
		moviePreferences = _context.getSharedPreferences(PERFERENCE_INFO,
				Context.MODE_PRIVATE);
	}

	/**
	 * 第一次加载
	 * 
	 * @param onoff
	 */
	public void setFirstLogin(boolean onoff) {
		moviePreferences.edit().putBoolean("firstlogin1", onoff).commit();
	}

	public boolean getFirstLogin() {
		// Defaults to true, so this reads true until setFirstLogin(false) is stored.
		return moviePreferences.getBoolean("firstlogin1", true);
	}

	/**
	 * 清除新浪的缓存
	 */
	public void cleanSinaToken() {
		SharedPreferences.Editor e = moviePreferences.edit();
		// Writes empty strings instead of removing the keys, so later reads get "" rather than a
		// caller's default.
		e.putString(KEY_SINA_UID, "");
		e.putString(KEY_SINA_ACCESS_TOKEN, "");
		e.commit();
	}

	/**
	 * 存储UserBean 用于持久化登陆
	 * 
	 * @param userbean
	 */
	public void writeUserBean(UserInfo userbean) {
		Log.d("Clientid", "save userbean");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			// UserInfo must be Serializable; otherwise writeObject throws an IOException, which is
			// caught and logged, and the previously stored value stays.
			oos.writeObject(userbean);

			// 将字节流编码成base64的字符窜
			String personBase64 = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			SharedPreferences.Editor e = moviePreferences.edit();
			e.putString("userbean", personBase64);
			e.commit();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 读取存储的userBean
	 * 
	 * @return
	 */
	public UserInfo readUserBean() {

		UserInfo userbean = null;
		String personBase64 = moviePreferences.getString("userbean", "");

		// An absent or cleared entry decodes to no bytes, the ObjectInputStream constructor then
		// fails reading its header, and null is returned.
		byte[] base64Bytes = Base64.decode(personBase64.getBytes(),
				Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois;

		try {
			ois = new ObjectInputStream(bais);
			// Every read failure is swallowed and yields null, so callers treat null as not logged
			// in.
			userbean = (UserInfo) ois.readObject();
		} catch (StreamCorruptedException e) {
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		}

		return userbean;
	}

	/**
	 * After this, readUserBean returns null until writeUserBean runs again.
	 */
	public void cleanUserBean() {
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putString("userbean", "");
		e.commit();
	}

	/**
	 * 上次登录状态
	 * 
	 * @return
	 */
	public boolean isLastLogin() {
		return moviePreferences.getBoolean("lastLoginStatus", false);
	}

	/**
	 * 用户头像
	 * 
	 * @return
	 */
	public String getUserPhoto() {
		return moviePreferences.getString("userphoto", "");
	}

	public void saveUserPhoto(String photo) {
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putString("userphoto", photo);
		e.commit();
	}

	public void setLastLogin(boolean status) {
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putBoolean("lastLoginStatus", status);
		e.commit();
	}

	/**
	 * 是否为访客登陆
	 * 
	 * @param status
	 */
	public void setisVisitor(boolean status) {
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putBoolean("isVisitor", status);
		e.commit();
	}

	public boolean isVisitor() {
		return moviePreferences.getBoolean("isVisitor", false);
	}

	/**
	 * The caller's string is the key itself, so it shares one namespace with the fixed keys in
	 * this file.
	 */
	public void saveMessageCount(String msg, int count) {
		Log.d("saveMessageCount", "name:" + msg + ";value:" + count);
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putInt(msg, count);
		e.commit();

	}

	public void saveWiFiState(String msg, boolean count) {
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putBoolean(msg, count);
		e.commit();

	}

	/**
	 * An unsaved key reads as true.
	 */
	public boolean getWiFiState(String msg) {
		return moviePreferences.getBoolean(msg, true);
	}

	public void saveMessageState(String msg, boolean count) {
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putBoolean(msg, count);
		e.commit();

	}

	/**
	 * An unsaved key reads as true.
	 */
	public boolean getMessageState(String msg) {
		return moviePreferences.getBoolean(msg, true);
	}

	public void saveLoadingPic(String msg) {
		SharedPreferences.Editor e = moviePreferences.edit();
		e.putString("loadingimg", msg);
		e.commit();
	}

	public String getLoadingImg() {
		return moviePreferences.getString("loadingimg", "");
	}

	/**
	 * Returns "" until something writes the key "loadingtime".
	 */
	public String getLoadingTime() {
		return moviePreferences.getString("loadingtime", "");
	}
}
