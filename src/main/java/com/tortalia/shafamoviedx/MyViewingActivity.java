/*
 * Shows the logged-in user's viewing coupons in a swipe-menu list and lets any coupon be shared.
 * Each onResume posts a JSON request through HttpGetFromXutils, and a successful reply is parsed
 * into a ViewingBean that replaces list and the adapter. Rows of view type 1 get a single "赠送"
 * swipe button; tapping it stores the row in position_all and opens a share popup, whose clicks go
 * to mSharePictureClick. That listener builds a share link from the row's receive code, evcnId and
 * the URL-encoded nickname. The title-bar controls close the screen, open GetMovieCodeActivity, or
 * open a web page about getting coupons.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.tortalia.shafamoviedx.adapter.ViewingAdapter;
import com.tortalia.shafamoviedx.bean.ViewingBean;
import com.tortalia.shafamoviedx.config.AppConfig;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.swipemenulistview.SwipeMenu;
import com.tortalia.shafamoviedx.swipemenulistview.SwipeMenuCreator;
import com.tortalia.shafamoviedx.swipemenulistview.SwipeMenuItem;
import com.tortalia.shafamoviedx.swipemenulistview.SwipeMenuListView;
import com.tortalia.shafamoviedx.util.ShareUtilsHtml;
import com.tortalia.shafamoviedx.view.DetailSharePopupWnd;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 观影券
 */
public class MyViewingActivity extends Activity implements View.OnClickListener {

