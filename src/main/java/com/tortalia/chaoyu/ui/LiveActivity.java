/*
 * Live channel screen. After the base activity attaches its content, it requests the channel
 * categories, shows one list page per category in a pager and links a tab indicator to the pager.
 * The request listener drives the base loading and error overlays, and tapping the error view
 * sends the request again.
 */
package com.tortalia.chaoyu.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tortalia.chaoyu.beans.ChannelCategoryBean;
import com.tortalia.chaoyu.net.HttpListener;
import com.tortalia.chaoyu.net.RequestTask;
import com.tortalia.chaoyu.utils.JSONUtils;
import com.tortalia.shafamoviedx.R;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends AbsTitleActivity {

    private String TAG = this.getClass().getName();
    ViewPagerIndicator live_tabBar;
    ViewPager live_viewPager;

    @Override
    protected View buildChildLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_live_layout, null);
    }

    @Override
    protected void init() {
        live_tabBar = (ViewPagerIndicator) findViewById(R.id.live_tabBar);
        live_viewPager = (ViewPager) findViewById(R.id.live_viewPager);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their views.
        live_viewPager.setOffscreenPageLimit(4);

        startRequest();
    }

    @Override
    protected void onClickError() {
        startRequest();

    }

    private void startRequest() {
        RequestTask.getChannelCategory(TAG, new GetChannelCategoryListener());
    }

    class GetChannelCategoryListener extends HttpListener {


        @Override
        public void onStart(int what) {
            showLoading();
        }

        @Override
        public void onSuccess(int what, JsonElement data, String message) {
            List<ChannelCategoryBean> list = JSONUtils.fromJson(data, new TypeToken<List<ChannelCategoryBean>>() {
            });
            // Pages are built only when the list is non-empty and its first entry is non-null;
            // otherwise the pager stays as it was.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                initData(list);

            }
        }

        @Override
        public void onFinish(int what) {
            hideLoading();
            // Completion also clears the error view, so a retry that works removes it.
            hideErrorWidget();

        }

        @Override
        public void onError(int what, int code, String message) {
            hideLoading();
            showErrorWidget();

        }
    }

    private void initData(List<ChannelCategoryBean> list) {

        List<Fragment> fragments = new ArrayList<>();

        int maxTabCount = 4;

        // Null categories get no page.
        for (ChannelCategoryBean bean : list) {
            if (bean != null) {
                fragments.add(LiveListFragment.newInstance(bean));
            }
        }

        live_viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragments));
        // The last argument caps the visible tabs at four: six categories give 4, three give 3.
        live_tabBar.setTabIndicator(
                list,
                live_viewPager, 0,
                list.size() <= maxTabCount ?
                        list.size() :
                        maxTabCount
        );
    }
}
