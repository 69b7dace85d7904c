/*
 * Shows a cover-flow carousel of featured movies over a blurred background, with a description
 * line and a bottom button. The list comes first from the copy cached by the previous run
 * (initData) and is then replaced by the network response, whose image URLs are rewritten through
 * CDNUrl before the adapter is set and the list is saved. Selecting an item shows its text. It
 * then loads its image with a callback that blurs it on a new worker thread and posts the result
 * to the static mHandler, which caches it in mDraMap under the position. Later selections of that
 * position reuse the cached bitmap. Tapping an item, or the bottom button for the last selected
 * item, opens DetailMovieActivity with the movie's pid and name.
 */
package com.tortalia.shafamoviedx;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.HomeTopSlideAdapter;
import com.tortalia.shafamoviedx.bean.HomeDrawableBean;
import com.tortalia.shafamoviedx.bean.HomeTopMovieInfo;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.HomeAdResponse;
import com.tortalia.shafamoviedx.third.fancycoverflow.FancyCoverFlow;
import com.tortalia.shafamoviedx.util.CDNUrl;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.ImageUtil;
import com.tortalia.shafamoviedx.util.SaveReadDataUtils;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页顶部滑动电影列表Fragment
 *
 */
public class HomeTopSlipMovieFragment extends Fragment implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener {
	
