/*
 * Shows the VIP purchase screen: a promotional banner, the list of VIP packages, and the member's
 * avatar, name, VIP status and number of bought movies. initWidget binds the views. initData
 * fetches the banner and the package list. onResume re-reads login state from sofaApplication and
 * SofaApplication.userInfo each time the screen comes back, then requests purchase history and,
 * for VIP users, VIP details. Each reply arrives in a requestComplete callback that parses the
 * JSON into a bean. The package, VIP-info and purchase replies change views only when errCode is
 * "0", and every Failure callback leaves the screen unchanged. onClickEvent sends taps, by view
 * id, to back, terms, the banner page, the purchase records or login.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.VipPackageAdapter;
import com.tortalia.shafamoviedx.bean.BannerBean;
import com.tortalia.shafamoviedx.bean.MovieBuyHistory;
import com.tortalia.shafamoviedx.bean.VipInfoBean;
import com.tortalia.shafamoviedx.bean.VipPackageBean;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.tortalia.shafamoviedx.view.AllShowListView;
import com.tortalia.shafamoviedx.view.CircularImage;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;

/**
 * VIP开通
 */
public class PersonBuyVIPActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout vip_login_linearlayout;
	private Button vip_login_bt;
	private AllShowListView member_package_listview;
	private CircularImage member_head;
	private TextView member_name, member_state;
	private LinearLayout back;
	// 已购影片数量
	private TextView buy_movies_number, vip_service;
	private LinearLayout buyed_records_ll;
	/**
	 * Package list shared by every adapter built here; it is filled once, in the package callback
	 * of initData.
	 */
	private ArrayList<VipPackageBean.Vippage> list;
	private ImageView vip_img, isvippic;
	private RelativeLayout vipintroducelayout;
	private VipPackageAdapter adapter;
	/**
	 * Image loader used for both the banner and the avatar.
	 */
	private XutilsBitmap x;
	private BannerBean bannerBean;

	/**
	 * Last parsed purchase history; it is passed whole to the records screen when that row is
	 * tapped.
	 */
	private MovieBuyHistory movieBuyHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.vip_open);
		x = new XutilsBitmap(this);
		vip_login_bt = (Button) findViewById(R.id.vip_login_bt);
		vip_login_linearlayout = (LinearLayout) findViewById(R.id.vip_login_linearlayout);
		vip_service = (TextView) findViewById(R.id.vip_service);
		back = (LinearLayout) findViewById(R.id.buy_vip_Back);
		vip_img = (ImageView) findViewById(R.id.vip_image);
		member_head = (CircularImage) findViewById(R.id.member_head);
		member_name = (TextView) findViewById(R.id.member_name);
		member_state = (TextView) findViewById(R.id.member_state);
		buy_movies_number = (TextView) findViewById(R.id.buy_movies_number);
		buyed_records_ll = (LinearLayout) findViewById(R.id.buyed_records_ll);
		member_package_listview = (AllShowListView) findViewById(R.id.memberspackage_list);
		vipintroducelayout = (RelativeLayout) findViewById(R.id.vipintroducelayout);
		isvippic = (ImageView) findViewById(R.id.isvippic);
		// The banner image and the records row are not made clickable here; each gets its listener
		// only after its data has been parsed, so their click branches can read bannerBean and
		// movieBuyHistory.
		vip_service.setOnClickListener(this);
		back.setOnClickListener(this);
		vip_login_bt.setOnClickListener(this);
	}

	@Override
	public void initData() {
		HttpGetFromXutils hfx = HttpGetFromXutils.getNewIntence();
		RequestParams rps = new RequestParams();
		rps.setContentType("application/json");
		String post = "{\"position\":\"1\"}";
		try {
			// UTF-8 is always supported, so this catch is not expected to run; if it did, the
			// request would go out with no body.
			rps.setBodyEntity(new StringEntity(post, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		hfx.HttpWithPost(rps, PersonAddress.URL_VIP_BANNER);
		hfx.setRequestComplete(new HttpGetFromXutils.requestComplete() {

			@Override
			public void Success(String get) {
				JsonParseToObject j = new JsonParseToObject();
				// The banner reply is used without an errCode check; its picUrl loads into vip_img
				// with activity_defaultbg as the default drawable.
				bannerBean = (BannerBean) j.AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.BannerBean");
				x.getImageFromNet(vip_img, bannerBean.getPicUrl(),
						R.drawable.activity_defaultbg, null);
				// The banner only becomes clickable now, once bannerBean is set.
				vip_img.setOnClickListener(PersonBuyVIPActivity.this);
			}

			@Override
			public void Failure(String getError) {
			}
		});
		// Created before the request so that the same instance is shared with the adapters that
		// onResume builds.
		list = new ArrayList<VipPackageBean.Vippage>();
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
		newIntence.HttpWithGet(PersonAddress.URL_SOFAVIP);
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

			@Override
			public void Success(String get) {
				VipPackageBean bean = (VipPackageBean) new JsonParseToObject()
						.AllJsonParseToObject(get,
								"com.tortalia.shafamoviedx.bean.VipPackageBean");
				if (bean.getErrCode().equals("0")) {
					list.addAll(bean.getList());
					// The adapter receives the login state at the moment the reply arrives;
					// onResume builds it again with true for non-visitors.
					adapter = new VipPackageAdapter(list,
							PersonBuyVIPActivity.this,
							sofaApplication.isLogin(), sofaApplication);
					member_package_listview.setAdapter(adapter);
				}
			}

			@Override
			public void Failure(String getError) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The two checks overlap, and the second wins. For example, with isVisitor false and
		// isLogin false, the intro first becomes visible and the login prompt hidden, then the
		// intro is hidden again and the prompt shown.
		if (!sofaApplication.isVisitor()) {
			vipintroducelayout.setVisibility(View.VISIBLE);
			isvippic.setVisibility(View.VISIBLE);
			adapter = new VipPackageAdapter(list, PersonBuyVIPActivity.this,
					true, sofaApplication);
			member_package_listview.setAdapter(adapter);
			vip_login_linearlayout.setVisibility(View.GONE);
		} else {
			vip_login_linearlayout.setVisibility(View.VISIBLE);
		}
		if (!sofaApplication.isLogin()) {
			vipintroducelayout.setVisibility(View.GONE);
			isvippic.setVisibility(View.GONE);
			vip_login_linearlayout.setVisibility(View.VISIBLE);
			buyed_records_ll.setVisibility(View.GONE);
			member_state.setText("登录后可同步会员特权");
			member_name.setText("未登录");
		} else {
			getBuyInfo();
			buyed_records_ll.setVisibility(View.VISIBLE);

			// personal_head_test is passed as the default avatar drawable.
			x.getImageFromNet(member_head, SofaApplication.userInfo
					.getUserphoto(), R.drawable.personal_head_test, null);
			// 该登录方式下在名字后附上手机号
			if (SofaApplication.userInfo.getLoginType() == 10007) {
				member_name.setText(SofaApplication.userInfo.getName() + "("
						+ SofaApplication.userInfo.getPhone() + ")");
			} else {
				member_name.setText(SofaApplication.userInfo.getName());
			}

			// An isVip of "0" skips the network call; any other value triggers the VIP-info
			// request, and its reply decides the label.
			if (SofaApplication.userInfo.getIsVip().equals("0")) {
				member_state.setText("您还不是VIP会员");
				isvippic.setBackgroundResource(R.drawable.novippic);
			} else {
				HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
				RequestParams rp = new RequestParams();
				rp.setContentType("application/json");
				String userid = SofaApplication.userInfo.getId();
				String token = SofaApplication.userInfo.getToken();
				String post = "{\"userid\":\"" + userid + "\"," + "\"token\":\""
						+ token + "\"" + "}";
				try {
					rp.setBodyEntity(new StringEntity(post, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				newIntence.HttpWithPost(rp, PersonAddress.URL_USER_VIP_INFO);
				newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

					@Override
					public void Success(String get) {
						VipInfoBean vib = (VipInfoBean) new JsonParseToObject()
								.AllJsonParseToObject(get,
										"com.tortalia.shafamoviedx.bean.VipInfoBean");
						if (vib.getErrCode().equals("0")) {
							// An end time counts as absent when it is null, the text "null" or
							// empty. In that case the local userInfo is downgraded to "0", so the
							// next onResume skips this request.
							if (vib.getEndTime() != null
									&& !vib.getEndTime().equals("null")
									&& !vib.getEndTime().equals("")) {
								member_state.setText("会员有效期" + vib.getEndTime());
								isvippic.setBackgroundResource(R.drawable.vippic);
							} else {
								member_state.setText("您还不是VIP会员");
								SofaApplication.userInfo.setIsVip("0");
								isvippic.setBackgroundResource(R.drawable.novippic);
							}
						}
					}

					@Override
					public void Failure(String getError) {
					}
				});
			}
		}
	}

	/**
	 * Posts userid, token, pageNo "1" and pageSize "20" as string-valued JSON fields and updates
	 * the purchase count and the records row from the reply.
	 */
	private void getBuyInfo() {
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
		RequestParams rp = new RequestParams();
		rp.setContentType("application/json");
		String userid = SofaApplication.userInfo.getId();
		String token = SofaApplication.userInfo.getToken();
		String pageNo = "1";
		String pageSize = "20";
		String post = "{\"userid\":\"" + userid + "\"," + "\"token\":\""
				+ token + "\"," + "\"pageNo\":\"" + pageNo + "\","
				+ "\"pageSize\":\"" + pageSize + "\"" + "}";
		try {
			rp.setBodyEntity(new StringEntity(post, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		newIntence.HttpWithPost(rp, PersonAddress.URL_BUY_INFO);
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

			@Override
			public void Success(String get) {
				JsonParseToObject j = new JsonParseToObject();
				movieBuyHistory = (MovieBuyHistory) j.AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.MovieBuyHistory");
				if (movieBuyHistory.getErrCode().equals("0")) {
					// The number shown is the size of the record list in this single page-1 reply.
					// A list of 3 records shows "3" and keeps the row visible; an empty list hides
					// the row.
					buy_movies_number.setText(""
							+ movieBuyHistory.getPageBean().getRecordList()
									.size());
					if (movieBuyHistory.getPageBean().getRecordList().size() == 0) {
						buyed_records_ll.setVisibility(View.GONE);
					} else {
						buyed_records_ll.setVisibility(View.VISIBLE);
					}
					// The listener is set only on success, so a tap on the row always has a parsed
					// movieBuyHistory to pass on.
					buyed_records_ll.setOnClickListener(PersonBuyVIPActivity.this);
				} else if (movieBuyHistory.getErrCode().equals("-1")) {
					vipintroducelayout.setVisibility(View.GONE);
					CustomToast.showToast(mContext, "登录信息过期,请重新登登录", 2000);
					Util.goLogout(	PersonBuyVIPActivity.this);

					// Login state is checked again after logout, and the screen returns to its
					// logged-out look only if the user is now logged out.
					if (!sofaApplication.isLogin()) {
						vip_login_linearlayout.setVisibility(View.VISIBLE);
						buyed_records_ll.setVisibility(View.GONE);
						member_state.setText("登录后可同步会员特权");
						member_name.setText("未登录");
					}
				}
			}

			@Override
			public void Failure(String getError) {
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		// The banner and records cases rely on the listeners added after their replies were
		// parsed.
		switch (v.getId()) {
		case R.id.buy_vip_Back:
			ClickStatistics.addClick(this, "android1_event126");
			this.finish();
			break;
		case R.id.vip_service:
			Intent i2 = new Intent(this, PersonTermsOfServiceActivity.class);
			startActivity(i2);
			break;
		case R.id.vip_image:
			Intent i = new Intent(this, ActivityWebview.class);
			i.putExtra("type", "2");
			i.putExtra("title", "活动信息");
			i.putExtra("url", bannerBean.getUrl());
			startActivity(i);
			break;
		case R.id.buyed_records_ll:
			ClickStatistics.addClick(this, "android1_event118");
			Intent intent_bought = new Intent(this,
					PersonBoughtRecordActivity.class);
			intent_bought.putExtra("data", movieBuyHistory);
			startActivity(intent_bought);
			break;
		case R.id.vip_login_bt:
			ClickStatistics.addClick(this, "android1_event117");
			Intent i3 = new Intent(PersonBuyVIPActivity.this,
					PersonLoginActivity.class);
			startActivity(i3);
			Log.d("jsonStr", "gologin");
			break;
		default:
			break;
		}
	}
}
