/*
 * A nickname editor. It pre-fills the field with the current name and caps typed input at 8
 * characters. On confirm it sends the new name to PersonEditUserInfoActivity's static handler as
 * an EDIT_NAME message, with the name stored under the key "name". The back image closes the
 * dialog without sending anything. The static handler is read directly at confirm time, so it must
 * exist by then.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortalia.shafamoviedx.PersonEditUserInfoActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.util.CustomToast;

public class EditNameDialog extends Dialog {

    private Context mContext;
    private EditText etName;
    private ImageView editNameOK, etBack;
    private String name;
    private ImageView change_done;
    public static String name_change;
    private ImageView editNameCancel;

    /**
     * name is only the starting text for the field; edits do not write back to it.
     */
    public EditNameDialog(Context context, int theme, String name) {
        super(context, theme);
        this.mContext = context;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_dialog_editname);
        etName = (EditText) findViewById(R.id.etName);
        // The name is set before the length filter is installed, so a pre-filled name longer than
        // 8 characters is not cut.
        etName.setText(name);
        etBack = (ImageView)findViewById(R.id.editback);

        etBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 昵称最多8位，超过时丢弃新输入
        etName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i("1111",source+" "+start+" "+end+" "+dest.toString()+" "+dstart+" "+dend);

                // The check looks at the length the field would have after the edit, counting the
                // replaced selection and the new input. If that exceeds 8, the new input is
                // dropped. Deletions still work because their source is already "".
                if(dest.length() - (dend - dstart) + (end - start) > 8){
                    // For example, 7 characters with no selection plus a 3-character paste gives 7
                    // - 0 + 3 = 10, so the whole paste is dropped rather than trimmed to 1.
                    CustomToast.showToast(mContext, "昵称过长，不能超过8位", 2000);
                    // An empty replacement makes the filter insert nothing at the edit point.
                    source = "";

                }

                // Returning the source unchanged accepts the edit as typed.
                return source;
            }
        }});

        editNameOK = (ImageView) findViewById(R.id.editnameok);
        editNameOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toString() on the field's text is not null, so the empty-string test is what
                // rejects a missing name. A name of only spaces still passes.
                if(etName.getText().toString()==null || etName.getText().toString().equals("")){
                    CustomToast.showToast(mContext, "昵称不能为空", 2000);
                }else if(etName.getText().length()>8){
                    CustomToast.showToast(mContext, "昵称过长，不能超过8位", 2000);
                }else{
                    // The name travels in a Bundle, and the handler picks out this edit by what
                    // being Constants.EDIT_NAME.
                    Message msg = new  Message();
                    Bundle b = new Bundle();
                    msg.what = Constants.EDIT_NAME;
                    b.putString("name", etName.getText().toString());
                    msg.setData(b);
                    PersonEditUserInfoActivity.mHandler.sendMessage(msg);
                    // The dialog closes only after a name is sent, so a rejected name leaves it
                    // open for correction.
                    dismiss();
                }
            }
        });

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }


}
