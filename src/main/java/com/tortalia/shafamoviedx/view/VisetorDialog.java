/*
 * Shows a three-choice dialog whose two buttons and cancel area all call the one listener supplied
 * by the caller, so the caller must tell the clicks apart, for instance by the clicked view's id.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

public class VisetorDialog  extends Dialog {
	private TextView t1,t2;
	private RelativeLayout rel_cancel;
	private Context mContext;
	private View.OnClickListener listener;
	public VisetorDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.listener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_visitor);
		t1 = (TextView) findViewById(R.id.button_1);
		t2 = (TextView) findViewById(R.id.button_2);
		rel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);
		// No click dismisses the dialog by itself; closing it is left to the listener.
		t1.setOnClickListener(listener);
		t2.setOnClickListener(listener);
		rel_cancel.setOnClickListener(listener);
	}	
}
