/*
 * Shows a web page in a WebView under a title bar, taking the URL, title and navigation flags from
 * the launching intent. initWidget reads the extras, wires the back control and starts the load.
 * loadUrl opens a progress dialog that the WebViewClient closes when a page finishes. The back
 * handler uses the saved flags to pick the next screen: the tab host, the splash screen, the
 * message list, or simply closing.
 */
package com.tortalia.shafamoviedx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UrlActivity extends BaseActivity {
    private WebView myWebView;
    private LinearLayout mBack;
    private TextView title;
    /**
     * Set from the isOpenApp extra in initWidget. It is true unless isOpenApp is true, so a
     * missing extra also yields true.
     */
    private boolean isGoHome = false;
    /**
     * Defaults to true when the extra is absent, and then the back control only finishes this
     * screen.
     */
    private boolean isFront = true;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void initWidget() {

        setContentView(R.layout.activity_url);
        Intent intent = getIntent();
        isFront = intent.getBooleanExtra("isFront", true);
        if (intent.getBooleanExtra("isOpenApp", false)) {
            isGoHome = false;
        } else {
            isGoHome = true;
        }
        // A missing or zero time extra skips the update. Any other value is passed to mgr to mark
        // messages read.
        if (intent.getIntExtra("time", 0) != 0) {
            mgr.UpdateMessageReadByTime(intent.getIntExtra("time", 0));
        }
        String url = intent.getStringExtra("url");
        Log.d("url", url);
        from = intent.getStringExtra("from");
        // The title comes from the extras bundle under the key "name". It may be null if the
        // caller did not set it.
        Bundle bundle1 = getIntent().getExtras();
        String titleStr = bundle1.getString("name");
        Log.d("zzyy", titleStr + "sss");

        mBack = (LinearLayout) findViewById(R.id.urldetail_back);
        title = (TextView) findViewById(R.id.urltitle);
        title.setText(titleStr);
        mBack.setOnClickListener(this);
        myWebView = (WebView) findViewById(R.id.webview);
        Log.d("url", url);
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is enabled before the first load so that the page's scripts run.
        webSettings.setJavaScriptEnabled(true);

        if (myWebView != null) {

            loadUrl(url);
            // Dismisses the dialog that loadUrl created once any page finishes loading.
            myWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    dialog.dismiss();
                }
            });


        }
    }

    /**
     * Starts loading the URL, shows a progress dialog that closes on a tap outside it, and then
     * reloads the WebView. Each call replaces the dialog field.
     */
    public void loadUrl(String url) {
        if (myWebView != null) {
            myWebView.loadUrl(url);

            dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
            dialog.setCanceledOnTouchOutside(true);

            myWebView.reload();
        }

    }

    /**
     * Shared between loadUrl, which creates the dialog, and the WebViewClient callback, which
     * dismisses it.
     */
    private ProgressDialog dialog = null;

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.urldetail_back:
                Log.i("zz321", isFront + "," + isGoHome + "," + from);
                // Opened from the loading screen: the tab host starts instead. Otherwise the route
                // depends on isFront, isGoHome and TabHomeActivity.homeIsOpen. For example,
                // isFront false, isGoHome true and homeIsOpen false starts SplashActivity and then
                // finishes.
                if ("loading".equals(from)) {
                    Intent intent = new Intent(UrlActivity.this,
                            TabHostMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (!isFront) {
                        if (isGoHome) {
                            if (!TabHomeActivity.homeIsOpen) {
                                Intent intent = new Intent(mContext,
                                        SplashActivity.class);
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent(mContext, PersonMsgListActivity.class);
                                startActivity(intent);

                            }
                        } else {

                            Intent intent = new Intent(mContext, PersonMsgListActivity.class);
                            startActivity(intent);

                        }
                        finish();

                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }

    }
}
