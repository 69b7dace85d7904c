/*
 * Shows the smart-city layout in a plain FragmentActivity, whose only behaviour is that its back
 * control finishes the activity.
 */
package com.tortalia.shafamoviedx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 智慧城市的页面
 */
public class SmartCityActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_city_layout);
	
		findViewById(R.id.activity_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
