/*
 * Warns the user about playing or downloading on a non-WiFi connection. The constructor chosen
 * sets the mode. The type/listener form (types 1 and 2) hands both buttons to the caller's
 * listener and shows a download or viewing message. The other two forms leave type at 0 and post a
 * DETAIL_WIFIPLAY message with the play arguments to DetailMovieActivity's player handler. The
 * back image sends DETAIL_WIFIPAUSE in every mode except download.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.constants.Constants;

public class WIFIStatusDialog extends Dialog {
	private ImageView mBack;
	private TextView mChange;
	private TextView mOnce;
	private int type;
	View.OnClickListener listener;
	private String url;
	private String offsetTime;
	private boolean hasAuth;
	private boolean isZhengpian;
	private boolean isprepare;
	private Context mContext;
	private TextView prompt_content;

	public WIFIStatusDialog(Context context, int theme, String url,
			String offsetTime, boolean hasAuth, boolean isZhengpian,
			boolean isprepare) {
		super(context, theme);
		this.mContext = context;
		this.url = url;
		this.offsetTime = offsetTime;
		this.hasAuth = hasAuth;
		this.isZhengpian = isZhengpian;
		this.isprepare = isprepare;
	}

	/**
	 * Stores no URL, offset or flags; with isprepare true, the click handlers send only that flag.
	 */
	public WIFIStatusDialog(Context context, int theme, boolean isprepare) {
		super(context, theme);
		this.mContext = context;
		this.isprepare = isprepare;
	}

	public WIFIStatusDialog(Context context, int theme, int type,
			View.OnClickListener listener) {
		super(context, theme);
		this.mContext = context;
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_wifistatus);
		mChange = (TextView) findViewById(R.id.wifichange);
		prompt_content = (TextView) findViewById(R.id.prompt_content);
		// Types 1 and 2 differ only in the prompt text (download versus watching); the caller's
		// listener receives clicks from both buttons and decides what follows.
		if (type == 1) {// 下载
			prompt_content.setText("您处于非WIFI网络，继续下载可能产生流量费。");
			mChange.setOnClickListener(listener);
			mOnce = (TextView) findViewById(R.id.wifionce);
			mOnce.setOnClickListener(listener);
		} else if (type == 2) {
			prompt_content.setText("您处于非WIFI网络，继续观看可能产生流量费。");
			mChange.setOnClickListener(listener);
			mOnce = (TextView) findViewById(R.id.wifionce);
			mOnce.setOnClickListener(listener);

		} else {
			
			prompt_content.setText("您处于非WIFI网络，继续观看可能产生流量费。");
			mChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					Bundle b = new Bundle();
					// When isprepare is false, the stored url, offset and two flags are packed as
					// well; isprepare itself is always sent.
					if (!isprepare) {
						b.putString("url", url);
						b.putString("offsetTime", offsetTime);
						b.putBoolean("hasAuth", hasAuth);
						b.putBoolean("isZhengpian", isZhengpian);
					}
					b.putBoolean("isprepare", isprepare);
					msg.setData(b);
					msg.what = Constants.DETAIL_WIFIPLAY;
					DetailMovieActivity.mPlayerPlayHandler.sendMessage(msg);
					// Only this button clears the application's tip-on-WiFi-change flag; the
					// wifionce button below sends the same play message but leaves the flag set.
					SofaApplication.sofaApplication.setTipWifiChange(false);
					dismiss();
				}
			});
			mOnce = (TextView) findViewById(R.id.wifionce);
			mOnce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					Bundle b = new Bundle();

					if (!isprepare) {
						b.putString("url", url);
						b.putString("offsetTime", offsetTime);
						b.putBoolean("hasAuth", hasAuth);
						b.putBoolean("isZhengpian", isZhengpian);
					}

					b.putBoolean("isprepare", isprepare);
					msg.setData(b);
					msg.what = Constants.DETAIL_WIFIPLAY;
					DetailMovieActivity.mPlayerPlayHandler.sendMessage(msg);
					dismiss();
				}
			});
		}
		mBack = (ImageView) findViewById(R.id.wifieditback);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In download mode nothing is sent to the player; in every other mode closing the
				// dialog pauses playback.
				if (type != 1) {
					DetailMovieActivity.mPlayerPlayHandler
							.sendEmptyMessage(Constants.DETAIL_WIFIPAUSE);
				}
				dismiss();
			}
		});

		getWindow().setLayout(-1, -2);
	}

}
