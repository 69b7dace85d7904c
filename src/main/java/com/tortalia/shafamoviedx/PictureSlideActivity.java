/*
 * Shows a swipeable gallery of movie posters for the item whose "pid" arrives as an intent extra.
 * initWidget posts a JSON body with that pid to the poster endpoint. When the reply carries error
 * code "0" and the expected message, it inflates one page per poster URL and hands the pages to a
 * PagerAdapter, which loads each image when its page is instantiated. A page-change listener keeps
 * cur_index and the "current / total" counter in step. The download and share buttons both act on
 * the poster at cur_index. A download shows a progress dialog, and a broadcast receiver registered
 * in initWidget dismisses it when a completion broadcast arrives.
 */
package com.tortalia.shafamoviedx;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.MoviePosterBean;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.DownloadPicture;
import com.tortalia.shafamoviedx.util.ShareUtils;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.tortalia.shafamoviedx.view.DetailSharePopupWnd;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * @Description 图片
 */

public class PictureSlideActivity extends BaseActivity {
    protected int curr;
    private LinearLayout text_layout;
    /**
     * Zero-based index of the visible page, updated only by onPageSelected; it starts at 0, so
     * download or share before any swipe act on the first poster.
     */
    public int cur_index;
    private ViewPager mPager;
    private TextView curr_text;
    private TextView all_text;
    private PictureSlidePagerAdapter mPagerAdapter;
    private HttpGetFromXutils newIntence;
    /**
     * Pre-inflated page views, one per poster URL and in the same order, so page i always shows
     * poster_list entry i.
     */
    protected List<View> list;
    private RequestParams rp_search;
    /**
     * Starts empty so the click handlers see size 0 until the response arrives; it is then
     * replaced by the parsed list.
     */
    private List<String> poster_list;
    private LayoutInflater inflater;
    private ImageView picture_share;
    private RelativeLayout picture_back;
    private XutilsBitmap xb;
    public static List<Bitmap> pics;

