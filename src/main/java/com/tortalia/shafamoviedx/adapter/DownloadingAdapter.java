/*
 * Shows the downloads that are still in progress as list rows with a progress bar, size, speed, a
 * pause or resume control and a selection mark for deletion. Rows come from the database through
 * DBManager.selectDownloadMovie into the static fromapplist, and upDataList copies the entries
 * whose isdone is not "1" into the static list that backs the adapter. The static handler
 * Downloaddd takes progress and low-space messages and finds rows by movie name, using the static
 * map from name to the views last bound for it. Pausing sends a broadcast and marks the row
 * stopped in the database, while resuming starts DownloadService, after a Wi-Fi prompt when the
 * device is off Wi-Fi and the setting asks for one.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DownloadCompleteFragment;
import com.tortalia.shafamoviedx.DownloadingFragment;
import com.tortalia.shafamoviedx.PersonDownloadActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.TabActivityActivity;
import com.tortalia.shafamoviedx.TabHomeActivity;
import com.tortalia.shafamoviedx.TabMobileActivity;
import com.tortalia.shafamoviedx.TabPersonMngActivity;
import com.tortalia.shafamoviedx.bean.DownloadingInfo;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.service.DownloadService;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.tortalia.shafamoviedx.view.WIFIStatusDialog;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadingAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter; static so the handler and other screens read the same list that
     * upDataList refills.
     */
    public static List<DownloadingMovie> list = new ArrayList<DownloadingMovie>();
    /**
     * Movie name to the row views currently bound for it, kept current by getView and read by the
     * handler; two downloads with the same name share one entry.
     */
    private static Map<String, ViewHelper> map = new HashMap<String, DownloadingAdapter.ViewHelper>();
    /**
     * Number of rows picked in delete mode, raised and lowered by MyMessageListener and compared
     * with list.size() to switch the select-all label.
     */
    public static int count;
    /**
     * Keeps at most two decimals, e.g. 1.234 gives "1.23" and 1.5 gives "1.5".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    public boolean isAllSelected;
    protected boolean isPressedDelete;
    /**
     * Every download row read from the database, finished ones included; list is filtered from it.
     */
    public static List<DownloadingMovie> fromapplist;
    private Context context;
    /**
     * Application context kept for the static handler, which has no adapter instance to take a
     * context from.
     */
    private static Context appContext;
    SharedPreferences sharedp;
    private WIFIStatusDialog wifidown;
    /**
     * Label that MyMessageListener switches between 全选 and 取消全选.
     */
    private TextView downloadchack;
    SharedPreferences.Editor edit;

    public DownloadingAdapter(TextView downloadchack, Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        this.downloadchack = downloadchack;
        // Must run before upDataList, because upDataList walks fromapplist.
        getDownloadBeanFormDb(context);
        // The "setting" preferences hold the download "path" and the "mWIFIDownload" prompt flag
        // that the pause, resume and Wi-Fi dialog code read.
        sharedp = context.getSharedPreferences("setting", context.MODE_PRIVATE);
        edit =  sharedp.edit();
        upDataList();
    }

    public static void getDownloadBeanFormDb(Context context) {
        // Opens the database, replaces fromapplist with a fresh query result and closes it again,
        // so each call reflects the current stored state.
        DBManager dbm = new DBManager(context);
        fromapplist = dbm.selectDownloadMovie();
        dbm.closeDB();
    }

    public static int upDataList() {
        // Clears and refills the shared list in place, so adapters already holding it see the new
        // rows; isdone must not be null because equals is called on it. The returned size is used
        // as the badge count by redPoint.
        list.clear();
        for (int i = 0; i < fromapplist.size(); i++) {
            if (!fromapplist.get(i).getIsdone().equals("1")) {
                list.add(fromapplist.get(i));
            }
        }
        return list.size();
    }

    public void setList(List<DownloadingMovie> list) {
        // Replaces the static reference, so every adapter instance and the handler switch to the
        // given list.
        this.list = list;
    }


    /**
     * 获取删除按钮的状态
     */
    public boolean isPressedDelete() {
        return isPressedDelete;
    }

    /**
     * 设置删除按钮的状态
     */
    public void setPressedDelete(boolean isPressedDelete) {
        this.isPressedDelete = isPressedDelete;
    }


    /**
     * 是否全选
     */
    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }


    public void setCount(int count) {
        // Writes the static count shared by all instances.
        this.count = count;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DownloadingMovie getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHelper vh;
        if (convertView == null) {
            vh = new ViewHelper();
            // Inflates a new row only when there is no view to recycle; a recycled row keeps its
            // ViewHelper in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloading, null);
            //找到Id
            vh.moviename = (TextView) convertView.findViewById(R.id.moviename);
            vh.pb1 = (ProgressBar) convertView.findViewById(R.id.progressBar_show_line);
            vh.layout_play_stop = (FrameLayout) convertView.findViewById(R.id.layout_play_stop);
            vh.movie_show_img = (ImageView) convertView.findViewById(R.id.movie_show_img);
            vh.tv_show_size = (TextView) convertView.findViewById(R.id.tv_show_size);
            vh.tv_show_speed = (TextView) convertView.findViewById(R.id.tv_show_speed);
            vh.delete_select_button = (ImageView) convertView.findViewById(R.id.delete_select_button);
            vh.movie_pic = (ImageView) convertView.findViewById(R.id.movie_pic);//图片
            vh.mocie_pic_downloading = (TextView) convertView.findViewById(R.id.mocie_pic_downloading);
            vh.tv_show_speed_0 = (TextView) convertView.findViewById(R.id.tv_show_speed_0);

            //处理数据
            vh.pb1.setMax(100);
            vh.pb1.setProgress(0);
            convertView.setTag(vh);
        } else {
            vh = (ViewHelper) convertView.getTag();
        }
        // Drops the holder from the name it was last bound to, so a recycled row is no longer
        // updated by handler messages for its old movie.
        map.values().remove(vh);
        map.put(list.get(position).getMoviename(), vh);
        //处理选中状态
        if (list.get(position).isSelected()) {
            vh.delete_select_button.setImageResource(R.drawable.select_true);

        } else {
            vh.delete_select_button.setImageResource(R.drawable.select_false);
        }

        try
        {
            // The stored progress is a string; if it is not a number the bar keeps its previous
            // value, and the byte-based value below overwrites it whenever total is non-zero.
            vh.pb1.setProgress(Integer.valueOf(list.get(position).getProgress()));
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }


        long current = list.get(position).getCurrent();
        long total = list.get(position).getTotal();
        long speed = list.get(position).getSpeed();


        // current and total are bytes; whole megabytes under 1024 show in M, otherwise both show
        // in G. E.g. 524288000 bytes is 500 MB and shows "500M", while 2147483648 bytes is 2048 MB
        // and shows "2G".
        if(current/(1024*1024)<1024){
            vh.tv_show_size.setText(df.format((double) current / (1024 * 1024)) + "M/" + df.format((double) total / ((1024 * 1024))) + "M");
        }else{
            vh.tv_show_size.setText(df.format((double) current / (1024 * 1024*1024)) + "G/" + df.format((double) total / ((1024 * 1024*1024))) + "G");
        }

        // speed is bytes per second: 512000 gives 500 KB, shown as "500K/s"; 2097152 gives 2048
        // KB, shown as "2M/s".
        if ((double) speed / 1024<1024){
            vh.tv_show_speed.setText(df.format((double) speed / 1024) + "K/s");
        }else{
            vh.tv_show_speed.setText(df.format((double) speed / 1024/1024) + "M/s");
        }

        // Zero total is skipped to avoid dividing by zero; e.g. 250 of 1000 bytes sets the bar to
        // 25.
        if(total!=0){
            vh.pb1.setProgress((int) (((double) current / total)*100));
        }


        boolean isStop;
        // isStop "1" means the download is paused; a paused row whose full size in MB exceeds the
        // free MB at the saved path shows the low-space text instead of its speed.
        if (list.get(position).getIsStop().equals("1")) {
            vh.movie_show_img.setImageResource(R.drawable.img_play);
            vh.mocie_pic_downloading.setText("暂停中");
            long available_MB = Util.getAvailable_MB(sharedp.getString("path", SofaApplication.path));
            if (available_MB<list.get(position).getTotal()/1024/1024){
                vh.tv_show_speed.setText("内存空间不足");
            }
            isStop = true;
        } else {
            vh.mocie_pic_downloading.setText("缓存中");
            vh.movie_show_img.setImageResource(R.drawable.img_stop);
            vh.tv_show_speed.setVisibility(View.VISIBLE);
            vh.tv_show_speed_0.setVisibility(View.GONE);
            isStop = false;
        }


        // Listeners are made anew on each bind so they capture this position, holder and pause
        // state rather than those of the row the view showed before.
        vh.layout_play_stop.setOnClickListener(new PlayOrStop(position, vh, isStop));
        convertView.setOnClickListener(new MyMessageListener(position, vh, list.get(position).isSelected()));

        // In delete mode hidden marks are shown unselected, and with select-all on visible marks
        // are set selected; outside delete mode the mark is hidden.
        if (isPressedDelete) {
            if ((vh.delete_select_button.getVisibility() == View.VISIBLE) && (!isAllSelected)) {
                vh.delete_select_button.setVisibility(View.VISIBLE);
            } else if ((vh.delete_select_button.getVisibility() == View.VISIBLE) && (isAllSelected)) {
                vh.delete_select_button.setVisibility(View.VISIBLE);
                vh.delete_select_button.setImageResource(R.drawable.select_true);
            } else if (vh.delete_select_button.getVisibility() == View.GONE) {
                vh.delete_select_button.setImageResource(R.drawable.select_false);
                vh.delete_select_button.setVisibility(View.VISIBLE);
            }
        } else {
            vh.delete_select_button.setVisibility(View.GONE);
        }

        vh.moviename.setText(list.get(position).getMoviename());
        // The bar is tagged with the movie name it now shows.
        vh.pb1.setTag(list.get(position).getMoviename());
        XutilsBitmap xutilsBitmap = new XutilsBitmap(context);
        String tag = "";
        try {
            // getTag is null on a freshly inflated row, which the check below treats as not yet
            // loaded.
            tag = (String) vh.movie_pic.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag holds the address of a picture that has already loaded, so rebinding the row to
        // the same movie skips the network call. After a failure the tag is "0", and the next bind
        // tries again.
        if (tag == null || !tag.equals(list.get(position).getMovieImgAddress())) {
            xutilsBitmap.getImageFromNet(vh.movie_pic,
                    list.get(position).getMovieImgAddress(), R.drawable.default_item_bgh,
                    new BitmapLoadCallBack<ImageView>() {
                        @Override
                        public void onLoadCompleted(ImageView container,
                                                    String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                                    BitmapLoadFrom from) {
                            container.setImageBitmap(bitmap);
                            container.setTag(uri);
                        }

                        @Override
                        public void onLoadFailed(ImageView container,
                                                 String uri, Drawable drawable) {
                            container.setImageDrawable(drawable);
                            container.setTag("0");
                        }
                    });
        }
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs once per inflated row; the handler also updates
     * rows through it via map.
     */
    public class ViewHelper {
        TextView moviename;
        FrameLayout layout_play_stop;
        ImageView movie_show_img;
        ProgressBar pb1;
        TextView tv_show_size;
        TextView tv_show_speed;
        ImageView movie_pic;//图片
        TextView mocie_pic_downloading;
        ImageView delete_select_button;//编辑按钮，选择按钮
        TextView tv_show_speed_0;
    }
    /**
     * Built when the class is first loaded and bound to that thread's Looper. what 1 carries a
     * DownloadingInfo with progress, what 2 carries the name of a movie that ran out of space.
     */
    public static Handler Downloaddd = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    DownloadingInfo d = (DownloadingInfo) msg.obj;
                    for (int i = 0; i < list.size(); i++) {
                        // Rows are matched by name; the item takes the new byte counts and speed
                        // and is marked isdone "1" in memory.
                        if (list.get(i).getMoviename().equals(d.getName())) {
                            list.get(i).setCurrent(d.getCurrent());
                            list.get(i).setSpeed(d.getSpeed());
                            list.get(i).setTotal(d.getTotal());
                            list.get(i).setIsover(d.getIsover());
                            list.get(i).setIsdone("1");
                            // A finished download is added to the complete list, the rows are
                            // reloaded from the database and refiltered, and the unread count left
                            // in progress updates the badges.
                            if(d.getIsover().equals("yes")){
                                DownloadCompleteFragment.my_adapter.list.add(list.get(i));
                                DownloadCompleteFragment.upDataState();
                                DBManager dbmm = new DBManager(appContext);
                                fromapplist = dbmm.selectDownloadMovie();
                                dbmm.closeDB();
                                upDataList();
                                DownloadCompleteFragment.my_adapter.notifyDataSetChanged();
                                DownloadingAdapter.getDownloadBeanFormDb(appContext);
                                int unreadCount = DownloadingAdapter.upDataList();
                                redPoint(unreadCount);

                            }
                            // Refreshes through the adapter kept by DownloadingFragment, not
                            // through this class's own instance.
                            DownloadingFragment.sys_adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    String nospacename = (String) msg.obj;
                    // The name finds the row views last bound for that movie; no entry means no
                    // row is on screen for it, and nothing changes.
                    ViewHelper viewHelper = map.get(nospacename);
                    Log.d("fahandler","nospacename");
                    if (viewHelper != null) {
                        viewHelper.tv_show_speed.setText("内存空间不足");
                        viewHelper.movie_show_img.setImageResource(R.drawable.img_play);
                        viewHelper.mocie_pic_downloading.setText("暂停中");
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });







    /**
     * 从数据库重新加载下载列表并刷新
     */
    public void stopAllicon() {
        getDownloadBeanFormDb(context);
        upDataList();
        // Notifies the adapter held by DownloadingFragment.sys_adapter.
        DownloadingFragment.sys_adapter.notifyDataSetChanged();
    }


    /**
     * 从数据库重新加载下载列表并刷新
     */
    public void beginAllicon() {
        getDownloadBeanFormDb(context);
        upDataList();
        // Same reload and refresh as stopAllicon.
        DownloadingFragment.sys_adapter.notifyDataSetChanged();
    }

    /**
     * 单个item暂停或继续下载，并更新显示
     */
    class PlayOrStop implements View.OnClickListener {
        /**
         * isStop is the pause state at bind time; the pause branch sets it to true, so a second
         * click on the same row takes the resume path.
         */
        int position;
        ViewHelper vh;
        private boolean isStop;

        public PlayOrStop(int position, ViewHelper vh, boolean isStop) {
            this.position = position;
            this.vh = vh;
            this.isStop = isStop;

        }

        @Override
        public void onClick(View v) {

            // Pause: the broadcast carries the movie name under "zanting", then the row shows its
            // paused look and the database and in-memory item are marked stopped.
            if (!isStop) {
                Intent intent = new Intent();
                intent.setAction("com.example.testservicelistview.isbegin");
                intent.putExtra("zanting",list.get(position).getMoviename());
                context.sendBroadcast(intent);//停止下载
                vh.movie_show_img.setImageResource(R.drawable.img_play);
                vh.mocie_pic_downloading.setText("暂停中");
                vh.tv_show_speed.setVisibility(View.GONE);
                vh.tv_show_speed_0.setVisibility(View.VISIBLE);


                DBManager dbm = new DBManager(context);
                dbm.changeDownloadState(list.get(position).getMoviename(), true);
                dbm.closeDB();
                list.get(position).setIsStop("1");
                isStop = true;

            } else {
                //继续下载
                if (sharedp.getBoolean("mWIFIDownload", true) && (!SofaApplication.getInstence().isConnectWifi())){
                    wifidown = new WIFIStatusDialog(context, R.style.MyDialog, 1, new downListener(position,vh));
                    wifidown.show();
                }else{
                    doDownload(position, vh, isStop);
                }
            }
        }

    }

    private void doDownload(int position,ViewHelper vh,boolean isStop){
        // The service is started with the URL and name before the space check, so the running
        // state is only shown and stored when free space is large enough.
        Intent i = new Intent(context.getApplicationContext(), DownloadService.class);
        i.putExtra("url", list.get(position).getMovieUrl());//开始下载
        i.putExtra("name",list.get(position).getMoviename());
        context.startService(i);

        String string = sharedp.getString("path", SofaApplication.path);
        long available_MB = Util.getAvailable_MB(string);
        // Free MB at the saved path against the full size in MB; e.g. 3221225472 bytes is 3072 MB,
        // so 2000 MB free takes the else branch and only the low-space text is shown.
        if(available_MB>list.get(position).getTotal()/1024/1024){
            Log.d("td1","1");
            vh.tv_show_speed.setVisibility(View.VISIBLE);
            vh.tv_show_speed_0.setVisibility(View.GONE);
            vh.mocie_pic_downloading.setText("缓存中");
            vh.movie_show_img.setImageResource(R.drawable.img_stop);
            DBManager dbm = new DBManager(context);
            dbm.changeDownloadState(list.get(position).getMoviename(), false);
            dbm.closeDB();
            list.get(position).setIsStop("0");
        }else{
            Log.d("td1","4");
            vh.tv_show_speed.setText("内存空间不足");
            Log.d("testsssssss","1");
        }
    }

    /**
     * Toggles a row's selection in delete mode, keeping count and the select-all label in step
     * with the rows picked.
     */
    public class MyMessageListener implements View.OnClickListener {
        int position;//获取当前的位置
        ViewHelper vh;//获取viewholder对象
        boolean isItemSelect;//获取当前的状态

        public MyMessageListener() {

        }

        public MyMessageListener(int position, ViewHelper vh, boolean isItemSelect) {
            this.position = position;
            this.vh = vh;
            this.isItemSelect = isItemSelect;
        }

        @Override
        public void onClick(View view) {
            // Clicks count only while the bottom delete bar is visible; otherwise the row ignores
            // them.
            if (DownloadingFragment.bottom_Layout_downloading.getVisibility() != View.GONE) {
                //如果当前的状态为选中，则设置为未选中，并且关闭全选开关的状态
                if (isItemSelect) {
                    vh.delete_select_button.setImageResource(R.drawable.select_false);
                    list.get(position).setSelected(false);//没有选中的状态
                    isItemSelect = false;
                    isAllSelected = false;
                    // Removing one pick turns select-all off, so the label returns to 全选.
                    count--;
                    downloadchack.setText("全选");


                } else if (!isItemSelect) {
                    Log.i("heiheihei", position + "yiyiyi");
                    vh.delete_select_button.setImageResource(R.drawable.select_true);
                    list.get(position).setSelected(true);
                    isItemSelect = true;
                    count++;
                    // E.g. with 3 rows and 2 picked, picking the third makes count 3, which equals
                    // list.size() and switches the label to 取消全选.
                    if (count == list.size()) {
                        downloadchack.setText("取消全选");
                    }
                }

            }

        }
    }

    /**
     * Updates the badge on each screen whose isStart flag is set: a count above zero shows the
     * number on the download and personal screens and a dot on the tab screens; zero hides them
     * and shows DownloadingFragment's empty view.
     */
    private static void redPoint(int unreadCount){
        if (PersonDownloadActivity.isStart){
            if (unreadCount>0){
                DownloadingFragment.defult_info.setVisibility(View.GONE);
                PersonDownloadActivity.rl_red_point.setVisibility(View.VISIBLE);
                PersonDownloadActivity.tv_red_point.setText(unreadCount+"");
            }else {
                DownloadingFragment.defult_info.setVisibility(View.VISIBLE);
                PersonDownloadActivity.rl_red_point.setVisibility(View.GONE);
            }
        }
        if (TabPersonMngActivity.isStart) {
            if (unreadCount>0){
                TabPersonMngActivity.person_downloadlayout.setVisibility(View.VISIBLE);
                TabPersonMngActivity.tv_red_point.setText(unreadCount+"");
            }else {
                TabPersonMngActivity.person_downloadlayout.setVisibility(View.GONE);
            }
        }
        if (TabHomeActivity.isStart) {
            if (unreadCount>0){
                TabHomeActivity.top_red_point.setVisibility(View.VISIBLE);
            }else {
                TabHomeActivity.top_red_point.setVisibility(View.GONE);
            }
        }
        if (TabActivityActivity.isStart) {
            if (unreadCount > 0) {
                TabActivityActivity.top_red_point.setVisibility(View.VISIBLE);
            } else {
                TabActivityActivity.top_red_point.setVisibility(View.GONE);
            }
        }
        if (TabMobileActivity.isStart) {
            if (unreadCount > 0) {
                TabMobileActivity.top_red_point.setVisibility(View.VISIBLE);
            } else {
                TabMobileActivity.top_red_point.setVisibility(View.GONE);
            }
        }
    }







    //WIFI切换时，弹窗回调
    class downListener implements View.OnClickListener{
        int position;
        ViewHelper vh;

        public downListener(int position, ViewHelper vh) {
            this.position = position;
            this.vh = vh;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wifichange://一直切换
                    // Starts the download and saves mWIFIDownload as false, so later resumes skip
                    // the prompt until the setting changes.
                    doDownload(position,vh,false);
                    edit.putBoolean("mWIFIDownload", false);
                    edit.commit();
                    wifidown.dismiss();
                    break;
                case R.id.wifionce://仅一次
                    // Starts this download without changing the saved setting, so the next resume
                    // off Wi-Fi asks again.
                    doDownload(position,vh,false);
                    wifidown.dismiss();
                    break;
                case R.id.wifieditback://返回
                    // Closes the prompt without starting anything; the row stays paused.
                    wifidown.dismiss();
                    break;
            }
        }
    }
}
