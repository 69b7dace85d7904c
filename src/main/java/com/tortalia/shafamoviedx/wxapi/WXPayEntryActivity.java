/*
 * Runs one purchase checkout, for a single movie (extra type "1") or a VIP package (type "2"),
 * through WeChat Pay, Alipay or UnionPay. onCreate posts the purchase to the server; only a reply
 * with errCode "0" gives an orderId and builds the screen. The pay button then sends that orderId
 * down the path chosen in the list. Each path ends on the UI thread: WeChat through onResp, Alipay
 * and the UnionPay order number through mHandler, and the UnionPay plugin through
 * onActivityResult. A success marks VIP status for type "2" and returns result 11 (VIP) or 10
 * (movie), with Auth=1 in the original intent.
 */
package com.tortalia.shafamoviedx.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tortalia.alipay.AlipayPullXML;
import com.tortalia.alipay.Result;
import com.tortalia.alipay.SignUtils;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.bean.BuyVipInfo;
import com.tortalia.shafamoviedx.bean.PayWayBean;
import com.tortalia.shafamoviedx.bean.SignedOrderInfo;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.AliPayResponse;
import com.tortalia.shafamoviedx.response.UPPayResponse;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the WeChat SDK event handler, so WeChat's payment result intents reach this
 * activity through onCreate or onNewIntent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;
    private ProgressDialog dialog;
    private ListView mList;
    private PayWayAdapter myAdapter;
    private LinearLayout back;
    private TextView tv_userid;
    private TextView name;
    private TextView price;
    /**
     * Server order number from the purchase reply; it is null until the getorder request succeeds.
     */
    private String orderId;
    /**
     * Order id sent to all three payment back ends; initView copies it from orderId for both
     * purchase types.
     */
    private String mapput;
    /**
     * Purchase kind from the launching intent: "1" for a movie, "2" for a VIP package. It picks
     * the purchase URL, the layout and the result code (10 or 11).
     */
    String type;
    /**
     * True for a VIP package, false for a movie; set only in initView.
     */
    private boolean isPackage;
    /**
     * What codes for mHandler: SDK_PAY_FLAG carries the Alipay result string and UPPAY_WHAT
     * carries the UnionPay order number. SDK_CHECK_FLAG has no case in handleMessage.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private static final int UPPAY_WHAT = 200;
    private Context mContext;
    private RequestMaker mRequestMaker;
    private TextView mobilepay_1st_name;
    private TextView makesurePay;
    private LinearLayout vip_layout;
    private LinearLayout vip_layoutxian;
    private TextView vip_time;
    private TextView vip_time_content;
    /**
     * Parsed reply of the purchase request; it is read only for errCode and orderId.
     */
    BuyVipInfo buyVipInfo;
    /**
     * Launching intent and its extras, kept because later steps read extras again ("id", names,
     * prices) and put Auth into the same intent before setResult.
     */
    Intent intent;
    Bundle extras;

    /*************************************************
     * 银联支付
     */
    private final static int PLUGIN_NOT_INSTALLED = -1;// 没有安装插件
    /**
     * Return codes of UPPayAssistEx.startPay that make mHandler offer to install the plugin.
     */
    private final static int PLUGIN_NEED_UPGRADE = 2; // 需要更新插件
    private String mMode = "00";// 接入模式

    /**
     * The spinner dialog is made here but shown only when the WeChat path starts. handleIntent
     * runs before getorder, so a WeChat result intent is processed even though getorder reads the
     * same intent's extras.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在启动微信支付......");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        // The app id in Constants.WECHATID must match the one registered in the WeChat path of
        // onClick and set as PayReq.appId.
        api = WXAPIFactory.createWXAPI(this, Constants.WECHATID);
        api.handleIntent(getIntent(), this);
        mContext = this;
        // The layout is not set here; the activity shows no content until the purchase reply
        // succeeds and getorder calls initView.
        getorder();
    }

    /**
     * Creates the order on the server: it builds a JSON body from the logged-in user's id and
     * token plus the "id" extra, and POSTs it to the movie or VIP purchase URL. The "type" and
     * "id" extras are required, and SofaApplication.userInfo must already hold a user.
     */
    private void getorder() {
        intent = getIntent();
        extras = intent.getExtras();
        type = (String) extras.get("type");
        String post=null;
        String URL=null;
        String userid = SofaApplication.userInfo.getId();
        String token=SofaApplication.userInfo.getToken();
        String id = extras.getString("id");
        // Only types "1" and "2" set URL and post; any other type reaches the request with both
        // still null.
        if (type.equals("1")) {
            URL=PersonAddress.URL_BUYMOVIE;
            // The id is inserted unquoted as pidList, so the extra must already be JSON text. For
            // example id "[12,34]" gives "pidList":[12,34], while a VIP id "7" is quoted as
            // "packageId":"7".
            post="{\"userid\":\""+userid+"\",\"token\":\""+token+"\",\"pidList\":"+id+"}";
        }else if(type.equals("2")){
            URL=PersonAddress.URL_BUYVIP;
            post="{\"userid\":\""+userid+"\",\"token\":\""+token+"\",\"packageId\":\""+id+"\"}";
        }
        HttpGetFromXutils newIntence=HttpGetFromXutils.getNewIntence();
        RequestParams rp=new RequestParams();
        rp.setContentType("application/json");
        try {
            // If UTF-8 were rejected the exception is only printed, and the request is still sent
            // without a body.
            rp.setBodyEntity(new StringEntity(post, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        newIntence.HttpWithPost(rp,URL);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            public void Success(String get) {
                JsonParseToObject j=new JsonParseToObject();
                // Parses by class name into BuyVipInfo for both purchase kinds, since both replies
                // carry errCode and orderId.
                buyVipInfo = (BuyVipInfo) j.AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.BuyVipInfo");
                // errCode "0" stores the order and builds the screen. "-1" means the login
                // expired: it sends the user to login and closes. Any other code leaves the
                // activity open with no layout.
                if (buyVipInfo.getErrCode().equals("0")){
                    if (buyVipInfo.getErrCode().equals("0")){
                        orderId=buyVipInfo.getOrderId();
                        initView();
                    }
                }else if (buyVipInfo.getErrCode().equals("-1")) {
                    CustomToast.showToast(WXPayEntryActivity.this, "登陆信息过期，请重新登陆", 2000);
                    Util.goToLogin(WXPayEntryActivity.this);
                    finish();
                }
            }

            // A network failure ends the checkout at once, since there is no order to pay.
            public void Failure(String getError) {
                CustomToast.showToast(WXPayEntryActivity.this, R.string.withoutbackdata, 2000);
                finish();
            }
        });
    }

    /**
     * WeChat delivers its payment result to this already running activity as a new intent.
     * setIntent keeps getIntent current before the SDK dispatches the result to onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Called by the WeChat SDK through handleIntent. Only the pay command type is handled here.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ClickStatistics.addClick(mContext, "android1_event160");
                CustomToast.showToast(this, "支付成功", 2000);

                // Success sets the caller's result: VIP purchases set the local VIP flag and the
                // app-wide buy-VIP flag and return 11; movies return 10. Both add Auth=1 to the
                // stored launch intent.
                if (type.equals("2")) {
                    SofaApplication.userInfo.setIsVip("1");
                    SofaApplication.getInstence().setBuyvipSuccess(true);
                    intent.putExtra("Auth", "1");
                    setResult(11, intent);
                }else if(type.equals("1")){
                    intent.putExtra("Auth", "1");
                    setResult(10, intent);
                }
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                CustomToast.showToast(this, "支付失败", 2000);
            }else {
                CustomToast.showToast(this, "取消支付", 2000);
            }
        }
    }

    /**
     * Builds the checkout screen after the order exists. It also sets mRequestMaker and myAdapter,
     * which onClick and getTN need, so the pay button has nothing to act on before this runs.
     */
    private void initView() {
        setContentView(R.layout.activity_detail_mobile_pay1st);
        mRequestMaker = RequestMaker.getInstance();
        vip_layout = (LinearLayout) findViewById(R.id.vip_timelayout);
        vip_layoutxian = (LinearLayout) findViewById(R.id.vip_layoutxian);
        vip_time = (TextView) findViewById(R.id.vip_time);
        vip_time_content = (TextView) findViewById(R.id.vip_time_content);
        mobilepay_1st_name = (TextView) findViewById(R.id.mobilepay_1st_name);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        back = (LinearLayout) findViewById(R.id.mobile1stback);
        back.setOnClickListener(this);
        makesurePay = (TextView) findViewById(R.id.mobilepay1st_paybtn);
        makesurePay.setOnClickListener(this);
        name = (TextView) findViewById(R.id.mobilepay_1st_name_content);
        price = (TextView) findViewById(R.id.all_pay_money);
        // Movies hide the VIP-duration rows and show the movie name and price from the extras.
        // Packages show the duration in months plus the package name and price.
        if (type.equals("1")) {
            vip_layout.setVisibility(View.GONE);
            vip_layoutxian.setVisibility(View.GONE);
            name.setText(extras.getString("moviename"));
            price.setText(extras.getString("movieprice") + "元");
            makesurePay.setText("立即付款:" + extras.getString("movieprice")
                    + "元");
            mapput = orderId;
            isPackage = false;
        } else if (type.equals("2")) {
            vip_layout.setVisibility(View.VISIBLE);
            vip_layoutxian.setVisibility(View.VISIBLE);
            vip_time_content.setText(extras.getString("Duration") + "个月");
            name.setText(extras.getString("vipname"));
            price.setText(extras.getString("vipprice") + "元");
            mobilepay_1st_name.setText("套餐名称");
            makesurePay.setText("立即付款:" + extras.getString("vipprice") + "元");
            mapput = orderId;
            isPackage = true;
        }

        tv_userid.setText(SofaApplication.userInfo.getName());
        // The list order fixes the adapter index that onClick tests: 0 is WeChat, 1 is Alipay and
        // 2 is UnionPay. Reordering these adds would send the user to a different payment path.
        ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();
        PayWayBean bean1 = new PayWayBean(R.drawable.pay_wechat, "微信", "微信支付", "仅支持微信4.2及以上版本");
        PayWayBean bean2 = new PayWayBean(R.drawable.pay_alipay, "支付宝", "支付宝钱包支付", "推荐支付宝用户使用");
        PayWayBean bean4 = new PayWayBean(R.drawable.pay_up, "银联", "银联快捷支付", "");
        list.add(bean1);
        list.add(bean2);
        list.add(bean4);
        myAdapter = new PayWayAdapter(this, list);
        mList = (ListView) findViewById(R.id.paywaylistview);
        mList.setAdapter(myAdapter);
    }

    /**
     * The back row closes without a result. The pay button dispatches on the row selected in the
     * adapter, and all paths pay mapput.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile1stback:
                finish();
                break;
            case R.id.mobilepay1st_paybtn:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", extras.getString("id"));
                ClickStatistics.addClick(this, "android1_event124");
                // Alipay: asks the server for a signed order string using mapput, user id and
                // token. Both isPackage branches send the same request, and AlipayCompleteListener
                // continues the flow.
                if (myAdapter.getTemp() == 1) {
                    HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                    if (isPackage) {
                        mHttpRequestAsyncTask.execute(mRequestMaker
                                .getAlipayStr(mapput,
                                        SofaApplication.userInfo.getId(),
                                        SofaApplication.userInfo.getToken(), 0));
                    } else {
                        mHttpRequestAsyncTask.execute(mRequestMaker
                                .getAlipayStr(
                                        mapput,
                                        SofaApplication.userInfo.getId(),
                                        SofaApplication.userInfo.getToken(), 0));
                    }
                    mHttpRequestAsyncTask
                            .setOnCompleteListener(new AlipayCompleteListener());
                } else if (myAdapter.getTemp() == 2) {
                    // UnionPay: first fetches an order number (tn) from the server. The plugin is
                    // only started later, from mHandler.
                    String userid = String.valueOf(SofaApplication.userInfo
                            .getId());
                    turnToUnionPay(mapput,
                            userid,
                            SofaApplication.userInfo.getToken());
                } else if (myAdapter.getTemp() == 0) {
                    // WeChat: shows the spinner until the prepay request returns, then asks the
                    // server to prepare the WeChat order for mapput.
                    dialog.show();
                    // A second API object with no app id is made here and registered with the same
                    // WECHATID, so sendReq targets that app id.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                    msgApi.registerApp(Constants.WECHATID);
                    HttpGetFromXutils newIntence=HttpGetFromXutils.getNewIntence();
                    RequestParams rps=new RequestParams();
                    String post="{\"orderId\":\""+mapput+"\",\"token\":\""+SofaApplication.userInfo.getToken()+"\",\"userid\":\""+SofaApplication.userInfo.getId()+"\"}";
                    Log.d("qop","ss"+mapput);
                    rps.setContentType("application/json");
                    try {
                        rps.setBodyEntity(new StringEntity(post,"UTF-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    newIntence.HttpWithPost(rps,PersonAddress.WECHAT_ADDRESS);
                    newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
                        public void Success(String get) {
                            dialog.dismiss();
                            JSONObject json;
                            try {
                                json = new JSONObject(get);
                                // Only errCode "0" with a "result" object makes a PayReq. A reply
                                // with another errCode just closes the spinner and shows nothing.
                                if (null != json && json.has("errCode") && json.getString("errCode").equals("0")) {
                                    JSONObject json2 = json.getJSONObject("result");
                                    // The retcode and retmsg checks read the outer object, not
                                    // "result". The PayReq fields are copied one to one from the
                                    // server's result keys, and the payment outcome later returns
                                    // through onResp.
                                    if (null != json2 && !json.has("retcode")) {
                                        PayReq req = new PayReq();
                                        req.appId = Constants.WECHATID;
                                        req.partnerId = json2.getString("partnerid");
                                        req.prepayId = json2.getString("prepayid");
                                        req.nonceStr = json2.getString("noncestr");
                                        req.timeStamp = json2.getString("timestamp");
                                        req.packageValue = json2.getString("package");
                                        req.sign = json2.getString("sign");
                                        req.extData = "app data"; // optional
                                        msgApi.sendReq(req);
                                    } else {
                                        Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                        Toast.makeText(WXPayEntryActivity.this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing key or a reply that is not JSON lands here, and the
                                // user gets a generic server-error toast.
                                e.printStackTrace();
                                Toast.makeText(WXPayEntryActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void Failure(String getError) {
                            dialog.dismiss();
                            Toast.makeText(WXPayEntryActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

        }
    }

    /**
     * Handles the server reply for the Alipay order string. Code 0 passes the string to pay, and a
     * null reply or any other code shows the no-data toast.
     */
    public class AlipayCompleteListener implements
            HttpRequestAsyncTask.OnCompleteListener<AliPayResponse> {

        @Override
        public void onComplete(AliPayResponse result, String resultString) {
            if (result != null) {
                if (result.code == 0) {// 成功
                    String aliStr = result.result;
                    Log.d("qop", "test" + aliStr);
                    pay(aliStr);
                } else {// 失败
                    CustomToast.showToast(WXPayEntryActivity.this,
                            R.string.withoutbackdata, 2000);
                }
            } else {
                CustomToast.showToast(WXPayEntryActivity.this,
                        R.string.withoutbackdata, 2000);

            }

        }

    }

    /**
     * Requests the UnionPay order number for the order. UPPpayCompleteListener passes it to
     * mHandler, which starts the plugin.
     */
    private void getTN(String orderId,String userid,String token){
        HttpRequestAsyncTask mHttpRequestAsyncTask=new HttpRequestAsyncTask();
        mHttpRequestAsyncTask.execute(
                mRequestMaker.getUnionpayTNRequest(orderId,userid,token,0)
        );
        mHttpRequestAsyncTask
                .setOnCompleteListener(new UPPpayCompleteListener())
        ;
    }

    private void turnToUnionPay(String orderId, String userid, String token) {
            getTN(orderId, userid, token);
    }

    /**
     * Forwards the server's tn to mHandler as an UPPAY_WHAT message. A null reply or a non-zero
     * code stops here with the no-data toast.
     */
    public class UPPpayCompleteListener implements
            HttpRequestAsyncTask.OnCompleteListener<UPPayResponse> {
        @Override
        public void onComplete(UPPayResponse result, String resultString) {
            if (result != null) {
                if (result.code == 0) {// 成功
                    if (result != null) {
                        // The plugin is started from the handler rather than here. An empty or
                        // null tn is checked there, not here.
                        Message msg = mHandler.obtainMessage();
                        msg.obj = result.tn;// 由服务器返回
                        msg.what = UPPAY_WHAT;
                        mHandler.sendMessage(msg);
                    }

                } else {// 失败
                    CustomToast.showToast(
                            WXPayEntryActivity.this,
                            R.string.withoutbackdata,2000);
                }
            } else {
                CustomToast.showToast(
                        WXPayEntryActivity.this,
                        R.string.withoutbackdata,2000);
            }

        }
    }

    /**
     * Returns the text between the first <sign> and </sign>. The 6 added to the start skips the
     * length of "<sign>", so "<sign>AB</sign>" yields "AB". Both tags must be present in order, or
     * substring throws.
     */
    public String getPRIVATERSA(String xml) {
        int startNum = xml.indexOf("<sign>", 0) + 6;
        int endNum = xml.indexOf("</sign>", 0);
        Log.d("getOrderInfo", xml.substring(startNum, endNum));
        return xml.substring(startNum, endNum);
    }

    /**
     * Same extraction as getPRIVATERSA for <content>. The 9 is the length of "<content>", so
     * "<content>a=1</content>" yields "a=1".
     */
    public String getOrderInfo(String xml) {
        int startNum = xml.indexOf("<content>", 0) + 9;
        int endNum = xml.indexOf("</content>", 0);
        Log.d("getOrderInfo", xml.substring(startNum, endNum));
        return xml.substring(startNum, endNum);
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    public String sign(String content, String RSA_PRIVATE) {
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * Turns the server's XML reply into the string PayTask expects: content, then &sign="…", then
     * &sign_type="RSA". For example, content a=1 and sign XYZ give a=1&sign="XYZ"&sign_type="RSA".
     */
    public void pay(String urlData) {

        // 提取内容  原文
        SignedOrderInfo signedOrderInfo = AlipayPullXML
                .pullParseXML(urlData);
        // All four parsed fields must be present; otherwise it returns quietly and no payment or
        // toast follows.
        if (signedOrderInfo == null
                || signedOrderInfo.getContent() == null
                || signedOrderInfo.getSign() == null
                || signedOrderInfo.getIs_success() == null) {
            Log.d("pay", "null info");
            return;
        }

        // 验证返回是否成功
        if (!"T".equalsIgnoreCase(signedOrderInfo.getIs_success())) {
            // A value other than "T" is only logged; the payment still goes ahead.
            Log.d("pay","即使签名过，返回的不是T，就是没有签名成功，此时还是返回null");
        }

        // 组装签名后的内容
        String strOrderInfo = signedOrderInfo.getContent() + "&sign=\""
                + signedOrderInfo.getSign() + "\"&" + getSignType();

        // start the pay.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WXPayEntryActivity.this);
                // 调用支付接口
                Log.d("strOrderInfo",strOrderInfo);
                // PayTask.pay blocks until the Alipay screen returns its result string. The thread
                // therefore hands the string to mHandler, which does the UI work on the main
                // thread.
                String result = alipay.pay(strOrderInfo);

                // Tagged SDK_PAY_FLAG so handleMessage parses the string as an Alipay result.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Log.d("qop", result);

                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        // Appended as the last part of the order string built in pay.
        return "sign_type=\"RSA\"";
    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity. Messages from the
     * Alipay thread and the UnionPay listener are therefore handled there, where toasts, dialogs
     * and finish can run.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Result splits the raw Alipay string, and only resultStatus decides what follows.
                case SDK_PAY_FLAG: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    Log.d("resultStatus", resultStatus);
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “9000”代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success closes the checkout and sets result code and VIP flags exactly
                        // as onResp does for WeChat.
                        ClickStatistics.addClick(mContext, "android1_event161");
                        CustomToast.showToast(WXPayEntryActivity.this,"支付成功",2000);

                        if (type.equals("2")) {
                            SofaApplication.userInfo.setIsVip("1");
                            SofaApplication.getInstence().setBuyvipSuccess(true);
                            intent.putExtra("Auth", "1");
                            setResult(11, intent);
                        }else if(type.equals("1")){
                            intent.putExtra("Auth", "1");
                            setResult(10, intent);
                        }
                        finish();
                    } else {
                        // 判断resultStatus 为“8000”则代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Neither this case nor the failure case finishes the activity, so the
                            // user stays on the checkout screen.
                            CustomToast.showToast(WXPayEntryActivity.this,"支付结果确认中",2000);



                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            CustomToast.showToast(WXPayEntryActivity.this,"支付失败",2000);

                        }
                    }
                    break;
                }
                // msg.obj is the tn from UPPpayCompleteListener. startPay opens the plugin, whose
                // outcome comes back through onActivityResult.
                case UPPAY_WHAT:

                    if (msg.obj == null || ((String) msg.obj).length() == 0) {
                        CustomToast.showToast(WXPayEntryActivity.this,
                                R.string.withoutbackdata,2000);
                    } else {
                        String tn = (String) msg.obj;
                        // 最后一个参数是环境请求，参数目前分：
                        // 01:表示是银联测试环境，
                        // 00：表示是银联正式环境。01环境的商户号，无法使用00环境请求来达到加载效果。相对的，00环境的商户号，也无法使用01环境请求来达到加载某个测试控件的效果。
                        int ret = UPPayAssistEx.startPay(WXPayEntryActivity.this,
                                null, null, tn, mMode);

                        // Only these two return codes ask to install the plugin; any other return
                        // code takes no action here.
                        if (ret == PLUGIN_NEED_UPGRADE
                                || ret == PLUGIN_NOT_INSTALLED) {
                            // 需要重新安装控件
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    mContext);
                            builder.setTitle("提示");
                            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

                            // The negative button carries the confirm label and starts plugin
                            // installation. The positive button, labelled cancel, only closes the
                            // dialog.
                            builder.setNegativeButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            UPPayAssistEx.installUPPayPlugin(WXPayEntryActivity.this);
                                            dialog.dismiss();
                                        }
                                    });

                            builder.setPositiveButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            builder.create().show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives the UnionPay plugin's outcome from the pay_result extra. A null intent is ignored,
     * and every other return closes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String payResult = data.getExtras().getString("pay_result");
        // The string is compared without case. A value other than success, fail or cancel leaves
        // msg empty, so the toast at the end shows empty text.
        if (payResult.equalsIgnoreCase("success")) {
            ClickStatistics.addClick(mContext, "android1_event162");

            msg = "支付成功！";
            Log.d("银联支付成功！", "银联支付成功！");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", extras.getString("id"));

            CustomToast.showToast(WXPayEntryActivity.this,"支付成功",2000);


            // Success sets result code and VIP flags exactly as onResp does for WeChat.
            if (type.equals("2")) {
                SofaApplication.userInfo.setIsVip("1");
                SofaApplication.getInstence().setBuyvipSuccess(true);
                intent.putExtra("Auth", "1");
                setResult(11, intent);
            }else if(type.equals("1")){
                intent.putExtra("Auth", "1");
                setResult(10, intent);
            }

        } else if (payResult.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (payResult.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        // Success has already shown its own toast, so it gets a second one here.
        CustomToast.showToast(WXPayEntryActivity.this, msg, 2000);

        // Failure and cancel also close the checkout, unlike the WeChat and Alipay paths, which
        // stay open.
        finish();
    }

    /**
     * Shows the payment methods as rows with radio buttons and keeps the selected index in temp,
     * which onClick reads through getTemp.
     */
    private class PayWayAdapter extends BaseAdapter {
        ArrayList<PayWayBean> mList;
        private Context mContext;

        public PayWayAdapter(Context mContext, ArrayList<PayWayBean> list) {
            this.mList = list;
            this.mContext = mContext;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        /**
         * Every row reports id 0; the selection uses positions, not ids.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Selected row index. It starts at 0, so the first row (WeChat) is chosen until the user
         * taps another.
         */
        private int temp = 0;

        /**
         * Inflates a new row on every call and fills the icon and texts from the PayWayBean at
         * that position.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = getLayoutInflater().inflate(
                    R.layout.item_payway_listview, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.paywayicon);
            holder.select = (RadioButton) view
                    .findViewById(R.id.paywayifselect);
            holder.up = (TextView) view.findViewById(R.id.tv_up);
            holder.down = (TextView) view.findViewById(R.id.tv_down);
            holder.up.setText(mList.get(position).getUp());
            holder.down.setText(mList.get(position).getDown());
            holder.icon.setImageDrawable(getResources().getDrawable(
                    mList.get(position).getPicId()));
            // The radio button's view id is set to its position, so the listener can find the
            // previous selection with findViewById(temp) and can store the new position as
            // getId().
            holder.select.setId(position);
            holder.select
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                // Unchecks the button whose id equals the old index. For example,
                                // tapping row 2 while temp is 0 unchecks button 0, then sets temp
                                // to 2.
                                if (temp != -1) {
                                    RadioButton tempButton = (RadioButton) findViewById(temp);
                                    if (tempButton != null)
                                        tempButton.setChecked(false);
                                }
                                temp = buttonView.getId();
                            }
                        }
                    });
            // Re-applies the stored selection to each new row, since rows are rebuilt from scratch
            // on every call.
            if (temp == position) {
                holder.select.setChecked(true);
            } else {
                holder.select.setChecked(false);
            }
            return view;
        }

        /**
         * Returns the selected row's index, which onClick maps to a payment path: 0 WeChat, 1
         * Alipay, 2 UnionPay.
         */
        public int getTemp() {

            return temp;

        }

        public class ViewHolder {
            ImageView icon;
            TextView up;
            TextView down;
            RadioButton select;
        }
    }


}
