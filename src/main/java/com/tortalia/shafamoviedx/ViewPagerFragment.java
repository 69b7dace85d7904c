/*
 * Runs an endlessly scrolling banner carousel of movies, with dot indicators and a caption, that
 * advances by itself every few seconds. At creation it shows the list cached by SaveReadDataUtils,
 * then requests a fresh list from the network. On success it rewrites the image URLs through
 * CDNUrl, rebuilds the ImageViews and dots, and caches the list again. MyAdapter reports
 * Integer.MAX_VALUE pages and maps each position onto the list with a modulo, starting at 300 so
 * the user can also swipe backwards. A refresh broadcast, or onResume after a request that was
 * skipped for lack of network, fetches the list again.
 */
package com.tortalia.shafamoviedx;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.HomeTopMovieInfo;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.HomeAdResponse;
import com.tortalia.shafamoviedx.util.CDNUrl;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.SaveReadDataUtils;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewpager;
    private LinearLayout linearLayout;
    private List<ImageView> imageViewList;// 事先存放图片
    private List<HomeTopMovieInfo> mMovieList;// 存放从网络获取的图片信息
    private Context mContext;
    /**
     * Starting 300 pages in leaves room to swipe left. With 5 banners, 300 % 5 = 0, so the
     * carousel opens on the first banner.
     */
    private int currentIndex = 300;
    private RelativeLayout auto_pic;
    private TextView content_movie;
    private MyAdapter newadapter;
    private int width;
    /**
     * Holds the RequestMaker singleton, assigned in onCreateView.
     */
    private static RequestMaker mRequestMaker;
    private XutilsBitmap x;
    private SaveReadDataUtils srd;
    /**
     * The auto-advance runnable reposts itself only while this is true. onDestroy clears it to end
     * the loop.
     */
    private boolean isCyclical = true;
    private Handler handler = new Handler();
    /**
     * Time of the last page change, set in onPageSelected and by the runnable. A manual swipe
     * therefore delays the next automatic advance.
     */
    private long lastTime;

    // 每3秒自动翻到下一页
    Runnable rsp = new Runnable() {
        @Override
        public void run() {
            if (isCyclical) {
                // The check runs every 3000 ms. After a swipe it waits until more than 3 seconds
                // have passed. A swipe at 1 s after a check is skipped at 3 s (2000 ms elapsed)
                // and advances at 6 s (5000 ms elapsed).
                if (System.currentTimeMillis() - lastTime > 3000) {
                    currentIndex++;
                    viewpager.setCurrentItem(currentIndex);
                    lastTime = System.currentTimeMillis();
                }
                handler.postDelayed(rsp, 3000);

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // initView must run before readData, and imageViewList and x must exist before it, because
        // readData may set the adapter and build the image views immediately.
        View view = inflater.inflate(R.layout.viewpager_fragment, container,false);
        initView(view);
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mContext = inflater.getContext();// 获取上下文
        srd = new SaveReadDataUtils(mContext);
        mRequestMaker = RequestMaker.getInstance();// 请求类初始化
        imageViewList = new ArrayList<ImageView>();// 事先存放图片
        x = new XutilsBitmap(mContext);
        // Gives the banner a height of width / 1.77, roughly 16:9. A width of 1080 px gives 610
        // px.
        auto_pic.setLayoutParams(new RelativeLayout.LayoutParams(width, (int)(width/1.77)));
        readData("mMovieList");
        requestNetData();
        // Starts the auto-advance loop, which first pages only after 3 seconds without a page
        // change.
        handler.post(rsp);
        // 首页下拉刷新时重新请求轮播图
        mContext.registerReceiver(refreshReceiver, new IntentFilter("cn.shafamovie.refresh"));

        return view;
    }

    /**
     * When the network is up, the request runs and isHomeTConnect is set to true. Otherwise the
     * flag is set to false and a "network connection error" toast appears, and onResume uses that
     * flag to retry.
     */
    private void requestNetData() {
        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
        mHttpRequestAsyncTask.setOnCompleteListener(new HomeCompleteListener());
        if (Util.isNetworkAvailable(mContext)) {
            mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker.getHomeAdList()});
            SofaApplication.isHomeTConnect = true;
        } else {
            SofaApplication.isHomeTConnect = false;
            CustomToast.showToast(mContext, "网络链接错误", 2000);
        }
    }

    public class HomeCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<HomeAdResponse> {
        private int lastIndexOf;

        @Override
        public void onComplete(HomeAdResponse result, String resultString) {
            // Only a response with code 0 replaces the list. Any other outcome keeps the current
            // banners and shows a no-data toast.
            if (result != null && result.code == 0) {
                SofaApplication.isHomeTConnect = true;
                if (mMovieList != null) {
                    mMovieList.clear();
                }
                mMovieList = result.homeAdList;// 网络获取的图片集

                // Each image URL is rewritten in place through CDNUrl, so the list saved below
                // already holds the rewritten URLs.
                for (int i = 0; i < mMovieList.size(); i++) {
                    String img = mMovieList.get(i).getImg();
                    String imgCDNUrl = CDNUrl.getNewIntence(getActivity()).getImgCDNUrl(img);
                    mMovieList.get(i).setImg(imgCDNUrl);
                    Log.d("q1q2", imgCDNUrl);
                }
                // The views are rebuilt before notifyDataSetChanged so that instantiateItem
                // indexes the new imageViewList.
                doSomething();
                // The adapter is created only once. readData may already have set it from the
                // cache.
                if (newadapter == null) {
                    newadapter = new MyAdapter();
                    viewpager.setAdapter(newadapter);
                }
                newadapter.notifyDataSetChanged();
                // Each successful refresh jumps back to position 300, so the carousel restarts at
                // index 300 % size.
                viewpager.setCurrentItem(300);
                saveData(mMovieList, "mMovieList");// 缓存数据
            } else {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
            }
        }
    }

    private void initView(View view) {
        viewpager = (ViewPager) view.findViewById(R.id.viewPager);
        auto_pic = (RelativeLayout) view.findViewById(R.id.auto_pic);
        viewpager.addOnPageChangeListener(this);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        content_movie = (TextView) view.findViewById(R.id.content_movie);
        mMovieList = new ArrayList<HomeTopMovieInfo>();
        // Drawable alpha runs from 0 to 255, so 100 leaves the caption background partly
        // see-through.
        content_movie.getBackground().setAlpha(100);

    }

    /**
     * Serves one ImageView per movie for every position with the same index modulo the list size.
     * Paging can therefore continue in either direction without running out of pages.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;// viewpager总长度
        }

        /*
         * 判断view是否与instantiateItem返回的对象对应
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            // 当前在viewpager中展现的页面
            Log.d("yujiazai", position + "");
            super.setPrimaryItem(container, position, object);
        }

        /**
         * 创建要展示的View
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = null;
            if (imageViewList.size() == 0) {
                return v;
            }
            // Position 302 with 5 images maps to index 2.
            int index = position % imageViewList.size();
            // The click handler is replaced on every instantiation and captures this position.
            // Both lists are built from the same movie list in doSomething, so the same index
            // selects the movie.
            imageViewList.get(index).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.e("点击图片：", position % imageViewList.size() + "");
                            if (mMovieList.size() != 0) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("name", mMovieList.get(position % imageViewList.size()).getName());
                                ClickStatistics.addClick(mContext, "android1_event4", map);
                            }
                            if (mMovieList.size() != 0) {
                                Intent intent = new Intent(mContext,
                                        DetailMovieActivity.class);
                                intent.putExtra("pid",
                                        mMovieList.get(position % imageViewList.size()).getPid());
                                intent.putExtra("isFull", false);
                                intent.putExtra("moviename", mMovieList.get(position % imageViewList.size()).getName());
                                startActivity(intent);
                            }
                        }
                    });
            if (imageViewList.size() > 0) {
                v = imageViewList.get(index);
                // Because one ImageView serves several positions, it may already be attached. It
                // is detached first, since ViewGroup.addView throws when a child already has a
                // parent.
                if (container.equals(v.getParent())) {
                    container.removeView(v);
                }
                container.addView(v);
            }
            return v;
        }

        // 从当前container中删除指定位置（position）的View;
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // A view serves every position of its item, so it stays while the current page or a
            // neighbour shows it.
            int current = viewpager.getCurrentItem();
            // With 3 images and current page 301, pages 300 to 302 map to indices 0, 1 and 2.
            // Every view is kept, so with three or fewer images nothing is removed.
            for (int i = current - 1; i <= current + 1; i++) {
                if (!imageViewList.isEmpty() && object == imageViewList.get((i + imageViewList.size()) % imageViewList.size())) {
                    return;
                }
            }
            container.removeView((View) object);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("位置：", position + "");
        // Updating currentIndex makes the auto-advance continue from the page the user swiped to,
        // not from the last automatic page.
        currentIndex = position;
        if (mMovieList.size() == 0) {
            return;
        }
        // The dot and the caption use the same modulo index as the adapter. Nothing is updated
        // while the list is empty.
        int index = position % mMovieList.size();
        setCurrentSelector(index);
        lastTime = System.currentTimeMillis();
        content_movie.setText(mMovieList.get(index).getText());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void saveData(List<HomeTopMovieInfo> list, String saveKey) {
        srd.saveData(list, saveKey);
    }

    @SuppressWarnings("unchecked")
    private void readData(String readKey) {
        // A cached list, if present, is shown at once while the network request is pending.
        mMovieList = (List<HomeTopMovieInfo>) srd.ReadData(readKey);
        if (mMovieList != null && mMovieList.size() != 0) {
            isCyclical = true;
            doSomething();
            newadapter = new MyAdapter();
            viewpager.setAdapter(newadapter);
            viewpager.setCurrentItem(300);
        }
    }

    /**
     * Rebuilds one ImageView and one dot per movie. It clears both first so that a refresh does
     * not append to the old set. Each image shows a placeholder until x loads the landscape image.
     */
    private void doSomething() {
        linearLayout.removeAllViews();
        imageViewList.clear();
        for (int i = 0; i < mMovieList.size(); i++) {
            // 初始化imageview,并添加到imagePageList集合里面
            ImageView imageview = new ImageView(mContext);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setImageResource(R.drawable.default_item_bghbig);
            imageview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            x.getImageFromNet(imageview, mMovieList.get(i).getTransverseImg(),
                    R.drawable.default_item_bghbig, null);
            imageViewList.add(imageview);

            // 动态添加圆点
            ImageView point = new ImageView(mContext);
            point.setImageResource(R.drawable.point_normal);
            point.setPadding(10, 5, 10, 5);
            // Dot i matches image i, which setCurrentSelector relies on when it highlights by
            // index.
            linearLayout.addView(point);// 动态添加小圆点

        }
    }

    @Override
    public void onResume() {
        // In this class the flag is set to false only when requestNetData found no network, so
        // resuming retries only that case.
        if (!SofaApplication.isHomeTConnect) {
            requestNetData();
        }
        super.onResume();
    }

    /**
     * Refetches the banners when the "cn.shafamovie.refresh" broadcast arrives, registered in
     * onCreateView.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestNetData();
        }
    };

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(refreshReceiver);
        // A callback already posted still runs once, but it sees the flag and does not repost.
        isCyclical = false;
        super.onDestroy();
    }

    /**
     * 设置一个指定的ImageView为选中状态
     */
    private void setCurrentSelector(int index) {
        // Only the dot at index gets the selected drawable, and every other dot is reset. An index
        // beyond the child count leaves no dot selected.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView point = (ImageView) linearLayout.getChildAt(i);

            if (i == index) {
                point.setImageResource(R.drawable.point_selected);
            } else {
                point.setImageResource(R.drawable.point_normal);
            }
        }
    }

}
