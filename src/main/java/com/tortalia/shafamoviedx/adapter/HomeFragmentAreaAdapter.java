/*
 * Binds a grid of section entries, with each cell showing a name, an image drawn as the background
 * of a RelativeLayout, and for movie entries a description line. The type string passed to the
 * constructor selects the mode for every cell: "0" binds only HomeAreaListMovieBean entries and
 * shows their title, while any other value binds every entry with the description hidden. getView
 * recycles convertView by keeping its ViewHolder in the view's tag.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.HomeAreaListBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListMovieBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListOtherActivityBean;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class HomeFragmentAreaAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeAreaListBean> mList;
    private XutilsBitmap x;
    private LayoutInflater inflater;
    /**
     * The type must be non-null, because getView calls equals on it for every cell.
     */
    private String type;

    public HomeFragmentAreaAdapter(Context mContext, List<HomeAreaListBean> mList, String type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
        x = new XutilsBitmap(mContext);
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
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Content is bound both when a new view is inflated and when a recycled view is taken
        // through the else branch.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = LayoutInflater.from(mContext);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_homebottom_gridview, parent, false);
            holder.bg = (RelativeLayout) convertView.findViewById(R.id.homebottomgridimage);
            holder.title = (TextView) convertView.findViewById(R.id.homebottomgridmoviename);
            holder.desc = (TextView) convertView.findViewById(R.id.homebottomgridmoviescoredesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // In mode "0" a non-movie entry binds nothing. A recycled cell then keeps the image
            // and texts from the entry it last showed.
            if (type.equals("0")) {
                Log.d("bbbbbbbbbbbbb", "wawawawawawa");
                if (mList.get(position) instanceof HomeAreaListMovieBean) {
                    Log.d("aaaaaaaaaaaaa", "wawawawawawa");
                    HomeAreaListMovieBean bean = (HomeAreaListMovieBean) mList
                            .get(position);
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(bean.getTitle());
                    // The callback sets the loaded bitmap as the RelativeLayout's background. The
                    // failure handler is empty, so a failed load leaves the background as it was.
                    x.getImageFromNet(holder.bg, mList.get(position).getImg(), R.drawable.default_item_bgh, new BitmapLoadCallBack<RelativeLayout>() {
                        @Override
                        public void onLoadCompleted(RelativeLayout relativeLayout, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                            relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }

                        @Override
                        public void onLoadFailed(RelativeLayout relativeLayout, String s, Drawable drawable) {

                        }
                    });
                    holder.title.setText(mList.get(position).getName());
                }
            } else {

                if (mList.get(position) instanceof HomeAreaListOtherActivityBean) {
                    Log.d("wawawawawawa", "wawawawawawa");
                }
                // The description is hidden for every entry in this mode, whatever the bean type.
                // The instanceof check above only logs.
                holder.desc.setVisibility(View.GONE);
                x.getImageFromNet(holder.bg, mList.get(position).getImg(), R.drawable.default_item_bgh, new BitmapLoadCallBack<RelativeLayout>() {
                    @Override
                    public void onLoadCompleted(RelativeLayout relativeLayout, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    @Override
                    public void onLoadFailed(RelativeLayout relativeLayout, String s, Drawable drawable) {

                    }
                });
                holder.title.setText(mList.get(position).getName());


            }
        return convertView;
    }


    /**
     * The holder is stored with setTag on first inflation and read back through getTag when the
     * view is recycled.
     */
    public class ViewHolder {

        RelativeLayout bg;
        TextView title;
        TextView desc;

    }

}
