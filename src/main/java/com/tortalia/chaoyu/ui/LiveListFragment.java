/*
 * Channel grid for one category, with paging. Pulling down reloads page 1; pulling up requests the
 * next page while it stays within the page count taken from the last reply. The index and
 * pageCount fields hold this paging state. Each reply either replaces the adapter data when index
 * is 1 or appends to it, and then ends the refresh animation. The category arrives as a serialized
 * argument set by newInstance.
 */
package com.tortalia.chaoyu.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tortalia.chaoyu.beans.ChannelBean;
import com.tortalia.chaoyu.beans.ChannelCategoryBean;
import com.tortalia.chaoyu.beans.ChannelListBean;
import com.tortalia.chaoyu.net.HttpListener;
import com.tortalia.chaoyu.net.RequestTask;
import com.tortalia.chaoyu.utils.JSONUtils;
import com.tortalia.shafamoviedx.R;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class LiveListFragment extends Fragment {
    private String TAG = this.getClass().getName();
    private ChannelCategoryBean mBean;
    public static String ARGUMENTS_KEY_BEAN = "ARGUMENTS_KEY_BEAN";

    private PullToRefreshGridView mPullToRefreshGridView;
    private ChannelListAdapter mChannelListAdapter;

    private int pageSize = 20;
    private int index = 1;
    private int pageCount = 1;


    public static LiveListFragment newInstance(ChannelCategoryBean bean) {
        LiveListFragment liveListFragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENTS_KEY_BEAN, bean);
        liveListFragment.setArguments(bundle);
        return liveListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livelist_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The category must be read before initView, because the first request uses its id.
        mBean = (ChannelCategoryBean) getArguments().getSerializable(ARGUMENTS_KEY_BEAN);
        initView(view);
    }

    private void initView(View view) {

        mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.mPullToRefreshGridView);
        // BOTH turns on pull-down and pull-up, which reach the two methods of
        // MyOnRefreshListener2.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(new MyOnRefreshListener2());

        mPullToRefreshGridView.setAdapter(mChannelListAdapter = new ChannelListAdapter());
        mChannelListAdapter.setOnItemClickListener(new MyOnItemClickListener());

        // Adding the category id to the tag gives each category page its own tag string.
        RequestTask.getChannelList(TAG + mBean.getCat_id(), mBean.getCat_id(), index, pageSize, new GetChannelListListener());

    }


    class GetChannelListListener extends HttpListener {


        @Override
        public void onSuccess(int what, JsonElement data, String message) {
            ChannelListBean bean = JSONUtils.fromJson(data, ChannelListBean.class);
            if (bean != null && bean.getChannel_list() != null && bean.getChannel_list().size() >= 0) {
                // Rounds the page count up: 45 channels at 20 per page give 45 / 20 + 1 = 3 pages,
                // and 40 give exactly 2.
                if (bean.getTotal_count() % pageSize == 0)
                    pageCount = bean.getTotal_count() / pageSize;
                else
                    pageCount = bean.getTotal_count() / pageSize + 1;


                // Page 1 replaces the grid, so a pull-down refresh drops the pages loaded before.
                if (index == 1) mChannelListAdapter.setData(bean);
                else mChannelListAdapter.addData(bean);
            }

        }

        @Override
        public void onFinish(int what) {
            mPullToRefreshGridView.onRefreshComplete();
        }

        @Override
        public void onError(int what, int code, String message) {
            // Takes back the increment made by a pull-up, so the same page is requested next time;
            // page 1 stays at 1.
            if (index > 1) index--;
            mPullToRefreshGridView.onRefreshComplete();
        }
    }

    class MyOnItemClickListener implements ChannelListAdapter.OnItemClickListener {
        @Override
        public void itemClick(ChannelBean bean, int pos) {
            Log.i(TAG, "点击 pos" + pos
                    + " , bean : " + bean.toString());
            // Opens the player for the tapped channel.
            startActivity(PlayerActivity.getIntent(getContext(),bean));
        }
    }

    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<GridView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            // Resets paging before the request, so the reply replaces the data instead of
            // appending to it.
            index = 1;

            RequestTask.getChannelList(TAG + mBean.getCat_id(), mBean.getCat_id(), index, pageSize, new GetChannelListListener());

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            index++;
            // With pageCount 3 and index already at 3, index becomes 4 and no request is sent; the
            // indicator is closed instead so it does not keep spinning.
            if (index <= pageCount) {
                RequestTask.getChannelList(TAG + mBean.getCat_id(), mBean.getCat_id(), index, pageSize, new GetChannelListListener());
            } else {
                mPullToRefreshGridView.onRefreshComplete();
            }

        }
    }

}
