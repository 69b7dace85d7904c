/*
 * Binds stored messages to list rows and handles taps on them in two modes. In normal mode a tap
 * opens the message in a web page or a detail screen, chosen by its info type, and marks it read
 * in the database. In delete mode a tap toggles the row's selection mark. The owner switches modes
 * through setPressedDelete and setAllSelected and must refresh the list afterwards. The static
 * count of selected rows is kept by the click listener, which also flips the select-all text view
 * between its two labels.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.MyMessageFragment;
import com.tortalia.shafamoviedx.PersonMsgDetailActivity;
import com.tortalia.shafamoviedx.PersonMsgListActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.UrlActivity;
import com.tortalia.shafamoviedx.bean.MyMessageBean;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.service.MyPushService;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.Date;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MyMessageBean> list;
    private Context mContext;
    /**
     * Number of rows selected in delete mode, raised and lowered by MyMessageListener; being
     * static, it is shared by all instances and keeps its value across new adapters unless
     * setCount resets it.
     */
    public static int count = 0;
    protected boolean isPressedDelete = false;
    /**
     * Set true when count reaches the list size or through setAllSelected, and set false when any
     * row is deselected; while true, getView draws every visible mark as checked.
     */
    public boolean isAllSelected = false;

    private XutilsBitmap xb;

    public void setList(List<MyMessageBean> list) {
        this.list = list;
    }

    public boolean isPressedDelete() {
        return isPressedDelete;
    }

    public void setPressedDelete(boolean isPressedDelete) {
        this.isPressedDelete = isPressedDelete;
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    /**
     * Header label switched between 全选 (select all) and 取消全选 (cancel select all) as selections
     * change.
     */
    TextView mAllselect_textview;
    /**
     * Last message opened by a tap, taken from a fresh database query rather than from the
     * adapter's list.
     */
    private MyMessageBean bean_message;

    /**
     * The list is kept as given, so entries changed in it, or a list passed to setList, appear
     * after notifyDataSetChanged.
     */
    public MyMessageAdapter(List<MyMessageBean> list, Context mContext, TextView select_all_message_text) {
        this.list = list;
        this.mContext = mContext;
        this.mAllselect_textview = select_all_message_text;
        xb = new XutilsBitmap(mContext);
    }

    public void setCount(int count) {
        MyMessageAdapter.count = count;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(mContext);
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_message, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.my_message_name);
            holder.time = (TextView) convertView.findViewById(R.id.my_message_time);
            holder.date = (TextView) convertView.findViewById(R.id.my_message_date);
            holder.describe = (TextView) convertView.findViewById(R.id.my_message_describe);
            holder.icon = (ImageView) convertView.findViewById(R.id.my_message_icon);
            holder.img_select_my_message = (ImageView) convertView
                    .findViewById(R.id.delete_select_button_my_message);
            holder.isread = (ImageView) convertView.findViewById(R.id.my_message_isread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind and captures the row's current selected flag,
        // so a recycled view never acts on another row's position.
        convertView.setOnClickListener(new MyMessageListener(position, holder,
                list.get(position).isSelected()));
        if (isPressedDelete) {// delete mode: show the selection marks
            // A visible mark means delete mode was already on; its checked state then comes from
            // this row's own flag unless everything is selected.
            if (holder.img_select_my_message.getVisibility() == View.VISIBLE
                    && isAllSelected == false) {
                holder.img_select_my_message.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(position).isSelected()) {
                        holder.img_select_my_message
                                .setBackgroundResource(R.drawable.select_true);
                    } else {
                        holder.img_select_my_message
                                .setBackgroundResource(R.drawable.select_false);
                    }
                }
            } else if (holder.img_select_my_message.getVisibility() == View.VISIBLE
                    && isAllSelected == true) {
                holder.img_select_my_message.setVisibility(View.VISIBLE);
                holder.img_select_my_message
                        .setBackgroundResource(R.drawable.select_true);
            } else if (holder.img_select_my_message.getVisibility() == View.GONE) {
                holder.img_select_my_message
                        .setBackgroundResource(R.drawable.select_false);
                holder.img_select_my_message.setVisibility(View.VISIBLE);
            }
        } else {// normal mode: hide the selection marks
            holder.img_select_my_message.setVisibility(View.GONE);
        }

        // The stored time is split at its first space: the part before becomes the date and the
        // part after becomes the time; a value with no space makes indexOf return -1, and
        // substring(0, -1) throws.
        String date = list.get(position).getTime()
                .substring(0, list.get(position).getTime().indexOf(' '));
        Log.i("date", date);
        String time = list.get(position).getTime()
                .substring(list.get(position).getTime().indexOf(' ') + 1);

        holder.name.setText(list.get(position).getTitle());
        holder.time.setText(time);
        // Characters 5–6 and 8–9 of the shared today string are joined by a dot, e.g. "05" and
        // "17" give "05.17", which is the form the message date is compared in.
        String strnow = PersonMsgListActivity.strnow.subSequence(5, 7) + "." + PersonMsgListActivity.strnow.subSequence(8, 10);
        Log.i("strnow", strnow);
        String stryes = PersonMsgListActivity.stryes.subSequence(5, 7) + "." + PersonMsgListActivity.stryes.subSequence(8, 10);
        Log.i("stryes", stryes);
        // Dates equal to today or yesterday show 今天 (today) or 昨天 (yesterday); any other date is
        // shown as stored.
        if (date.equals(strnow)) {
            holder.date.setText("今天");
        } else if (date.equals(stryes)) {
            holder.date.setText("昨天");
        } else {
            holder.date.setText(date);
        }
        holder.describe.setText(list.get(position).getContent());

        xb.getImageFromNet(holder.icon, list.get(position).getImgUrl(), R.drawable.default_item_bghv, null);
        /**
         * Read state comes from the stored messages.
         */
        DBManager mgr = new DBManager(mContext);
        // The read flag comes from a new query of all stored messages with an empty user id,
        // looked up at the same position; this local list hides the adapter's list for the rest of
        // the method.
        List<MyMessageBean> list = mgr.queryAllMessageList("", 1);
        mgr.closeDB();
        // Read rows (1) hide the unread dot and unread rows (0) show it; any other value leaves
        // the recycled view's visibility unchanged.
        if (list.get(position).getIsRead() == 1) {
            holder.isread.setVisibility(View.GONE);
        } else if (list.get(position).getIsRead() == 0) {
            holder.isread.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's views and is stored as the view's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView name;
        TextView time;
        TextView describe;
        ImageView icon;
        ImageView img_select_my_message;
        TextView date;
        ImageView isread;


    }

    /**
     * Handles a row tap; the position and the selected flag are fixed when getView binds the row.
     */
    public class MyMessageListener implements View.OnClickListener {
        int position;
        ViewHolder holder;
        /**
         * Starts as the row's flag at bind time and is flipped on each tap, so repeated taps keep
         * toggling without a rebind.
         */
        boolean isItemSelect;
        private Intent intent;

        public MyMessageListener() {

        }

        public MyMessageListener(int position, ViewHolder holder,
                                 boolean isItemSelect) {
            this.position = position;
            this.holder = holder;

            this.isItemSelect = isItemSelect;
        }

        @Override
        public void onClick(View v) {
            // The fragment's bottom bar is hidden outside delete mode, so its visibility decides
            // between opening the message and toggling its selection.
            if (MyMessageFragment.bottom_Layout_message.getVisibility() == View.GONE) {
                ClickStatistics.addClick(mContext, "android1_event140");
                DBManager mgr = new DBManager(mContext);
                // An empty user id is used when no user is logged in.
                String userid = "";
                SofaApplication sofaApplication = ((SofaApplication) mContext.getApplicationContext());
                if (sofaApplication != null && sofaApplication.isLogin()) {
                    userid = SofaApplication.userInfo.getId();
                }
                // The message is reloaded from the database by position, so this query must return
                // rows in the same order as the displayed list.
                List<MyMessageBean> list_message = mgr.queryAllMessageList(userid, 1);
                bean_message = list_message.get(position);
                Date date = new Date();
                // Current epoch milliseconds cast to int and passed to the next screen as its time
                // extra.
                int time = (int) date.getTime();
                Log.i("sss0", bean_message.getTitle());
                Log.i("sss1", bean_message.getContent());
                Log.i("sss2", bean_message.getType());
                Log.i("sss4", bean_message.getDesc());
                Log.i("sss5", bean_message.getImgUrl());
                Log.i("sss3", bean_message.getInfoType());
                // Info type "1" opens the message's desc as a URL in UrlActivity; every other type
                // shows the title and desc in PersonMsgDetailActivity.
                if (bean_message.getInfoType().equals("1")) {
                    intent = new Intent(mContext, UrlActivity.class);
                    intent.putExtra("url", bean_message.getDesc());
                    intent.putExtra("from", "msg");
                    intent.putExtra("isFront", false);
                    intent.putExtra("isOpenApp", MyPushService.isAppRunning());
                    intent.putExtra("time", time);
                    // The name extra comes from the adapter's list, while the other extras come
                    // from the reloaded message.
                    intent.putExtra("name", list.get(position).getTitle());
                    mContext.startActivity(intent);
                } else {
                    Log.d("title", bean_message.getTitle() + "11");
                    Log.d("desc", bean_message.getDesc() + "22");
                    intent = new Intent(mContext,
                            PersonMsgDetailActivity.class);
                    intent.putExtra("title", bean_message.getTitle());
                    intent.putExtra("desc", bean_message.getDesc());
                    intent.putExtra("isOpenApp", MyPushService.isAppRunning());
                    intent.putExtra("isFront", false);
                    intent.putExtra("time", time);
                    mContext.startActivity(intent);
                    Log.d("isAppRunning()", MyPushService.isAppRunning() + "");

                }
                // Marking the message read after launching stores the flag, and the dot disappears
                // the next time getView runs and rereads the database.
                bean_message.setIsRead(1);
                mgr.UpdateMessageRead(bean_message);
                mgr.closeDB();
            } else {
                // Deselecting any row always clears the all-selected state and resets the header
                // to select all.
                if (isItemSelect) {
                    holder.img_select_my_message.setBackgroundResource(R.drawable.select_false);
                    list.get(position).setSelected(false);
                    isItemSelect = false;
                    isAllSelected = false;
                    count--;
                    mAllselect_textview.setText("全选");
                } else if (isItemSelect == false) {
                    Log.i("heiheihei", position + "yiyiyi");
                    holder.img_select_my_message
                            .setBackgroundResource(R.drawable.select_true);

                    list.get(position).setSelected(true);

                    Log.i("1111", list.get(position).isSelected() + "eee" + position);
                    isItemSelect = true;
                    count++;
                    // Once every row is selected, e.g. on the third tap in a list of three, the
                    // header offers cancel select all and the all-selected flag is set.
                    if (count == list.size()) {
                        mAllselect_textview.setText("取消全选");
                        isAllSelected = true;
                    }
                }

            }
        }
    }
}
