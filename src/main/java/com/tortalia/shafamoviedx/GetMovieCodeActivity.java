/*
 * Lets a logged-in user redeem a code that is typed or pasted from the clipboard, posting it as
 * JSON to PersonAddress.URL_RECEIVEVIEWING and toasting the result. The launching intent may
 * supply a code to prefill and a bookedChannels value that goes into the request body. The user id
 * comes from SofaApplication's userInfo at creation; without it the request is refused with a
 * toast.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tortalia.shafamoviedx.bean.ResultBean;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetMovieCodeActivity extends Activity implements View.OnClickListener
{
	private EditText et_input;
	private Button btn_pause, usecode;
	private ClipboardManager myClipboard;
	private String receivecode_frominput;
	private String ed_receiveCode;
	/**
	 * Defaults to "0" and is put into the request body as a raw JSON value, not as a quoted
	 * string.
	 */
	private String from_id = "0";
	private String userid;
	private LinearLayout getmoviecode_Back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SofaApplication.getInstence().setIsfromh5(0);
		setContentView(R.layout.activity_get_movie_code);
		et_input = (EditText) findViewById(R.id.ed_input);
		btn_pause = (Button) findViewById(R.id.btn_pause);
		usecode = (Button) findViewById(R.id.btn_get);
		getmoviecode_Back = (LinearLayout) findViewById(R.id.getmoviecode_Back);
		myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		getmoviecode_Back.setOnClickListener(this);
		btn_pause.setOnClickListener(this);
		usecode.setOnClickListener(this);
		// userid stays null when there is no logged-in user or the user has no id.
		if (SofaApplication.getInstence().userInfo != null && SofaApplication.getInstence().userInfo.getId() != null) {
			userid = SofaApplication.getInstence().userInfo.getId();
		}
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
		{
			try
			{
				// If the extras lack "bookedChannels", getString returns null, the equals call
				// below throws, and the catch resets from_id to "0".
				from_id = intent.getExtras().getString("bookedChannels");
				ed_receiveCode = intent.getExtras().getString("receiveCode");
				// The code is prefilled only when a non-empty bookedChannels value was passed.
				if (!from_id.equals(""))
				{
					et_input.setText(ed_receiveCode);
				}
			}
			catch (Exception e)
			{
				from_id = "0";
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.getmoviecode_Back:
			finish();
			break;
		case R.id.btn_pause:
			// 从剪贴板粘贴
			try
			{
				// A missing clip or an item with no text throws, and the catch leaves the input
				// box unchanged.
				ClipData clip = myClipboard.getPrimaryClip();
				ClipData.Item item = clip.getItemAt(0);
				String text = item.getText().toString();
				et_input.setText(text);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.btn_get:
			receivecode_frominput = et_input.getText().toString();
			// An empty input shows an error toast; a non-empty input still needs a user id before
			// a request is sent.
			if (receivecode_frominput != null && !receivecode_frominput.equals(""))
			{
				// 发送请求
				if (userid != null)
				{
					request(receivecode_frominput, userid, from_id);
				}
				else
				{
					CustomToast.showToast(GetMovieCodeActivity.this, "用户信息错误，请重新登录", 2000);
				}
			}
			else
			{
				CustomToast.showToast(GetMovieCodeActivity.this, "领取码不能为空", 2000);
			}

			break;
		}
	}

	private void request(String receiveCode, String userId, String bookedChannels)
	{
		HttpGetFromXutils httpGetFromXutils = HttpGetFromXutils.getNewIntence();
		RequestParams requestParams = new RequestParams();
		requestParams.setContentType("application/json");
		String body = "";
		// With code "AB12", user "u1" and channels "0" the body is
		// {"receiveCode":"AB12","bookedChannels":0,"userId":"u1"}; an empty channels value leaves
		// that key out. Code and user id go through JSONObject.quote, so quotes inside them are
		// escaped.
		if (!bookedChannels.equals(""))
		{
			body = "{\"receiveCode\":" + JSONObject.quote(receiveCode) + ",\"bookedChannels\":" + bookedChannels + ",\"userId\":" + JSONObject.quote(userId) + "}";
		}
		else
		{
			body = "{\"receiveCode\":" + JSONObject.quote(receiveCode) + ",\"userId\":" + JSONObject.quote(userId) + "}";
		}
		try
		{
			System.out.println("广告" + body);
			StringEntity stringEntity = new StringEntity(body, HTTP.UTF_8);
			requestParams.setBodyEntity(stringEntity);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// The completion callback is registered only after the POST is issued.
		httpGetFromXutils.HttpWithPost(requestParams, PersonAddress.URL_RECEIVEVIEWING);
		httpGetFromXutils.setRequestComplete(new HttpGetFromXutils.requestComplete()
		{
			@Override
			public void Success(String success)
			{
				JsonParseToObject jsonParseToObject = new JsonParseToObject();
				ResultBean resultBean = (ResultBean) jsonParseToObject.AllJsonParseToObject(success, "com.tortalia.shafamoviedx.bean.ResultBean");
				// errCode "0" means redeemed, "1" means the code does not exist, and any other
				// code shows the server's msg; a response that does not parse into a ResultBean
				// shows nothing.
				if (resultBean != null)
				{
					if (resultBean.getErrCode().equals("0"))
					{
						//领取成功
						CustomToast.showToast(GetMovieCodeActivity.this, "领取成功", 2000);
					}
					else if (resultBean.getErrCode().equals("1"))
					{
						//该观影码不存在
						CustomToast.showToast(GetMovieCodeActivity.this, "观影码不存在", 2000);
					}
					else
					{
						CustomToast.showToast(GetMovieCodeActivity.this, resultBean.getMsg(), 2000);
					}
				}
			}

			@Override
			public void Failure(String getError)
			{
				CustomToast.showToast(GetMovieCodeActivity.this, "网络请求失败，请检查网络设置", 2000);
			}
		});
	}
}
