/*
 * Grid adapter that shows channels, each cell with a picture, a name and a live subtitle, and
 * reports cell taps with the channel and its position. Data is either replaced through setData or
 * appended through addData, and each change redraws the grid.
 */
package com.tortalia.chaoyu.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortalia.chaoyu.beans.ChannelBean;
import com.tortalia.chaoyu.beans.ChannelListBean;
import com.tortalia.shafamoviedx.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChannelListAdapter extends BaseAdapter {

    private ChannelListBean mBean;
    private OnItemClickListener l;

    public ChannelListAdapter() {
    }

    public ChannelListAdapter(ChannelListBean bean) {
        mBean = bean;
    }

    public void setData(ChannelListBean bean) {
        mBean = bean;
        notifyDataSetChanged();
    }

    public void addData(ChannelListBean bean) {
        if (mBean == null) {
            mBean = bean;
        } else {
            // Appends into the list of the bean already held, so the first bean given is the one
            // that grows across pages.
            mBean.getChannel_list().addAll(bean.getChannel_list());
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // With no data the grid has zero cells, so getView is never asked for a position while
        // mBean is null.
        return mBean != null ? mBean.getChannel_list().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mBean != null ? mBean.getChannel_list().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.l = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses a recycled cell when one is given; its child views are looked up again on each
        // bind.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_grid, null);
        } else {
            view = convertView;
        }

        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.item_channel_grid_img);
        TextView mTitle_tv = (TextView) view.findViewById(R.id.item_channel_grid_title_tv);
        TextView mSubtitle_tv = (TextView) view.findViewById(R.id.item_channel_grid_subtitle_tv);
        final ChannelBean bean = mBean.getChannel_list().get(position);

        if (bean != null) {
            // Each missing field is blanked rather than skipped, so a recycled cell does not keep
            // the previous channel's picture or text.
            if (bean.getLive_picurl() != null) {
                mSimpleDraweeView.setImageURI(bean.getLive_picurl());
            } else {
                mSimpleDraweeView.setImageURI((String) null);
            }

            if (bean.getChannel_name() != null) {
                mTitle_tv.setText(bean.getChannel_name());
            } else {
                mTitle_tv.setText("");
            }

            if (bean.getLive() != null) {
                mSubtitle_tv.setText(bean.getLive());
            } else {
                mSubtitle_tv.setText("");
            }

            // A listener set after cells are bound only reaches cells bound later. Each bind gives
            // the cell a new click handler that holds this row's bean and position.
            if (l != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        l.itemClick(bean, position);
                    }
                });
            }
        }

        return view;
    }

    public interface OnItemClickListener {
        void itemClick(ChannelBean bean, int pos);
    }
}
