/*
 * Fills a three-column grid of movie cells, each with a poster loaded from the network, a name, an
 * optional colored text tag and a corner badge. Sizes are computed once per inflated cell from the
 * screen width passed to the constructor. Each bind resets the poster and the badge before
 * applying the movie's values. setList swaps the backing list, and a null list counts as empty.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.PianKuMovieBean;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.List;

public class PianKuMovieAdapter extends BaseAdapter {
    private Context mContext;
    private List<PianKuMovieBean> mList;
    /**
     * Pixel width of the screen, from which all cell and image sizes are computed.
     */
    private int screenWidth;

    private XutilsBitmap x;

    public PianKuMovieAdapter(Context mContext, List<PianKuMovieBean> mList, int screenWidth) {
        this.mContext = mContext;
        this.mList = mList;
        this.screenWidth = screenWidth;
        x = new XutilsBitmap(mContext);
    }

    public void setList(List<PianKuMovieBean> mList) {
        this.mList = mList;
    }

    public int getCount() {

        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {

        return mList.get(position);
    }

    public long getItemId(int position) {

        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mobilemovie_gridview, parent, false);
            vh.pic = (ImageView) convertView.findViewById(R.id.piankumoviepic);
            vh.name = (TextView) convertView.findViewById(R.id.piankumoviename);
            vh.parent = (LinearLayout) convertView.findViewById(R.id.parent);
            vh.tag = (TextView) convertView.findViewById(R.id.moviegridimagetag);
            vh.tag_left = (ImageView) convertView.findViewById(R.id.tag_left);
            /*
             * Each item takes a third of the screen width
             */
            AbsListView.LayoutParams plls = new AbsListView.LayoutParams((screenWidth / 3) - 2, AbsListView.LayoutParams.WRAP_CONTENT);
            // The cell width is a third of the screen less 2 px, using integer division, e.g. 1080
            // gives 358.
            vh.parent.setLayoutParams(plls);
            // The poster is a third of the screen less 8 px wide, with a 3:4 shape (width / 0.75);
            // e.g. 1080 gives 352 by 469 after truncation.
            RelativeLayout.LayoutParams lls = new RelativeLayout.LayoutParams(screenWidth / 3 - 8, (int) ((screenWidth / 3 - 8) / 0.75));
            vh.pic.setLayoutParams(lls);
            // The corner badge is square, a third of the poster width, e.g. 352 / 3 = 117.
            RelativeLayout.LayoutParams t_left = new RelativeLayout.LayoutParams(((screenWidth / 3 - 8) / 3), ((screenWidth / 3 - 8) / 3));
            vh.tag_left.setLayoutParams(t_left);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PianKuMovieBean pianKuMovieBean = mList.get(position);
        // A non-empty color is parsed by Color.parseColor, which throws on a string it cannot
        // read; an empty color leaves the recycled cell's previous background.
        if (pianKuMovieBean.getTagColor().length() != 0) {
            vh.tag.setBackgroundColor(Color.parseColor(pianKuMovieBean.getTagColor()));
        }
        vh.tag.setText(pianKuMovieBean.getTag());
        // A null or empty tag hides the label.
        if (pianKuMovieBean.getTag() == null || pianKuMovieBean.getTag().equals("")) {
            vh.tag.setVisibility(View.GONE);
        } else {
            vh.tag.setVisibility(View.VISIBLE);
        }
        vh.name.setText(pianKuMovieBean.getName());
        vh.pic.setTag(pianKuMovieBean.getImg());
        // The placeholder is set before the network load, replacing any poster a recycled cell
        // still shows.
        vh.pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_item_bghv));
        x.getImageFromNet(vh.pic, pianKuMovieBean.getImg(), R.drawable.default_item_bghv,null);
        // Privilege "1" shows the free badge and "0" the favorable badge. A null value, "2" or
        // anything else shows no badge.
        vh.tag_left.setImageDrawable(null);
        if (pianKuMovieBean.getPrivilege() != null) {
            if (!pianKuMovieBean.getPrivilege().equals("2")) {
                if (pianKuMovieBean.getPrivilege().equals("1")) {
                    vh.tag_left.setImageResource(R.drawable.left_free);
                } else if (pianKuMovieBean.getPrivilege().equals("0")) {
                    vh.tag_left.setImageResource(R.drawable.left_favorable);
                }
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView pic;
        TextView tag;
        TextView name;
        LinearLayout parent;
        public ImageView tag_left;
    }
}