    public static ImageView picture_download;
    private DetailSharePopupWnd shareWindowpicture; //进行分享时候的popwindow
    private ShareUtils sharepictureutils; //分享
    private String imgurl;
    private MyBroadcastReciver mbr;
    /**
     * Created anew on every download click and dismissed by MyBroadcastReciver when the download
     * broadcast reports completion.
     */
    public static ProgressDialog progressDialog;
    private String path;
    private Bitmap mBitmap;
    private ProgressDialog mSaveDialog;
    /**
     * Recomputed on each download click as the configured path plus "/picture/".
     */
    public static String download_path;
    private boolean isStartShare = false;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pictureslide);
        picture_download = (ImageView) findViewById(R.id.picture_download);
        picture_share = (ImageView) findViewById(R.id.picture_share);
        picture_back = (RelativeLayout) findViewById(R.id.pictureposter_back);
        curr_text = (TextView) findViewById(R.id.curr_text);
        // The pager opens at position 0, which is shown to the user as page 1.
        curr_text.setText(String.valueOf(1));
        all_text = (TextView) findViewById(R.id.all_text);
        mPager = (ViewPager) findViewById(R.id.pager_picture);

        picture_back.setOnClickListener(this);
        picture_download.setOnClickListener(this);
        picture_share.setOnClickListener(this);
        text_layout = (LinearLayout) findViewById(R.id.text_layout);
        // The counter stays hidden until the poster list has loaded and all_text holds the real
        // total.
        text_layout.setVisibility(View.GONE);
        poster_list = new ArrayList<>();
        pics = new ArrayList<>();

        sharepictureutils = new ShareUtils(mContext);

        IntentFilter filter = new IntentFilter();//创建意图过滤器  
        filter.addAction("cn.down.action.broadcast");//添加动作  
        mbr = new MyBroadcastReciver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks.
        registerReceiver(mbr, filter);//动态注册广播  
        xb = new XutilsBitmap(mContext);
        list = new ArrayList<>();
        inflater = LayoutInflater.from(PictureSlideActivity.this);
        newIntence = HttpGetFromXutils.getNewIntence();
        // parseInt throws if the extra is absent or not a number, so the caller must pass pid as a
        // numeric string.
        int pid = Integer.parseInt(getIntent().getStringExtra("pid"));//获取前一个界面传过来的pid，根据pid获取已定的海报
        Log.i("movie-----pid", pid + "");
        rp_search = new RequestParams();
        rp_search.setContentType("application/json");
        try {
            // The body is built by concatenation, e.g. pid 42 gives {"pid":42}.
            rp_search.setBodyEntity(new StringEntity("{\"pid\":" + pid + "}", "UTF-8"));
            Log.i("1234321", "{\"pid\":" + pid + "}");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String poster_url = PersonAddress.URL_POSTER;
        newIntence.HttpWithPost(rp_search, poster_url);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            private MoviePosterBean record;
            @Override
            public void Success(String get) {
                record = (MoviePosterBean) new JsonParseToObject().AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.MoviePosterBean");
                // The list is taken from the response before the status check, so it replaces the
                // empty initial list even when the check below fails.
                poster_list = record.getPoster();
                // Both the code and the message must match, otherwise no pages are built and the
                // counter stays hidden.
                if (record.getErrCode().equals("0") && record.getMsg().equals("请求成功")) {
                    // One page per URL; e.g. 5 URLs give 5 pages and a total of "5".
                    for (int i = 0; i < poster_list.size(); i++) {
                        View view = inflater.inflate(R.layout.item_picture, null);
                        list.add(view);
                    }
                    Log.i("list", list.size() + "");
                    text_layout.setVisibility(View.VISIBLE);
                    all_text.setText(String.valueOf(poster_list.size()));
                    mPagerAdapter = new PictureSlidePagerAdapter(list);
                    mPager.setAdapter(mPagerAdapter);
                    // The listener is attached only after the adapter, once there are pages to
                    // select.
                    mPager.setOnPageChangeListener(mPageChangeListener);
                }
            }
            @Override
            public void Failure(String getError) {
                //网络连接不畅
                Log.i("mmm---11---", "mmm---22---");
                CustomToast.showToast(PictureSlideActivity.this, "网络连接不畅", 2000);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.pictureposter_back:
                finish();
                break;
            case R.id.picture_download:
              try {
                  // Nothing to save until the posters have loaded.
                  if (poster_list.size() == 0) {
                      break;
                  }
                  picture_download.setBackgroundResource(R.drawable.picture_downloading);
                  progressDialog = new ProgressDialog(mContext);
                  progressDialog.setMessage("下载中...");
                  progressDialog.show();
                  String s = poster_list.get(cur_index);
                  String moviename = getIntent().getStringExtra("moviename");
                  Context mContext = PictureSlideActivity.mContext;
                  SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
                  // The save root comes from the "setting" preferences under "path", falling back
                  // to SofaApplication.path when unset.
                  path = preferences.getString("path", SofaApplication.path);
                  //如果存储文件夹不存在，创建之
                  download_path = path + "/picture/";
                  File file = new File(download_path);
                  if (!file.exists()) {
                      try {
                          // mkdir creates only the last directory level; if the parent is missing
                          // it returns false rather than throwing.
                          file.mkdir();
                      } catch (Exception e) {
                          e.printStackTrace();
                      }

                  }
                  DownloadPicture dp = new DownloadPicture(PictureSlideActivity.this);
                  // The file name joins the movie name, the page index and ".jpg"; e.g. moviename
                  // "Up" at index 2 saves to download_path + "Up2.jpg".
                  dp.download(poster_list.get(cur_index), download_path + moviename + cur_index + ".jpg");

              }catch (Exception e){
                  e.printStackTrace();
              }
                break;
            case R.id.picture_share:
               try {
                   // The share window opens only once posters have loaded and the current URL is
                   // non-empty; imgurl keeps that URL for mSharePictureClick.
                   if (poster_list.size() > 0) {
                       imgurl = poster_list.get(cur_index);
                       if (imgurl != null && !imgurl.equals("")) {
                           Log.i("a1", "@" + imgurl);
                           shareWindowpicture = new DetailSharePopupWnd(this, mSharePictureClick);
                           shareWindowpicture.showAtLocation((View) findViewById(R.id.framelayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                       }
                   }
               }catch (Exception e){

               }
                break;
        }
    }

    // 设置监听，当ViewPager中的页面改变时调用
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            // Keeping cur_index here is what ties the download and share buttons to the visible
            // page.
            cur_index = position;
            // Converts the zero-based position to the one-based counter, e.g. position 0 shows
            // "1".
            curr_text.setText(String.valueOf(position + 1));
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };


    /**
     * Serves views that were all inflated up front; the adapter only attaches and detaches them
     * and never inflates.
     */
    public class PictureSlidePagerAdapter extends PagerAdapter {
        private ImageView image;
        List<View> view_list;

        public PictureSlidePagerAdapter(List<View> list) {
            this.view_list = list;
        }

        //获取要滑动的控件的数量
        public int getCount() {
            Log.i("cocococ", "qq" + view_list.size());
            return view_list.size();
        }

        //来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        /**
         * Removes the same view object that instantiateItem added; the view stays in view_list and
         * is re-added if the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(view_list.get(position));

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each time a page is instantiated, its image is requested again with the default
            // drawable as placeholder until it loads.
            Log.i("cocococ", "aoaoaoa" + view_list.size());
            ((ViewPager) container).addView(view_list.get(position));
            image = (ImageView) view_list.get(position).findViewById(R.id.image);
            xb.getImageFromNet(image, poster_list.get(position), R.drawable.default_item_bghv, null);
            return view_list.get(position);
        }

    }

    //分享相关的button的监听
    public View.OnClickListener mSharePictureClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Each button records its own click-statistics event before sharing imgurl, the poster
            // chosen when the window opened.
            switch (view.getId()) {
                case R.id.detail_sinabtn:
                    ClickStatistics.addClick(mContext, "android1_event57");
                    //新浪微博分享电影图片
                    sharepictureutils.sinaSharePicture(imgurl);
                    break;
                case R.id.detail_qqbtn:  //qq分享
                    ClickStatistics.addClick(mContext, "android1_event58");
                    sharepictureutils.qqSharePicture(imgurl);
                    break;
                case R.id.detail_weichatbtn:  //微信分享
                    ClickStatistics.addClick(mContext, "android1_event59");
                    sharepictureutils.weChatSharePicture(imgurl);
                    break;
                case R.id.detail_friendbtn:  //微信朋友圈
                    ClickStatistics.addClick(mContext, "android1_event60");
                    sharepictureutils.circleoffriendsPicture(imgurl);
                    break;
                default:
                    break;
            }

        }
    };

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the download action registered in initWidget is handled here.
            if (intent.getAction().equals("cn.down.action.broadcast")) {
                String complete = intent.getStringExtra("complete");
                // The broadcast must carry a "complete" extra, and only the value "complete"
                // closes the dialog.
                if (complete.equals("complete")) {
                    Log.i("complete", complete);
                    // This is the dialog from the latest download click, so a download must have
                    // started before this broadcast.
                    progressDialog.dismiss();
                }

            }
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in initWidget.
        unregisterReceiver(mbr);
    }
}