	/**电影列表滑动控件*/
	private FancyCoverFlow mTopMovieSlide;
	/**
	 * Its height is derived from the screen width in initWidget.
	 */
	private FrameLayout hometopmovieslide_frame;
	/** 电影列表适配器 */
	private HomeTopSlideAdapter mAdapter;
	/**电影列表底部滑动简介文本*/
	private TextView mMovieDes;
	/**电影列表list*/
	private List<HomeTopMovieInfo> mMovieList;
	/**电影图片列表map*/
	private static Map<String, Bitmap> mDraMap;
	/**电影滑动列表背景ImageView*/
	private static ImageView mBg;
	private Context mContext;
	/** 请求首页滑动电影列表服务类 */
	private static RequestMaker mRequestMaker;
	private XutilsBitmap x;
	private SaveReadDataUtils srd;
	/**
	 * Index of the last selected item; the bottom button opens this entry.
	 */
	private int mPosition ;
	/** 电影列表在底部立即观看按钮 */
	private LinearLayout mHomeSlideLayoutBottomBg,mHomeSlideLayoutBottomBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_topslide,
				container, false);
		mContext = inflater.getContext();
		srd = new SaveReadDataUtils(mContext);		
		initWidget(view);
		initData();
		return view;
	}

	
	
	/**
	 * Screen width in pixels, used to size the frame, the bottom bar and the item spacing.
	 */
	private int width;
	private Display defaultDisplay;
	/**
	 * View初始化
	 * 
	 * @param view
	 */
	private void initWidget(View view) {
		x= new XutilsBitmap(mContext);
		hometopmovieslide_frame = (FrameLayout)view.findViewById(R.id.hometopmovieslide_frame);
		defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
		width = defaultDisplay.getWidth();
		// Height is width / 0.77; for a 1080 px screen, 1080 / 0.77 ≈ 1402.6, truncated to 1402.
		hometopmovieslide_frame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(width/0.77)));
		
		mRequestMaker = RequestMaker.getInstance();
		mTopMovieSlide = (FancyCoverFlow) view
				.findViewById(R.id.hometopmovieslide_coverflow);
		mMovieDes = (TextView) view
				.findViewById(R.id.hometopmovieslide_moviedes);
		mBg = (ImageView) view
				.findViewById(R.id.hometopmovieslide_bg);

		// 精彩片段一观看布局
		mHomeSlideLayoutBottomBg = (LinearLayout) view
				.findViewById(R.id.hometopslide_wanbglayout);
		// Bar height is width / 8.67; for 1080 px, about 124.6, truncated to 124.
		mHomeSlideLayoutBottomBg.setLayoutParams(new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, (int)(width/8.67)));
		mHomeSlideLayoutBottomBtn = (LinearLayout) view
				.findViewById(R.id.home_slidebootom_btn);
		mHomeSlideLayoutBottomBtn.setOnClickListener(this);
		mHomeSlideLayoutBottomBtn.setOnTouchListener(this);

		mTopMovieSlide.setOnItemSelectedListener(this);
		mTopMovieSlide.setOnItemClickListener(this);
		
		// The blur cache is keyed by the position as a string ("" + 2 gives "2"), so it is only
		// valid for the current list.
		mDraMap = new HashMap<String, Bitmap>();
		mMovieList = new ArrayList<HomeTopMovieInfo>();

		HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
		mHttpRequestAsyncTask.setOnCompleteListener(new HomeCompleteListener());
		/**网络判断*/
		if (Util.isNetworkAvailable(mContext)) {
			/**首页滑动电影列表请求网络数据*/
			mHttpRequestAsyncTask.execute(mRequestMaker.getHomeAdList());
			SofaApplication.isHomeTConnect = true;
		} else {
			SofaApplication.isHomeTConnect = false;
			CustomToast.showToast(mContext, "网络链接错误", 2000);
		}
	}
	/**
	 * Repeats the request only when initWidget found no network; success sets the flag to true.
	 */
	@Override
	public void onResume() {
		if(!SofaApplication.isHomeTConnect){
			HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
			mHttpRequestAsyncTask.setOnCompleteListener(new HomeCompleteListener());
			/**首页滑动电影列表请求网络数据*/
			mHttpRequestAsyncTask.execute(mRequestMaker.getHomeAdList());
		}
		super.onResume();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Runs after the request is started, but the response is delivered later on the main
		// thread, so the cached list is set first.
		readData("mMovieList");
	}

	/**
	 * 电影列表item滑动监听
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		ClickStatistics.addClick(mContext, "android1_event2");
		// Positions already blurred show straight from the cache without another load.
		if (mDraMap.get("" + position) != null) {
			mBg.setImageBitmap(mDraMap.get("" + position));
		} else {
			// An OutOfMemoryError during the load is caught and ignored, leaving the current
			// background.
			try {
				//高斯模糊虚化
				x.getImageFromNet(mBg,mMovieList.get(position).getImg(),R.drawable.hometopslide_defaultbg,
						new BitmapLoadcall(position));

			} catch (java.lang.OutOfMemoryError e) {

			}

		}
		mMovieDes.setText(mMovieList.get(position).getText());
		//四舍五入
		float f = (float) Math.round(Float.parseFloat(mMovieList.get(position).getScore()) * 100) / 100;
		mPosition = position ;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		Log.e("pi", "p");
	}

	/**
	 * 底部观看按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_slidebootom_btn:
			// Both steps check for a non-empty list, so the button does nothing before any data
			// has loaded.
			if(mMovieList.size()!=0){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", mMovieList.get(mPosition).getName());
				ClickStatistics.addClick(mContext, "android1_event4",map);
			}
			if (mMovieList.size() != 0) {
				Intent intent = new Intent(mContext,
						DetailMovieActivity.class);
				intent.putExtra("pid", mMovieList.get(mPosition).getPid());
				intent.putExtra("isFull", false);
				intent.putExtra("moviename", mMovieList.get(mPosition).getName());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求图片完成后进行处理
	 */
	class BitmapLoadcall extends com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<ImageView> {

		/**
		 * The position is captured at request time so the blurred result is stored under the item
		 * that asked for it, even if the selection has moved on.
		 */
		private int position;
		public BitmapLoadcall(int position){
			this.position = position;
		}
		@Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                BitmapDisplayConfig config, BitmapLoadFrom from) {
               
            	// Each completed load starts its own thread so the blur runs off the main thread.
            	MyThread thread = new MyThread(bitmap, position);
            	Thread t = new Thread(thread);
            	t.start();
            }
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        	
        }
    }
	
	/**
	 * Blurs one bitmap and sends it, wrapped in a serializable HomeDrawableBean, with its position
	 * in a message's Bundle.
	 */
	public class MyThread implements Runnable{

		Bitmap rawBitmap ;
		int position;
		public MyThread(Bitmap bitmap ,int position) {
			this.rawBitmap = bitmap;
			this.position = position;
		}

		@Override
		public void run() {
			if (rawBitmap != null) {
				Bitmap bm = ImageUtil.BoxBlurFilterB(rawBitmap, mContext);
				if (bm != null) {
					Message msg = new Message();
					Bundle b = new Bundle();
					HomeDrawableBean bean = new HomeDrawableBean(bm);
					b.putSerializable("bitmapbean", bean);
					b.putInt("position", position);
					msg.setData(b);
					// Matches case 1 of mHandler, which stores the bitmap in mDraMap.
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}
			
			
		}
		
	} 
	
			
			
		
	/**
	 * 电影列表itemclick监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The position indexes mMovieList directly, so the adapter must be built on the same list.
		Log.d("onItemClick", "" + position);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", mMovieList.get(position).getName());
		ClickStatistics.addClick(mContext, "android1_event3",map);
		Intent intent = new Intent(mContext, DetailMovieActivity.class);
		intent.putExtra("pid", mMovieList.get(position).getPid());
		intent.putExtra("isFull", false);
		intent.putExtra("moviename", mMovieList.get(position).getName());
		startActivity(intent);
	}

	/**
	 * Static, so it writes into the static map and background view of whichever instance last ran
	 * initWidget; it is bound to the looper of the thread that initializes the class.
	 */
	public static Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mDraMap.put("" + msg.getData().getInt("position"),
						((HomeDrawableBean) msg.getData().getSerializable(
								"bitmapbean")).getBm());
				break;
			case 3:
				if (((HomeDrawableBean) msg.getData().getSerializable(
						"bitmapbean")).getBm() != null) {
					mBg.setImageBitmap(((HomeDrawableBean) msg.getData()
							.getSerializable("bitmapbean")).getBm());
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	/**适配轮播条目大小改变*/
	private void setConfig() {
		// Reapplied after every new adapter. Unselected covers stay fully opaque, have zero
		// saturation and are drawn at 65% scale. Spacing is -3% of the width (1080 → -32 px), so
		// neighbouring covers overlap.
		mTopMovieSlide.setUnselectedAlpha(1.0f);
		mTopMovieSlide.setUnselectedSaturation(0.0f);
		mTopMovieSlide.setUnselectedScale(0.65f);
		mTopMovieSlide.setSpacing((int) -(width*0.03));
		mTopMovieSlide.setMaxRotation(0);
		mTopMovieSlide.setScaleDownGravity(0.45f);
		mTopMovieSlide.setActionDistance(Integer.MAX_VALUE);
		
	}
	/**底部按钮状态改变*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.home_slidebootom_btn:
			// Press shows the unselected background; release or cancel restores the selected one.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mHomeSlideLayoutBottomBg.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hometopslide_wanbgselect));
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mHomeSlideLayoutBottomBg.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hometopslide_wanbgunselect));
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				mHomeSlideLayoutBottomBg.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.hometopslide_wanbgselect));
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed so the click still reaches onClick.
		return false;
	}
	
	/**电影滑动列表请求完成之后数据返回*/
	public class HomeCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<HomeAdResponse> {
		
		@Override
		public void onComplete(HomeAdResponse result, String resultString) {
			if(result!=null&&result.code==0){
			SofaApplication.isHomeTConnect = true;
			if (mMovieList != null) {
				mMovieList.clear();
			}
			mMovieList = result.homeAdList;
			// Cached blurs belong to positions in the old list, so they are discarded with it.
			mDraMap.clear();
				// Each image path is replaced by its CDN address before the adapter sees it, and
				// the saved copy keeps the rewritten addresses.
				for(int i=0; i <mMovieList.size(); i++){
					String img = mMovieList.get(i).getImg();
					String imgCDNUrl = CDNUrl.getNewIntence(getActivity()).getImgCDNUrl(img);
					mMovieList.get(i).setImg(imgCDNUrl);
					Log.d("q1q2", imgCDNUrl);
				}
			mAdapter = new HomeTopSlideAdapter(mContext, getActivity(),mMovieList);
			mTopMovieSlide.setAdapter(mAdapter);
			setConfig();
			saveData(mMovieList, "mMovieList");
			}else{
				CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
			}
		}
	}

	private void saveData(List<HomeTopMovieInfo> list,String filename){
		srd.saveData(list, filename);
	}
	@SuppressWarnings("unchecked")
	private void readData(String filename){
		// Null when nothing is cached; it is replaced by an empty list so later size checks work.
		mMovieList = (List<HomeTopMovieInfo>) srd.ReadData(filename);
		if (mMovieList == null) {
			mMovieList = new ArrayList<HomeTopMovieInfo>();
		}
		// An empty list leaves the carousel without an adapter until the network response arrives.
		if(mMovieList!=null&&mMovieList.size() != 0){
			mAdapter = new HomeTopSlideAdapter(mContext,
					getActivity(), mMovieList);
			mTopMovieSlide.setAdapter(mAdapter);
			setConfig();
		}
	}
	
	
}
