/*
 * A dialog that offers gallery and camera choices for a profile photo. Those two rows forward
 * their clicks to the listener passed in. The back image closes the dialog by itself. Once the
 * layout is set, the window is stretched to the full width and to the height of its content.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortalia.shafamoviedx.R;

public class EditHeadPhotoDialog extends Dialog {

    private Context mContext;
    private EditText etName;
    private ImageView etBack;
    private String name;
    private ImageView change_done;
    private LinearLayout etGallery,etCamera;
    private View.OnClickListener itemsOnClick;


    /**
     * theme is a style resource id. The listener is kept until onCreate wires the two choice rows.
     */
    public EditHeadPhotoDialog(Context context, int theme, View.OnClickListener itemsOnClick) {
        super(context, theme);
        this.mContext = context;
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_dialog_editheadphoto);
        etName = (EditText) findViewById(R.id.etName);
        etBack = (ImageView)findViewById(R.id.editback);
        etGallery = (LinearLayout)findViewById(R.id.edit_gallery);
        etCamera = (LinearLayout)findViewById(R.id.edit_camera);

        // Only these two rows use the caller's listener, so the caller decides what to open and
        // whether to close the dialog.
        etGallery.setOnClickListener(itemsOnClick);
        etCamera.setOnClickListener(itemsOnClick);

        // The back image needs no caller code: it only dismisses.
        etBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This runs after setContentView so the window fills the screen width and wraps its
        // height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }


}
