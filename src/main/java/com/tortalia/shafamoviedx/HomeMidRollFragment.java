/*
 * Shows a promotional image above two stacked lines of scrolling headlines, filled first from the
 * list and image link cached by the previous run and then from a fresh network response. Both
 * sources end in setData, which puts the first two titles on the lines and, when there are more
 * than two, starts mThread. That thread alternately asks the handler to advance the upper or the
 * lower line. The handler, running on the handler's looper thread, walks one shared cursor through
 * mList, and remembers which entry each line shows so that onClick opens the matching item in
 * ActivityWebview.
 */
package com.tortalia.shafamoviedx;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortalia.shafamoviedx.bean.ActivityDetailBean;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.HomeActivityListResponse;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.SaveReadDataUtils;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.tortalia.shafamoviedx.view.AutoTextView;

import java.util.List;

/**
 * 充电界面由两个textview实现滚动
 * 
 *
 */
public class HomeMidRollFragment extends Fragment implements View.OnClickListener{

	private Context mContext;
	
	/**推荐资讯上滚item*/
	private AutoTextView mUpTv;
	/**推荐资讯下滚item*/
	private AutoTextView mDownTv;
	/**推荐资讯的字体列表*/
	private List<ActivityDetailBean> mList;
	
	/**请求推荐活动列表服务类*/
	private static RequestMaker mRequestMaker;
	private XutilsBitmap x;
	private SaveReadDataUtils srd;
	/**
	 * Set to true when the rotation thread begins running; setData checks it so it does not call
	 * start again on the same thread object.
	 */
	private boolean flag = false ;
	/**广告招商轮播图片*/
	private ImageView mImage;
	/**
	 * Message codes: even ticks of the thread advance the upper line and odd ticks advance the lower
	 * one.
	 */
	private final int UPTEXT = 1, DOWNTEXT = 2;
	/**
	 * Cursor into mList shared by both lines; upIndex and downIndex record the entry each line
	 * currently shows, and onClick reads them.
	 */
	private int count = 0;
	private int upIndex = 0;
	private int downIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_midroll, container, false);
		// The context and both helpers must exist before initWidget, which loads from the network
		// and the cache through them.
		mContext = inflater.getContext();
		x= new XutilsBitmap(mContext);
		srd = new SaveReadDataUtils(mContext);		
		initWidget(view);
		return view;
	}
	
	/**
	 * 设置广告招商活动的字体
	 */
	private void setData(){
		
		// One entry makes only the upper line clickable; more than two make both clickable and
		// start the rotation.
		if(mList.size()>0){
			mUpTv.setText(mList.get(0).getTitle().toString());
			if(mList.size()>1){
				mDownTv.setText(mList.get(1).getTitle().toString());
			}else{
				mUpTv.setOnClickListener(this);
			}
		}
		
		if(mList.size()>2){
			mDownTv.setOnClickListener(this);
			mUpTv.setOnClickListener(this);
			//只初始化一次线程
			if(!flag)
				mThread.start();
		}
		
	}
	
	/**
	 * View初始化
	 * @param view
	 */
	private void initWidget(View view) {
		mRequestMaker = RequestMaker.getInstance();
		//广告招商图片
		mImage = (ImageView)view.findViewById(R.id.home_midroll_img);
		//滚动文本
		mUpTv = (AutoTextView)view.findViewById(R.id.home_midroll_textup);
		mDownTv = (AutoTextView)view.findViewById(R.id.home_midroll_textdown);
		// Empty link until a successful response replaces this listener with one that carries the
		// real image link.
		mImage.setOnClickListener(new MyOnClickListener(""));
		
		HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
		mHttpRequestAsyncTask.setOnCompleteListener(new HomeActivityListCompleteListener());
		/**请求网络数据*/
		if (Util.isNetworkAvailable(mContext)) {
			Log.d("RRRR", "isNetworkAvailable");
			// The request completes asynchronously, so the cached data read below is shown first
			// and the response overwrites it later.
			mHttpRequestAsyncTask.execute(mRequestMaker.getHomeActivityList());
			SofaApplication.isHomeMConnect = true;
		} else {
			Log.d("RRRR", "！isNetworkAvailable");
			// A false value makes onResume repeat the request.
			SofaApplication.isHomeMConnect = false;
			CustomToast.showToast(mContext, "网络链接错误", 2000);
		}
		
		//读取本地数据
		readDataImgUrl("imgUrl");
		readDataList("mList");
	}
	
	
	@Override
	public void onResume() {
		// A successful response sets the flag back to true, so the request repeats only until one
		// arrives.
		if(!SofaApplication.isHomeMConnect){
			Log.d("RRRR", "NOCONNECT");
			HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
			mHttpRequestAsyncTask.setOnCompleteListener(new HomeActivityListCompleteListener());
			mHttpRequestAsyncTask.execute(mRequestMaker.getHomeActivityList());
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mThread.interrupt();
		// Dropping queued UPTEXT and DOWNTEXT messages keeps the handler from setting text after
		// the fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	
	/**
	 * 初始化数据
	 */
	private void initData() {
	}
	
	
	/**推荐活动列表请求完成回调*/
	public class HomeActivityListCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<HomeActivityListResponse>
	{

		@Override
		public void onComplete(HomeActivityListResponse result, String resultString) {
			// Only code 0 counts as success; anything else shows a toast and keeps the list
			// already shown.
			if(result!=null&&result.code==0){
			SofaApplication.isHomeMConnect = true;
			if(mList!=null&&mList.size()!=0){
				mList.clear();
			}
			mList = result.activityList;
			String imgUrl = result.Img;
			x.getImageFromNet(mImage, imgUrl, R.drawable.home_midroll_img, null);
			
			Log.d("q1q2", "推荐"+imgUrl);
			Log.d("IMGEEEEEEEEEEEEEEEEEEEEEEEEE", "IMGEEEEEEEEEEEEEEEEEEEEEEEEE");
			mImage.setOnClickListener(new MyOnClickListener(result.ImgUrl));
			setData();
			// Both values are stored so the next onCreateView can show them before the network
			// answers.
			saveData(imgUrl, "imgUrl");
			saveData(mList, "mList");
			
			}else {
				CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
			}
		}
		
	}
	
	public Thread mThread = new Thread(new Runnable() {
		
		
		@Override
		public void run() {
			flag = true ;
			int tick = 0;
			// Ticks alternate 0 → upper, 1 → lower, 3000 ms apart, so each line changes every 6
			// seconds.
			while(!Thread.currentThread().isInterrupted()){
				if(tick++%2==0){
					mUpTv.next();
					mHandler.sendEmptyMessage(UPTEXT);
				}else{
					mDownTv.next();
					mHandler.sendEmptyMessage(DOWNTEXT);
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt during sleep clears the interrupted status, so this return is
					// what ends the loop after onDestroy.
					return;
				}
			}
			
			
		}
	});
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Worked example with three entries: the lines start on 0 and 1; the upper tick moves
			// count to 1, the lower tick to 2, and the next upper tick wraps 3 to 0.
			count ++;
			if(count>=mList.size()){
				count=0;
			}
			switch (msg.what) {
			case UPTEXT:
				mUpTv.setText(mList.get(count).getTitle().toString());
				upIndex = count;
				break;
			case DOWNTEXT:
				mDownTv.setText(mList.get(count).getTitle().toString());
				downIndex = count;
				break;
			default:
				break;
			}
			return false;
		}
	});
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_midroll_textup:
			ClickStatistics.addClick(mContext, "android1_event6");
			Intent upIntent = new Intent(mContext, ActivityWebview.class);
			upIntent.putExtra("type",mList.get(upIndex).getType());
			// Type "1" passes the entry's HTML body; any other type passes its URL instead.
			if(mList.get(upIndex).getType().equals("1"))
			{
				upIntent.putExtra("html",mList.get(upIndex).getHTML());
			}
			else
			{
				upIntent.putExtra("url",mList.get(upIndex).getUrl());
			}
			upIntent.putExtra("title", "资讯详情");
			startActivity(upIntent);
			break;
		case R.id.home_midroll_textdown:
			ClickStatistics.addClick(mContext, "android1_event6");
			Intent downIntent = new Intent(mContext, ActivityWebview.class);
			downIntent.putExtra("type",mList.get(downIndex).getType());
			Log.d("typetypetypetypetypetypetype", mList.get(downIndex).getType());
			if(mList.get(downIndex).getType().equals("1"))
			{
				downIntent.putExtra("html",mList.get(downIndex).getHTML());
				Log.d("dsadsadsadsadsa", "123");
				Log.d("htmlhtmlhtmlhtmlhtml", ""+mList.get(downIndex).getHTML());
			}
			else
			{
				Log.d("fdfdfdfdfdfdf", "123");
				downIntent.putExtra("url",mList.get(downIndex).getUrl());
				Log.d("urlurlurlurlurlurl", ""+mList.get(downIndex).getUrl());
			}
			downIntent.putExtra("title", "资讯详情");
			startActivity(downIntent);
			break;
		default:
			break;
		}
	}
	
	private void saveData(Object o,String filename){
		srd.saveData(o, filename);
	}
	
	private void readDataImgUrl(String filename){
		// Null when nothing has been stored under this name yet, in which case the placeholder
		// stays.
		String ImgUrl = (String) srd.ReadData(filename);
		if(ImgUrl!=null){
			x.getImageFromNet(mImage, ImgUrl, R.drawable.home_midroll_img,null);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void readDataList(String filename){
		// Null when nothing is cached, and then setData is skipped until the network response
		// arrives.
		mList = (List<ActivityDetailBean>) srd.ReadData(filename);
		if(mList!=null){
			setData();
		}
	}
	
	/**
	 * Opens ActivityWebview with type "0" and the link it was built with.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		String url ;
		public MyOnClickListener(String string) {
			url = string;
		}
		@Override
		public void onClick(View arg0) {
			Log.d("IMGEEEEEEEEEEEEEEEEEEEEEEEEE", "IMGEEEEEEEEEEEEEEEEEEEEEEEEE2");
			ClickStatistics.addClick(mContext, "android1_event5");
			Intent intent = new Intent(mContext, ActivityWebview.class);
			intent.putExtra("type", "0");
			intent.putExtra("url",url);
			intent.putExtra("title", "资讯详情");
			startActivity(intent);
		}
		
	}
}
