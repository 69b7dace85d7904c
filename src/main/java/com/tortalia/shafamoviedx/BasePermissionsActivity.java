/*
 * Base for the launch screen that checks which runtime permissions are still missing, requests
 * only those, and runs initWidget() then initData() once they are all granted or the user has
 * answered. Subclasses supply the setup methods and the click handling that onClick forwards to.
 */
package com.tortalia.shafamoviedx;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页基类：先申请运行时权限（读取设备号、存储），用户答复后再调用 initWidget()、initData()。
 */
public abstract class BasePermissionsActivity extends FragmentActivity implements View.OnClickListener {

	private static final int REQUEST_PERMISSIONS = 1;
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static SofaApplication sofaApplication;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sofaApplication = SofaApplication.getInstence();
		mContext = this;
		// Collects only the permissions that are not yet granted; if both are already granted, no
		// dialog appears and setup runs at once.
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			initWidget();
			initData();
		} else {
			// The list is copied into an array of its own size because requestPermissions takes a
			// String array.
			ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Setup runs for this request code whatever grantResults contains, so subclasses must cope
		// with denied permissions.
		if (requestCode == REQUEST_PERMISSIONS) {
			initWidget();
			initData();
		}
	}

	public abstract void initWidget();

	public abstract void initData();

	public abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}
}
