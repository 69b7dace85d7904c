/*
 * Binds each VIP package to a row showing its month count, its price as a whole number and, when a
 * discount exists, the discounted price with the original price beside it. The buy button in each
 * row gets its own listener that holds the row position. On click, the listener logs a statistics
 * event and checks connectivity through isNetworkAvailableadapter. It then opens
 * WXPayEntryActivity with the package's name, price, duration and id, or opens PersonLoginActivity
 * when not logged in. The button label reads login and VIP state from the shared SofaApplication,
 * while the click decision uses the islogin flag fixed at construction.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tortalia.shafamoviedx.PersonLoginActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.bean.VipPackageBean;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.wxapi.WXPayEntryActivity;

import java.util.List;

/**
 * The type Vip package adapter.
 */
public class VipPackageAdapter extends BaseAdapter {

    List<VipPackageBean.Vippage> mList;
    Context mContext;
    private LayoutInflater inflater;
    /**
     * Login state captured once in the constructor; the click listener chooses between payment and
     * login from this value, not from the application.
     */
    boolean islogin;
    /**
     * Static, so every adapter instance shares the application passed to the most recent
     * constructor; getView reads login and VIP state through it.
     */
    protected static SofaApplication sofaApplication;

    /**
     * @param vipList 列表
     * @param context 上下文
     * @param islogin 是否登录
     * @param application 因为要判断是否是vip，所需要传入
     */
    public VipPackageAdapter(List<VipPackageBean.Vippage> vipList, Context context,
                             boolean islogin, SofaApplication application) {
        mList = vipList;
        mContext = context;
        this.islogin = islogin;
        sofaApplication = application;
    }

    public class ViewHolder {
        TextView month;
        TextView price;
        TextView price_before;
        TextView tag;
        Button buy;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vip_item, parent, false);
            holder = new ViewHolder();
            holder.month = convertView.findViewById(R.id.month);
            holder.price = convertView.findViewById(R.id.price_now);
            holder.buy = convertView.findViewById(R.id.buy_button);
            holder.price_before = convertView.findViewById(R.id.price_before);
            holder.tag = convertView.findViewById(R.id.tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The renew label is applied only for a logged-in user whose getIsVip is "1".
        if (sofaApplication.isLogin())
            if (SofaApplication.userInfo.getIsVip().equals("1")) {
                holder.buy.setText("续费");
            }
        holder.month.setText(mList.get(position).getDuration() + "个月");
        String price = "";
        String discountprice = "";
        // Each price string is parsed as a float and truncated to an int, so "19.9" shows as "19";
        // an empty string is not parsed and leaves that shown value empty.
        if (!mList.get(position).getDiscountprice().equals("")) {
            if (!mList.get(position).getPrice().equals("")) {
                int dis = (int) Float.parseFloat(mList.get(position).getDiscountprice());
                int pri = (int) Float.parseFloat(mList.get(position).getPrice());
                price = pri + "";
                discountprice = dis + "";
            } else {
                int dis = (int) Float.parseFloat(mList.get(position).getDiscountprice());
                discountprice = dis + "";
            }
        } else {
            if (!mList.get(position).getPrice().equals("")) {
                int pri = (int) Float.parseFloat(mList.get(position).getPrice());
                price = pri + "";
            }
        }

        // With no discount, the regular price is the main price and the original-price line is
        // cleared; otherwise the discount becomes the main price and the regular price is shown as
        // the original.
        if (mList.get(position).getDiscountprice().equals("")) {
            holder.price.setText(price);
            holder.price_before.setText("");
        } else {
            holder.price_before.setText("（原价￥ " + price + "）");
            holder.price.setText(discountprice);
        }
        // A new listener is created on each bind with the current position, so a recycled button
        // acts on the row it now shows.
        holder.buy.setOnClickListener(new ButtonOnclickListener(position));

        return convertView;
    }

    class ButtonOnclickListener implements View.OnClickListener {
        private int position;

        /**
         * 适配器item里的按钮背监听事件
         */
        public ButtonOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The statistics event is recorded before the network check, so every tap is counted,
            // online or not.
            ClickStatistics.addClick(mContext, "android1_event121");
            if (isNetworkAvailableadapter(mContext)) {
                Log.d("Clientid", "islogin" + islogin);
                if (islogin) {
                    Intent intent = new Intent(mContext, WXPayEntryActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("vipname", mList.get(position).getName());
                    // The price sent to payment is the raw string, not the truncated figure shown:
                    // the discount price when present, else the regular price.
                    if (mList.get(position).getDiscountprice().equals(""))
                        intent.putExtra("vipprice", mList.get(position).getPrice());
                    else
                        intent.putExtra("vipprice", mList.get(position)
                                .getDiscountprice());
                    intent.putExtra("Duration", mList.get(position).getDuration());
                    intent.putExtra("id", mList.get(position).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PersonLoginActivity.class);
                    mContext.startActivity(intent);
                }
            } else {
                // An offline tap only shows a toast and starts no activity.
                CustomToast.showToast(mContext,
                        "网络连接失败", 2000);
            }
        }
    }

    /**
     * 判断网络链接是否打开 。
     *
     * @return true为打开 false为关闭。
     */
    public boolean isNetworkAvailableadapter(Context context) {
        // Becomes true as soon as any network from getAllNetworkInfo is CONNECTED; a missing
        // ConnectivityManager or a null or empty array leaves it false.
        boolean isOpen = false;
        ConnectivityManager manger = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manger != null) {
            NetworkInfo[] info = manger.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isOpen = true;
                        break;
                    }
                }
            }

        }
        return isOpen;
    }
}
