/*
 * Shows the first package of a list as a single buyable row and starts its order when the buy
 * button is tapped. The tap sends one BuyPackage request through HttpRequestAsyncTask, carrying
 * the logged-in user's id and token. PackagePayCompleteListener handles the reply: a new order
 * fills the shared SofaApplication.orderBean and opens WXPayEntryActivity, an existing purchase
 * shows PackageExistDialog, and a missing or failed reply shows a toast. The list must hold at
 * least one package, because both the row and the purchase read element 0.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.bean.OrderBean;
import com.tortalia.shafamoviedx.bean.PackageBean;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.PackageOrderResponse;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.view.PackageExistDialog;
import com.tortalia.shafamoviedx.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.List;

public class PackageBuyAdapter extends BaseAdapter {
    private Context mContext;
    private SofaApplication sofaApplication;
    private RequestMaker mRequestMaker;
    List<PackageBean> mList;

    public PackageBuyAdapter(Context context, List<PackageBean> list) {
        mList = list;
        mContext = context;
        sofaApplication = (SofaApplication) context.getApplicationContext();
        mRequestMaker = RequestMaker.getInstance();
    }

    /**
     * Always one row, so only mList.get(0) is ever displayed, whatever the list's size.
     */
    public int getCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With a single row only type 0 is ever returned, although getViewTypeCount reports three
        // types.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public Object getItem(int position) {

        return mList.get(position);
    }

    public long getItemId(int position) {

        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_packagebought_listview, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.package_name);
            holder.bg = (LinearLayout) convertView.findViewById(R.id.package_bg);
            holder.fittime = (TextView) convertView.findViewById(R.id.package_fitstime);
            holder.price = (TextView) convertView.findViewById(R.id.package_price);
            holder.buy = (ImageView) convertView.findViewById(R.id.package_buy);
            // The listener is attached once, when the row is inflated; it always buys
            // mList.get(0), so it does not depend on which position the view later shows.
            holder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", SofaApplication.userInfo.getId());
                    HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                    Request[] requests = new Request[1];
                    // Reads the static userInfo for the id and token, so a user has to be logged
                    // in when the button is tapped.
                    requests[0] = mRequestMaker.BuyPackage(SofaApplication.userInfo.getId(), SofaApplication.userInfo.getToken(), mList.get(0).getId());
                    mHttpRequestAsyncTask.execute(requests);
                    mHttpRequestAsyncTask.setOnCompleteListener(new PackagePayCompleteListener());
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 gets the highlighted top background and any other row the normal one.
        if (position == 0) {
            holder.bg.setBackgroundResource(R.drawable.package_topbg);
        } else {
            holder.bg.setBackgroundResource(R.drawable.package_normalbg);
        }
        holder.name.setText(mList.get(position).getName());
        holder.fittime.setText(mList.get(position).getExptime());
        holder.price.setText(mList.get(position).getPrice());
        return convertView;
    }

    public class ViewHolder {
        TextView name;
        LinearLayout bg;
        TextView fittime;
        ImageView buy;
        TextView price;
    }

    public class PackagePayCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<PackageOrderResponse> {
        @Override
        public void onComplete(PackageOrderResponse result, String requrl) {
            // Only a non-null reply with code 0 is acted on; anything else shows the no-data toast
            // for 1000 ms.
            if (result != null && result.code == 0) {
                if (result.result == 0) {//无重复则进入支付页面
                    // The order reaches the payment screen through the static
                    // SofaApplication.orderBean, which replaces any earlier order and carries the
                    // server's order id and pay type 99999.
                    SofaApplication.orderBean = new OrderBean();
                    SofaApplication.orderBean.setPackageid(mList.get(0).getId());
                    SofaApplication.orderBean.setPackagename(mList.get(0).getName());
                    SofaApplication.orderBean.setPakageprice(mList.get(0).getPrice());
                    SofaApplication.orderBean.setOrderId(result.orderId);
                    SofaApplication.orderBean.setPayType(99999);
                    Intent intent = new Intent(mContext, WXPayEntryActivity.class);
                    mContext.startActivity(intent);
                } else {//有重复则弹出dialog

                    final PackageExistDialog ped = new PackageExistDialog(mContext, R.style.MyDialog);
                    ped.show();
                }
            } else
                CustomToast.showToast(mContext, R.string.withoutbackdata, 1000);
        }
    }
}
