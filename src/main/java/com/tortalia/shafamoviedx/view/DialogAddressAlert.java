/*
 * A themed confirmation dialog whose yes, no and back views all send their clicks to one listener
 * given to the constructor. The views are only looked up and wired in onCreate, so the listener is
 * held until the dialog is first shown.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

public class DialogAddressAlert extends Dialog {

    private Context mContext;
    private View.OnClickListener itemsOnClick;
    private TextView yeschange,nochange;
    private ImageView editback;


    /**
     * theme is a style resource id handed to Dialog. The listener is only stored here.
     */
    public DialogAddressAlert(Context context, int theme, View.OnClickListener itemsOnClick) {
        super(context, theme);
        this.mContext = context;
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_address_alert);
        nochange = (TextView)findViewById(R.id.nochange);
        yeschange = (TextView)findViewById(R.id.yeschange);
        editback = (ImageView)findViewById(R.id.editback);

        // Nothing in this class dismisses the dialog, so closing on any of these three clicks is
        // up to the listener, which can switch on the view id.
        yeschange.setOnClickListener(itemsOnClick);
        nochange.setOnClickListener(itemsOnClick);
        editback.setOnClickListener(itemsOnClick);

    }


}
