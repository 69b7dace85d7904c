/*
 * Fetches a server order when the screen opens, then lets the user pay it with WeChat, Alipay or
 * UnionPay and returns the outcome to the caller. onCreate calls getorder, which posts to the
 * movie or package URL depending on the "type" extra; when errCode is "0" it stores the order id
 * and initView builds the screen and the three-option list. The pay button reads the adapter's
 * selected position: 0 starts the WeChat request, 1 the Alipay request, and 2 the UnionPay
 * request. Async results reach mHandler on the main thread, and success sets the "Auth" extra and
 * a result code.
 */
package com.tortalia.shafamoviedx;

import android.app.AlertDialog;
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
import com.tortalia.shafamoviedx.bean.BuyVipInfo;
import com.tortalia.shafamoviedx.bean.PayWayBean;
import com.tortalia.shafamoviedx.bean.SignedOrderInfo;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.AliPayResponse;
import com.tortalia.shafamoviedx.response.UPPayResponse;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, myAdapter and mRequestMaker stay null until the order request succeeds, because initView
 * only runs from that success callback; the pay button gets its listener in the same place, so
 * onClick cannot fire earlier.
 */
public class PayChoseWayActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back, vip_layout,vip_layoutxian;
	private TextView makesurePay;
	private ListView mList;
	private PayWayAdapter myAdapter;
	private TextView vip_time, vip_time_content, mobilepay_1st_name, name,
			price, tv_userid;
	private RequestMaker mRequestMaker;
	/**
	 * Passed unchanged as the last argument of UPPayAssistEx.startPay.
	 */
	private String mMode = "00";
	// 后台返回的订单信息
	private String orderId;
	/**
	 * Set by initView: true for type "2", false for type "1".
	 */
	private boolean isPackage;
	BuyVipInfo orderInfo;
	Intent intent;
	Bundle extras;
	String type;
	/**
	 * Copy of orderId taken in initView; all three payment requests send it as the order id.
	 */
	private String mapput;

	/**
	 * These two values are compared against what UPPayAssistEx.startPay returns, and either one
	 * opens the plugin install dialog.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		getorder();
	}

	/**
	 * Builds the order request from the extras and the logged-in user. Type "1" puts id into
	 * "pidList" without quotes, so id must already be JSON text such as an array; type "2" sends
	 * it as the quoted string "packageId". Any other type leaves post and url null.
	 */
	private void getorder() {
		intent = getIntent();
		extras = intent.getExtras();
		// Requires the launching intent to carry extras with a "type" string; type is later
		// compared with equals, so it must not be null.
		type = (String) extras.get("type");
		String post = null;
		String url = null;
		String userid = SofaApplication.userInfo.getId();
		String token = SofaApplication.userInfo.getToken();
		String id = extras.getString("id");
		if (type.equals("1")) {// 电影订单
			url = PersonAddress.URL_BUYMOVIE;
			post = "{\"userid\":\"" + userid + "\",\"token\":\"" + token
					+ "\",\"pidList\":" + id + "}";
		} else if (type.equals("2")) {// 套餐订单
			url = PersonAddress.URL_BUYVIP;
			post = "{\"userid\":\"" + userid + "\",\"token\":\"" + token
					+ "\",\"packageId\":\"" + id + "\"}";
		}
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
		RequestParams rp = new RequestParams();
		rp.setContentType("application/json");
		try {
			rp.setBodyEntity(new StringEntity(post, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		newIntence.HttpWithPost(rp, url);
		// The completion listener is attached right after the request is started on the same
		// instance.
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

			@Override
			public void Success(String get) {
				JsonParseToObject parser = new JsonParseToObject();
				orderInfo = (BuyVipInfo) parser.AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.BuyVipInfo");
				// Only errCode "0" builds the screen, and "-1" sends the user to login and closes;
				// any other code leaves the activity open with nothing filled in.
				if (orderInfo.getErrCode().equals("0")) {
					if(orderInfo.getErrCode().equals("0")){
					orderId = orderInfo.getOrderId();
					initView();}
				} else if (orderInfo.getErrCode().equals("-1")) {
					CustomToast.showToast(PayChoseWayActivity.this, "登陆信息过期，请重新登陆", 2000);
					Util.goToLogin(PayChoseWayActivity.this);
					finish();
				}

			}

			@Override
			public void Failure(String getError) {
				CustomToast.showToast(PayChoseWayActivity.this, R.string.withoutbackdata, 2000);
				finish();
			}
		});
	}

	/**
	 * Binds views and fills name and price from extras according to type. It then builds the
	 * options in the fixed order WeChat, Alipay, UnionPay, whose list positions 0, 1 and 2 are the
	 * values onClick compares against getTemp.
	 */
	private void initView() {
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
		if (type.equals("1")) {// 电影订单
			vip_layout.setVisibility(View.GONE);
			vip_layoutxian.setVisibility(View.GONE);
			name.setText(extras.getString("moviename"));
			price.setText(extras.getString("movieprice") + "元");
			makesurePay.setText("立即付款:" + extras.getString("movieprice")
					+ "元");
			mapput = orderId;
			isPackage = false;
		} else if (type.equals("2")) {// 套餐订单
			vip_layout.setVisibility(View.VISIBLE);
			vip_layoutxian.setVisibility(View.VISIBLE);
			// The "Duration" extra is shown as a count of months.
			vip_time_content.setText(extras.getString("Duration") + "个月");
			name.setText(extras.getString("vipname"));
			price.setText(extras.getString("vipprice") + "元");
			mobilepay_1st_name.setText("套餐名称");
			makesurePay.setText("立即付款:" + extras.getString("vipprice") + "元");
			mapput = orderId;
			isPackage = true;
		}
		tv_userid.setText(SofaApplication.userInfo.getName());
		// The add order below sets each option's position, and therefore the index that selects
		// the payment branch in onClick.
		ArrayList<PayWayBean> list = new ArrayList<PayWayBean>();
		PayWayBean bean1 = new PayWayBean(R.drawable.pay_wechat, "微信", "微信支付",
				"仅支持微信4.2及以上版本");
		PayWayBean bean2 = new PayWayBean(R.drawable.pay_alipay, "支付宝",
				"支付宝钱包支付", "推荐支付宝用户使用");
		PayWayBean bean4 = new PayWayBean(R.drawable.pay_up, "银联", "银联快捷支付",
				"");
		list.add(bean1);
		list.add(bean2);
		list.add(bean4);
		myAdapter = new PayWayAdapter(this, list);
		mList = (ListView) findViewById(R.id.paywaylistview);
		mList.setAdapter(myAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile1stback:
			finish();
			break;
		case R.id.mobilepay1st_paybtn:

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", extras.getString("id"));
			ClickStatistics.addClick(this, "android1_event124");
			// getTemp is the selected row position, and it starts at 0, so WeChat is chosen if the
			// user never touches the list.
			if (myAdapter.getTemp() == 1) {// 选择了支付宝支付
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				if (isPackage) {

					mHttpRequestAsyncTask.execute(new Request[] { mRequestMaker.getAlipayStr(mapput, SofaApplication.userInfo.getId(), SofaApplication.userInfo.getToken(),
							0) });
				} else {
					mHttpRequestAsyncTask.execute(new Request[] { mRequestMaker.getAlipayStr(mapput, SofaApplication.userInfo.getId(), SofaApplication.userInfo.getToken(),
							0) });
				}
				mHttpRequestAsyncTask
						.setOnCompleteListener(new AlipayCompleteListener());
			} else if (myAdapter.getTemp() == 2) {// 银联

				Log.d("sofaApplication.orderBean.getOrderId()", mapput);

				// 异步获取tn
				String userid = String.valueOf(SofaApplication.userInfo.getId());
				// UnionPay takes two asynchronous steps: first fetch a transaction number (tn),
				// then mHandler starts the plugin with it.
				turnToUnionPay(mapput, userid, SofaApplication.userInfo.getToken());

			} else if (myAdapter.getTemp() == 0) {
				// WeChat path: registers the app id, then posts orderId, token and userid as JSON
				// to get the prepay parameters.
				IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
				msgApi.registerApp(Constants.WECHATID);
				HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
				RequestParams rps = new RequestParams();
				String post = "{\"orderId\":\""+mapput+"\",\"token\":\""+SofaApplication.userInfo.getToken() +"\",\"userid\":\""+ SofaApplication.userInfo.getId()+"\"}";
				Log.d("qop", "ss"+mapput);
				rps.setContentType("application/json");
				try {
					rps.setBodyEntity(new StringEntity(post, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				newIntence.HttpWithPost(rps, PersonAddress.WECHAT_ADDRESS);
				newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete()
				{

					@Override
					public void Success(String get) {
						// The raw server response is shown as a toast before parsing.
						CustomToast.showToast(PayChoseWayActivity.this, get, 2000);
						try {
							JSONObject json=new JSONObject(get);
							if(null !=json)
							{
								// Only errCode "0" with a "result" object goes on; other codes end
								// here without any message.
								if(json.has("errCode")&&json.getString("errCode").equals("0"))
								{
									JSONObject json2=json.getJSONObject("result");
									if(null !=json2)
									{
										// 判断服务器是否返回了错误信息
										if (!json.has("retcode")) {
											// appId comes from the local constant, and every other
											// PayReq field is copied from the same-named lowercase
											// key in "result"; a missing key throws JSONException
											// and shows the error toast.
											PayReq req = new PayReq();
											req.appId = Constants.WECHATID;
											req.partnerId = json2.getString("partnerid");
											req.prepayId = json2.getString("prepayid");
											req.nonceStr = json2.getString("noncestr");
											req.timeStamp=json2.getString("timestamp");
											req.packageValue = json2.getString("package");
											req.sign = json2.getString("sign");
											Toast.makeText(PayChoseWayActivity.this, 
											"正常调起支付", 0).show();
											msgApi.sendReq(req);
										} else {
											Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
											Toast.makeText(PayChoseWayActivity.this, 
											"返回错误" + json.getString("retmsg"), 0).show();
										}
										
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(PayChoseWayActivity.this, "服务器请求错误", 0).show();
						}
						
					}
					
					@Override
					public void Failure(String getError) {
						Toast.makeText(PayChoseWayActivity.this, "服务器请求错误", 0).show();
					}
				});
			

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the tn request through HttpRequestAsyncTask; UPPpayCompleteListener receives the
	 * reply.
	 */
	private void getTN(String orderId, String userid, String token) {

		HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
		mHttpRequestAsyncTask
				.execute(new Request[] { mRequestMaker.getUnionpayTNRequest(orderId, userid, token, 0) });// 异步获取tn，用于调用银联支付
		mHttpRequestAsyncTask.setOnCompleteListener(new UPPpayCompleteListener());
	};

	/**
	 * Only forwards to getTN with the same arguments.
	 */
	private void turnToUnionPay(String orderId, String userid, String token) {
		getTN(orderId, userid, token);

	}

	/**
	 * Single-choice adapter whose selected row position is kept in temp, starting at 0.
	 */
	private class PayWayAdapter extends BaseAdapter {
		ArrayList<PayWayBean> mList;
		private Context mContext;
		private int temp = 0;

		public PayWayAdapter(Context mContext, ArrayList<PayWayBean> list) {
			this.mList = list;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each rebind creates fresh RadioButtons and
			// listeners.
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
			// 按钮id即为位置，用于取消上一个选中项
			holder.select.setId(position);
			holder.select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Checking a button unchecks the previously checked one, found through
							// the activity's findViewById using temp as the id, and then records
							// the new id. Because ids equal positions, temp is both. Example: temp
							// is 0 and the user taps Alipay; findViewById(0) finds the WeChat
							// button and unchecks it, and temp becomes 1.
							if (isChecked) {
								if (temp != -1) {
									RadioButton tempButton = (RadioButton) findViewById(temp);
									if (tempButton != null)
										tempButton.setChecked(false);
								}
								temp = buttonView.getId();
							}

						}
					});
			// Rebinding restores the checked state from temp, so scrolling keeps the selection.
			if (temp == position) {
				holder.select.setChecked(true);
			} else {
				holder.select.setChecked(false);
			}
			return view;
		}

		public class ViewHolder {
			ImageView icon;
			TextView up;
			TextView down;
			RadioButton select;
		}

		/**
		 * Returns 0, 1 or 2, which onClick maps to WeChat, Alipay or UnionPay.
		 */
		public int getTemp() {
			return temp;
		}

	}

	@Override
	public void initWidget() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * On code 0 the result string, which pay parses as signed order XML, goes to pay; a null
	 * response or any other code only shows a toast.
	 */
	public class AlipayCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<AliPayResponse> {

		@Override
		public void onComplete(AliPayResponse result, String resultString) {
			if (result != null && result.code == 0) {
				String aliStr = result.result;
				Log.d("qop","test"+ aliStr);
				pay(aliStr);
			} else {
				CustomToast.showToast(PayChoseWayActivity.this, R.string.withoutbackdata, 2000);
			}
		}

	}

	/**
	 * Moves the tn into a UPPAY_WHAT message, so mHandler starts the UnionPay plugin in
	 * handleMessage.
	 */
	public class UPPpayCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<UPPayResponse> {

		@Override
		public void onComplete(UPPayResponse result, String resultString) {
			if (result != null && result.code == 0) {

				// 银联支付
				if (result != null) {
					Message msg = mHandler.obtainMessage();
					msg.obj = result.tn;
					msg.what = UPPAY_WHAT;
					mHandler.sendMessage(msg);
				}

			} else {
				CustomToast.showToast(PayChoseWayActivity.this, R.string.withoutbackdata, 2000);
			}
		}

	}

	// 支付宝相关
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final int UPPAY_WHAT = 200;

	/**
	 * Created as an activity field, so it runs on the main thread. SDK_PAY_FLAG comes from the
	 * Alipay worker thread, and UPPAY_WHAT comes from the tn listener.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result extracts resultStatus from the raw string returned by PayTask.pay.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				Log.d("resultStatus",resultStatus);
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					CustomToast.showToast(PayChoseWayActivity.this, "支付成功", 2000);
					// Type "2" marks the user as VIP and sets the application's purchase flag,
					// then returns result code 11; type "1" returns 10. Both put "Auth" = "1" into
					// the launching intent, which is used as the result data.
					if (type.equals("2")) {
						SofaApplication.userInfo.setIsVip("1");
						SofaApplication.getInstence().setBuyvipSuccess(true);
						intent.putExtra("Auth", "1");
						setResult(11, intent);
					} else if (type.equals("1")) {
						intent.putExtra("Auth", "1");
						setResult(10, intent);
					}
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						CustomToast.showToast(PayChoseWayActivity.this, "支付结果确认中", 2000);

					} else {
						// 其他值判断为支付失败
						CustomToast.showToast(PayChoseWayActivity.this, "支付失败", 2000);

					}
				}
				break;
			}
			case UPPAY_WHAT: {
				// A null or empty tn only shows a toast, and the plugin is not started.
				if ( msg.obj == null
						|| ((String) msg.obj).length() == 0) {
					CustomToast.showToast(PayChoseWayActivity.this,R.string.withoutbackdata, 2000);
				} else {
					String tn = (String) msg.obj;
					// Any return value other than the two plugin constants starts no dialog; the
					// final outcome arrives later in onActivityResult. In the dialog, the "确定"
					// button is the negative one and installs the plugin, while "取消" only
					// dismisses.
					int ret = UPPayAssistEx.startPay(PayChoseWayActivity.this, null,
							null, tn, mMode);
					if (ret == PLUGIN_NEED_UPGRADE
							|| ret == PLUGIN_NOT_INSTALLED) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示");
						builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
						builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UPPayAssistEx.installUPPayPlugin(PayChoseWayActivity.this);
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 截取XML中&lt;sign&gt;节点的内容
	 * 
	 * @param xml
	 * @return
	 */
	public String getPRIVATERSA(String xml) {
		// Adding 6, the length of "<sign>", skips the opening tag. Example: "<sign>ab</sign>"
		// gives start 6 and end 8, so the result is "ab".
		int startNum = xml.indexOf("<sign>", 0) + 6;
		int endNum = xml.indexOf("</sign>", 0);
		Log.d("getOrderInfo", xml.substring(startNum, endNum));
		return xml.substring(startNum, endNum);
	}

	/**
	 * 截取XML中&lt;content&gt;节点的订单信息
	 * 
	 * @param xml
	 * 
	 * @return
	 */
	public String getOrderInfo(String xml) {
		// Adding 9, the length of "<content>", skips the opening tag; only the first pair of tags
		// is read.
		int startNum = xml.indexOf("<content>", 0) + 9;
		int endNum = xml.indexOf("</content>", 0);
		Log.d("getOrderInfo", xml.substring(startNum, endNum));
		return xml.substring(startNum, endNum);

	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// 签名方式为RSA
		return "sign_type=\"RSA\"";

	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 * @param RSA_PRIVATE
	 *            商户私钥
	 */
	public String sign(String content, String RSA_PRIVATE) {
		// Delegates entirely to SignUtils.sign with the given content and key.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * pay with Alipay. 完成Alipay支付流程。
	 * 
	 * @param urlData
	 *            服务器返回的签名订单XML
	 */
	public void pay(String urlData) {
		// 将请求后返回的XML转换成对象
		SignedOrderInfo signedOrderInfo = AlipayPullXML
				.pullParseXML(urlData);
		// Only a null parse result returns early; a missing content, sign or is_success field is
		// logged and the flow continues.
		if (signedOrderInfo == null || signedOrderInfo.getContent() == null
				|| signedOrderInfo.getSign() == null
				|| signedOrderInfo.getIs_success() == null) {
			Log.d("pay", "null info");
			if (signedOrderInfo == null) {
				return;
			}
		}
		// 返回的是T，进行验签
		if (!"T".equalsIgnoreCase(signedOrderInfo.getIs_success())) {
			Log.d("pay", "即使签名过，返回的不是T，就是没有签名成功，此时还是返回null");
		}

		String strOrderInfo = signedOrderInfo.getContent();
		// Example: content a=1 and sign XYZ produce a=1&sign="XYZ"&sign_type="RSA", the string
		// handed to PayTask.
		strOrderInfo += "&sign=\"" + signedOrderInfo.getSign() + "\"&"
				+ getSignType();

		final String orderInfo = strOrderInfo;

		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
		// result string back to mHandler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayChoseWayActivity.this);
				// 调用支付接口
				Log.d("strOrderInfo", orderInfo);
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				Log.d("qop", result);
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Receives the UnionPay plugin's "pay_result" extra. Success repeats the Alipay success
	 * handling; success, fail and cancel all show a message and finish the activity, and any other
	 * value shows an empty message before finishing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no data the activity stays open and no message is shown.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			Log.d("银联支付成功！", "银联支付成功！");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", extras.getString("id"));

			CustomToast.showToast(this, "支付成功", 2000);
			if (type.equals("2")) {
				SofaApplication.userInfo.setIsVip("1");
				SofaApplication.getInstence().setBuyvipSuccess(true);
				intent.putExtra("Auth", "1");
				setResult(11, intent);
			} else if (type.equals("1")) {
				intent.putExtra("Auth", "1");
				setResult(10, intent);
			}

		}

		else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		// Runs after every outcome, so the activity closes even after a failure or cancel.
		CustomToast.showToast(this, msg, 2000);
		finish();

	}

}
