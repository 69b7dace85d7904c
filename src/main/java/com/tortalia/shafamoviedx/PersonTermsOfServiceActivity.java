/*
 * Shows the terms of service layout and closes the screen when its back bar is tapped.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用户服务条款界面
 */
public class PersonTermsOfServiceActivity extends Activity implements View.OnClickListener{

	private LinearLayout term_vip_Back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_terms_of_service);
		
		initView();
		
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		term_vip_Back = (LinearLayout) this.findViewById(R.id.term_vip_Back);
		term_vip_Back.setOnClickListener(this);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Only the back bar has this listener, so other ids fall to the empty default.
		switch (v.getId()) {
		case R.id.term_vip_Back:
			finish();
			break;

		default:
			break;
		}
		
	}


}