    /**
     * 标题栏中的文本
     */
    private TextView title_content;
    private TextView title_useviewing;
    private TextView tv_howgetview;
    /**
     * 标题栏左侧的返回按钮
     */
    private LinearLayout myviewing_Back;
    /**
     * Set only by a successful request and null until then; the share listener reads it by
     * position_all.
     */
    private List<ViewingBean.Viewing> list;
    private SwipeMenuListView slistview;
    private ViewingAdapter vadapter;
    private DetailSharePopupWnd shareWindowpicture;
    /**
     * Row index of the last swiped coupon, written before the popup opens and read when a share
     * target is tapped.
     */
    private int position_all = 0;
    private ShareUtilsHtml shareUtils;
    /**
     * Base share address; mSharePictureClick appends the receiveCode, evcnId and nickname query
     * parameters.
     */
    private static String shareUrl = "http://bj.vendor.example:8087/epg/webapp/shareView/home.html?";
    private static String img_logo = "http://www.vendor.example/html/mobile/images/logo_icon.png";
    private static String title = "沙发院线观影券";
    private static String text = "您的好友赠送您一张电子券，火速来领取！";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_viewing);
        // Initialises ShareSDK, which the share targets rely on, before the views are set up.
        ShareSDK.initSDK(this);
        initView();

    }

    /**
     * 初始化布局，按钮，各项属性和点击事件
     */
    private void initView() {
        slistview = (SwipeMenuListView) findViewById(R.id.slistView);
        title_content = (TextView) findViewById(R.id.title_content);
        title_useviewing = (TextView) findViewById(R.id.title_useviewing);
        tv_howgetview = (TextView) findViewById(R.id.tv_howgetview);
        myviewing_Back = (LinearLayout) findViewById(R.id.myviewing_Back);
        shareUtils = new ShareUtilsHtml(this);
        title_useviewing.setOnClickListener(this);
        tv_howgetview.setOnClickListener(this);
        myviewing_Back.setOnClickListener(this);
        title_content.setText("我的观影券");
        initMenu();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked title-bar control.
        switch (v.getId()) {

            case R.id.myviewing_Back:
                finish();
                break;
            case R.id.title_useviewing:
                Intent i = new Intent(this, GetMovieCodeActivity.class);
                startActivity(i);
                break;
            case R.id.tv_howgetview:
                Intent gohow = new Intent(this, ActivityWebview.class);
                gohow.putExtra("type", "2");
                gohow.putExtra("title", "如何获取观影券");
                gohow.putExtra("url", AppConfig.address("http://bj.vendor.example:8087/epg/webapp/shareView/howtogetViewcoupon.html"));

                startActivity(gohow);
                break;


            default:
                break;

        }
    }
    /**
     * 滑动按钮的初始化，按钮的文字，背景颜色都在这里设定
     */
    public void initMenu() {
        //  构建一个创造方法（滑动效果），在代码中直接创建
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创造方法其中及一个参数为一个Menu 传递参数
                switch (menu.getViewType()) {
                    case 0: // 空菜单
                        createMenu2(menu);
                        break;
                    case 1: // 观影券中应有的（赠送）菜单
                        createMenu1(menu);
                        break;
                }

            }
        };

        /**
         * 在小项/Item上加载滑动界面（滑动效果）
         */
        slistview.setMenuCreator(creator);

        /**
         * 对各个按钮/item进行点击事件的监听
         */
        slistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            //   @param index 对应/position 是滑动选项的序号（从上向下依次对应0，1，2）
            //   @param menu 对应的是 选中的人哪个选项
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Only index 0 can occur, because createMenu1 adds a single item.
                switch (index) {
                    case 0:
                        position_all = position;
                        shareWindowpicture = new DetailSharePopupWnd(MyViewingActivity.this, mSharePictureClick);
                        // The popup is anchored to the out_line view at the bottom centre of the
                        // screen.
                        shareWindowpicture.showAtLocation((View) findViewById(R.id.out_line), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                }
                return false;
            }
        });

    }


    /**
     * 空菜单，不添加滑动按钮
     *
     * @param menu
     */
    private void createMenu2(SwipeMenu menu) {
        return;
    }

    /**
     * 观影券的滑动按钮（赠送）的初始化
     *
     * @param menu 滑动菜单
     */
    private void createMenu1(SwipeMenu menu) {

        // 观影券界面的滑动按钮设置为赠送
        //以下按钮中的字幕，文字，颜色，大小是可配置的
        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

        // set item background	设置背景色
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));

        // set item width
        deleteItem.setWidth(dp2px(90));

        deleteItem.setTitle("赠送");
        deleteItem.setTitleColor(getResources().getColor(R.color.white));
        deleteItem.setTitleSize(18);

        // add to menu
        menu.addMenuItem(deleteItem);
    }

    // dp 转 px
    private int dp2px(int dp) {
        // Scales by the display density, e.g. 90 dp at density 2.0 gives 180 px; the cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        // Requesting again on every resume reloads the list when the user returns from another
        // screen.
        initTicket();
        super.onResume();
    }

    /**
     * 请求观影券列表
     */
    private void initTicket() {
        HttpGetFromXutils h = HttpGetFromXutils.getNewIntence();
        RequestParams rp = new RequestParams();
        rp.setContentType("application/json");
        // Reads userInfo without a login check, so a logged-in user is a precondition for this
        // screen.
        String userid = SofaApplication.userInfo.getId();
        // The body is built by concatenation and asks for page 1 with page size 100 for this user
        // id.
        String data = "{\"currentPage\":\"1\",\"pageSize\":\"100\",\"userId\":\"" + userid + "\"}";
        try {
            rp.setBodyEntity(new StringEntity(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        h.HttpWithPost(rp, PersonAddress.URL_VIEWLIST);
        h.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                // The reply is parsed by class name; a null result leaves any earlier list and
                // adapter in place, as does the empty Failure callback.
                ViewingBean vb = (ViewingBean) new JsonParseToObject().AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.ViewingBean");
                if (null != vb) {
                    list = vb.getViewingList();
                    vadapter = new ViewingAdapter(MyViewingActivity.this, list);
                    // The title shows the count, e.g. 3 coupons gives "我的观影券(3)".
                    title_content.setText("我的观影券" + "(" + list.size() + ")");
                    slistview.setAdapter(vadapter); //传值
                }
            }

            @Override
            public void Failure(String getError) {
            }
        });
    }

    public View.OnClickListener mSharePictureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Uses the coupon whose swipe button opened the popup.
            String receiveCode = list.get(position_all).getReceiveCode();
            String evcnId = list.get(position_all).getEvcnId();
            SofaApplication.getInstence();
            String nickname = SofaApplication.userInfo.getName();
            try {
                // URLEncoder turns spaces into "+", which is replaced with "%20", e.g. "Ann Lee"
                // becomes "Ann%20Lee"; a null name becomes the text "null" through String.valueOf.
                nickname = URLEncoder.encode(String.valueOf(nickname), "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // For example, receiveCode "R1", evcnId "E2" and nickname "Ann" give the base address
            // followed by "receiveCode=R1&evcnId=E2&nickname=Ann".
            String shareaddress = shareUrl + "receiveCode=" + receiveCode + "&evcnId=" + evcnId + "&nickname=" + nickname;
            // Each of the four share targets gets the same link, title, text and logo; only the
            // ShareUtilsHtml method differs.
            switch (v.getId()) {
                case R.id.detail_sinabtn:
                    shareUtils.sinaShare(shareaddress, title, text, img_logo);
                    break;
                case R.id.detail_qqbtn:
                    shareUtils.qqShare(shareaddress, title, text, img_logo);
                    break;
                case R.id.detail_weichatbtn:
                    shareUtils.weChatShare(shareaddress, title, text, img_logo);
                    break;
                case R.id.detail_friendbtn:
                    shareUtils.circleoffriends(shareaddress, title, text, img_logo);
                    break;

                default:
                    break;
            }

        }
    };
}
