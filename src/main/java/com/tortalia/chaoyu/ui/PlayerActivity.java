/*
 * Player screen for one channel. The caller builds its intent with getIntent, which carries the
 * tapped channel, and on create the screen asks for that channel's details. On success the reply's
 * routes are copied into the player library's media bean and the first route becomes the default
 * stream. The widget then gets a bundled ad clip and the media. A failed request leaves the screen
 * as it is.
 */
package com.tortalia.chaoyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.tortalia.chaoyu.beans.ChannelBean;
import com.tortalia.chaoyu.beans.ChannelDetailsBean;
import com.tortalia.chaoyu.beans.PlayerRouteBean;
import com.tortalia.chaoyu.net.HttpListener;
import com.tortalia.chaoyu.net.RequestTask;
import com.tortalia.chaoyu.utils.JSONUtils;
import com.tortalia.shafamoviedx.R;
import com.google.gson.JsonElement;
import com.selderio.beans.MediaBean;
import com.selderio.ui.PlayerWidget;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends FragmentActivity {


    private String TAG = this.getClass().getName();

    public static String ARGUMENTS_KEY_BEAN = "ARGUMENTS_KEY_BEAN";
    private PlayerWidget mPlayerWidget;


    /**
     * The channel is stored as a Serializable extra under ARGUMENTS_KEY_BEAN, the key getData
     * reads back.
     */
    public static Intent getIntent(Context context, ChannelBean bean) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(ARGUMENTS_KEY_BEAN, bean);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        init();

    }

    protected void init() {
        mPlayerWidget = (PlayerWidget) findViewById(R.id.mPlayerWidget);

        // Builds an android.resource URI to a raw clip packaged with the app. It is set before the
        // request so the reply handler can pass it to the widget.
        adUrl = "android.resource://" + getPackageName() +"/" + R.raw.ad_60s_down;

        getData();
    }

    String adUrl;
    private void getData() {
        ChannelBean bean = (ChannelBean) getIntent().getSerializableExtra(ARGUMENTS_KEY_BEAN);
        RequestTask.getChannelDetail(TAG, bean.getChannel_id(), new GetChannelDetailListener());
    }


    class GetChannelDetailListener extends HttpListener {

        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onSuccess(int what, JsonElement data, String message) {
            ChannelDetailsBean bean = JSONUtils.fromJson(data, ChannelDetailsBean.class);
            // Needs at least one route, because the first route's URL is taken as the default.
            if (bean != null && bean.getRoute() != null && bean.getRoute().size() > 0) {
                MediaBean mediaBean = new MediaBean();

                //设置播放模式
                mediaBean.setVideoType(1);

                //设置播放的默认播放线路
                mediaBean.setUrl(bean.getRoute().get(0).getChannel_route_url());

                //设置播放的节目的名称
                mediaBean.setName(bean.getChannel().getChannel_name());

                // Alternate routes keep the reply's order, so index 0 matches the default URL set
                // above.
                List<com.selderio.beans.PlayerRouteBean> urls = new ArrayList<>();

                ArrayList<PlayerRouteBean> routes = bean.getRoute();
                // Each route is copied field by field into the player library's own route type, a
                // separate class with the same field names.
                for (PlayerRouteBean b : routes) {
                    com.selderio.beans.PlayerRouteBean r = new com.selderio.beans.PlayerRouteBean();

                    r.setChannel_id(b.getChannel_id());
                    r.setChannel_route_id(b.getChannel_route_id());
                    r.setChannel_route_name(b.getChannel_route_name());
                    r.setChannel_route_url(b.getChannel_route_url());

                    urls.add(r);
                }

                //设置路线数据
                mediaBean.setUrls(urls);

                //设置数据
                mPlayerWidget.setAdUrl(adUrl);
                mPlayerWidget.setData(mediaBean);
            }
        }

        @Override
        public void onError(int what, int code, String message) {
        }
    }
}
