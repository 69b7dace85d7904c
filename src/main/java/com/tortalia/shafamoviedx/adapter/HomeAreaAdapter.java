/*
 * Builds one row per home-page section: a header with the section name and a "more" control, an
 * optional full-width banner for the first entry, and a stack of two-column rows for the other
 * entries. getView inflates a new row on every call and picks the layout from whether the
 * section's entry list has an odd or even size, sizing images from the screen width given to the
 * constructor. The inner listener classes capture a section position or an entry's id and name.
 * Taps on entries open DetailMovieActivity, and taps on "more" post a message to
 * TabHostMainActivity.mhandler. All images go through one XutilsBitmap created per adapter.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.TabHostMainActivity;
import com.tortalia.shafamoviedx.bean.HomeAreaBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListMovieBean;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页区域的适配器
 */

public class HomeAreaAdapter extends BaseAdapter {

    /**
     * Sections to show. Each element's getList() supplies the entries for its row, and its
     * getType() value "0" selects the message-based "more" behaviour.
     */
    private List<HomeAreaBean> mList;
    private Context mContext;
    private XutilsBitmap x;
    /**
     * Used directly as a width in LayoutParams, which Android treats as pixels, and also as the
     * base for every image height in a row.
     */
    private int screenWidth;

    private static RequestMaker mRequestMaker;

    /**
     * mList.size() is logged at once, so a null list fails here rather than later in getCount.
     */
    public HomeAreaAdapter(List<HomeAreaBean> mList, Context context, int screenWidth) {
        Log.d("mList.size", "" + mList.size());
        mRequestMaker = RequestMaker.getInstance();
        this.mList = mList;
        this.mContext = context;
        this.screenWidth = screenWidth;
        x = new XutilsBitmap(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Every position reports id 0, so item ids cannot tell sections apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        convertView = inflater.inflate(R.layout.item_homearea_, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.beanList = new ArrayList<ViewHolderNewBean>();
        holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.homeareabottomlayout);
        holder.homeareatitle = (TextView) convertView.findViewById(R.id.homeareatitle);
        holder.bigName = (TextView) convertView.findViewById(R.id.homeareabigtitle);
        holder.bigLayout = (LinearLayout) convertView.findViewById(R.id.homeareabiglayout);
        holder.bigImage = (ImageView) convertView.findViewById(R.id.homeareabigimg);
        holder.tag_left = (ImageView) convertView.findViewById(R.id.tag_left);

        // The banner fills the screen width at a height of width / 1.777. For example, 1080 gives
        // a height of (int) 607.76 = 607.
        ViewGroup.LayoutParams lp = holder.bigImage.getLayoutParams();
        lp.width = this.screenWidth;
        lp.height = (int) (screenWidth / 1.777);
        holder.bigImage.setLayoutParams(lp);

        holder.more = (LinearLayout) convertView.findViewById(R.id.homeareamore);

        // Sections of type "0" send the section's "more" id and classify type. Any other type only
        // records the click and sends an empty message 7.
        if (mList.get(position).getType().equals("0")) {
            holder.more.setOnClickListener(new MyMoreOnClickListener(position));
        } else {
            holder.more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickStatistics.addClick(mContext, "android1_event8");
                    TabHostMainActivity.mhandler.sendEmptyMessage(7);
                }
            });
        }

        holder.homeareatitle.setText(mList.get(position).getName());
        try {
            // Whether entry 0 is a HomeAreaListMovieBean decides, here and in both branches below,
            // whether the whole section is drawn as movies (title, score, tag) or as plain names.
            if (mList.get(position).getList().get(0) instanceof HomeAreaListMovieBean) {
                Log.d("SSSSSSSSSSSSSSSS", "HomeAreaListMovieBean");
                holder.bigName.setText(
                        ((HomeAreaListMovieBean) mList.get(position).getList().get(0)).getTitle());
            } else {
                Log.d("SSSSSSSSSSSSSSSS", "else");
                holder.bigName.setText(mList.get(position).getList().get(0)
                        .getName());
            }

        } catch (Exception e) {
            // an empty list leaves the big title unset
        }

        // An odd entry count reserves entry 0 for the banner and pairs the rest. An even count
        // hides the banner and pairs every entry. An empty list is even, so it gets no banner and
        // no rows.
        if (mList.get(position).getList().size() % 2 != 0) {
            holder.bigLayout.setVisibility(View.VISIBLE);

            // The listener captures entry 0's id and name at bind time, so later changes to the
            // bean do not affect where the tap leads.
            holder.bigImage.setOnClickListener(
                    new MyOnClickListener(mList.get(position).list.get(0).getId(),
                            mList.get(position).list.get(0).getName()));

            if (mList.get(position).getList().get(0) instanceof HomeAreaListMovieBean) {
                holder.bigName.setText(
                        ((HomeAreaListMovieBean) mList.get(position).getList().get(0)).getTitle());
            } else {
                holder.bigName
                        .setText(mList.get(position).getList().get(0)
                                .getName());
            }

            // Privilege "1" shows the free corner tag and "0" the favorable tag. "2", null, or any
            // other value leaves tag_left as the layout defines it.
            String bigimg = mList.get(position).getList()
                    .get(0).getPrivilege();

            // The banner uses the larger placeholder drawable, unlike the grid cells, which use
            // default_item_bgh.
            x.getImageFromNet(holder.bigImage, mList.get(position)
                    .getList().get(0).getImg(), R.drawable.default_item_bghbig, null);

            if (bigimg != null) {
                if (bigimg.equals("2"))
                    ;
                else if (bigimg.equals("1")) {
                    holder.tag_left.setImageResource(R.drawable.left_free);
                } else if (bigimg.equals("0")) {
                    holder.tag_left.setImageResource(R.drawable.left_favorable);
                }
            }

            // The loop runs (size - 1) / 2 times, skipping the banner entry. For example, size 5
            // gives two rows, pairing entries (1,2) and (3,4).
            for (int i = 0; i < (mList.get(position).list.size() - 1) / 2; i++) {

                View gridView = LayoutInflater.from(mContext).inflate(R.layout.item_homearea_doubleitem, null);

                ImageView img1 = (ImageView) gridView.findViewById(R.id.homebottomgridimage1);
                ImageView img2 = (ImageView) gridView.findViewById(R.id.homebottomgridimage2);

                TextView tag1 = (TextView) gridView.findViewById(R.id.homebottomgridimagetag1);// 标签一
                TextView tag2 = (TextView) gridView.findViewById(R.id.homebottomgridimagetag2);// 标签二

                ImageView tag_img1 = (ImageView) gridView.findViewById(R.id.tag_1);
                ImageView tag_img2 = (ImageView) gridView.findViewById(R.id.tag_2);

                LinearLayout scorelayout1 = (LinearLayout) gridView.findViewById(R.id.homebottomscorelayout1);// 分数1
                LinearLayout scorelayout2 = (LinearLayout) gridView.findViewById(R.id.homebottomscorelayout2);// 分数2
                TextView score1 = (TextView) gridView.findViewById(R.id.homebottomscore1);
                TextView score2 = (TextView) gridView.findViewById(R.id.homebottomscore2);

                android.view.ViewGroup.LayoutParams param1 = img1.getLayoutParams();
                // Each cell gets half of the width left after subtracting 20, at an aspect ratio
                // of 1.75. For example, 1080 gives a width of (1080 - 20) / 2 = 530 and a height
                // of (int) (530.0 / 1.75) = 302.
                param1.width = (this.screenWidth - 20) / 2;
                param1.height = (int) (((this.screenWidth - 20) / 2.0) / 1.75);
                img1.setLayoutParams(param1);

                android.view.ViewGroup.LayoutParams param2 = img2.getLayoutParams();
                param2.width = (this.screenWidth - 20) / 2;
                param2.height = (int) (((this.screenWidth - 20) / 2.0) / 1.75);
                img2.setLayoutParams(param2);

                // In the odd branch, row i shows entries i*2+1 and i*2+2. Row 0 therefore shows
                // entries 1 and 2, because entry 0 sits in the banner.
                String get1 = mList.get(position)
                        .getList().get(i * 2 + 1).getPrivilege();

                String get2 = mList.get(position)
                        .getList().get(i * 2 + 2).getPrivilege();

                Log.d("yincang", "" + get1);

                x.getImageFromNet(img1, mList
                        .get(position).getList().get(i * 2 + 1).getImg(), R.drawable.default_item_bgh, null);

                // This uses the same privilege mapping as the banner. Only "1" and "0" change the
                // cell's corner image.
                if (get1 != null) {
                    if (get1.equals("2")) ;
                    else if (get1.equals("1")) {
                        tag_img1.setImageResource(R.drawable.left_free);
                    } else if (get1.equals("0")) {
                        tag_img1.setImageResource(R.drawable.left_favorable);
                    }
                }

                x.getImageFromNet(img2, mList
                        .get(position).getList().get(i * 2 + 2).getImg(), R.drawable.default_item_bgh, null);

                if (get2 != null) {
                    if (get2.equals("2")) ;
                    else if (get2.equals("1")) {
                        tag_img2.setImageResource(R.drawable.left_free);
                    } else if (get2.equals("0")) {
                        tag_img2.setImageResource(R.drawable.left_favorable);
                    }
                }

                TextView text1 = (TextView) gridView.findViewById(R.id.homebottomgridmoviename1);
                TextView text2 = (TextView) gridView.findViewById(R.id.homebottomgridmoviename2);

                TextView desc1 = (TextView) gridView.findViewById(R.id.homebottomgridmoviescoredesc1);
                TextView desc2 = (TextView) gridView.findViewById(R.id.homebottomgridmoviescoredesc2);

                LinearLayout layout1 = (LinearLayout) gridView.findViewById(R.id.homeareabottomdouble1);
                LinearLayout layout2 = (LinearLayout) gridView.findViewById(R.id.homeareabottomdouble2);

                // Once entry 0 is a movie bean, every paired entry is cast to
                // HomeAreaListMovieBean. A section that mixes bean types throws ClassCastException
                // here.
                if (mList.get(position).getList().get(0) instanceof HomeAreaListMovieBean) {
                    scorelayout1.setVisibility(View.VISIBLE);
                    scorelayout2.setVisibility(View.VISIBLE);
                    score1.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getScore());
                    score2.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 2)).getScore());

                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);

                    // An empty tag colour keeps the layout's background. A non-empty one must be
                    // in a form Color.parseColor accepts, such as "#RRGGBB", or it throws
                    // IllegalArgumentException. getTagColor() must not return null, since equals
                    // is called on its result.
                    if (!((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getTagColor().equals("")) {
                        tag1.setBackgroundColor(Color.parseColor(((HomeAreaListMovieBean) mList.get(position)
                                .getList().get(i * 2 + 1)).getTagColor()));
                    }

                    tag1.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getTag());

                    if (!((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 2)).getTagColor().equals("")) {
                        tag2.setBackgroundColor(Color.parseColor(((HomeAreaListMovieBean) mList.get(position)
                                .getList().get(i * 2 + 2)).getTagColor()));
                    }

                    tag2.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 2)).getTag());

                    text1.setText(mList.get(position).list.get(i * 2 + 1).getName());
                    text2.setText(mList.get(position).list.get(i * 2 + 2).getName());

                    // The movie title goes into the description line, while getName() fills the
                    // main name text above it.
                    desc1.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getTitle());
                    desc2.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 2)).getTitle());

                } else {

                    // Plain entries have no score or tag, so both are removed from layout with
                    // GONE rather than left as empty space.
                    tag1.setVisibility(View.GONE);
                    tag2.setVisibility(View.GONE);
                    scorelayout1.setVisibility(View.GONE);
                    scorelayout2.setVisibility(View.GONE);

                    text1.setText(mList.get(position).list.get(i * 2 + 1).getName());
                    text2.setText(mList.get(position).list.get(i * 2 + 2).getName());
                }

                holder.bottomLayout.addView(gridView);

                // Each half of the pair opens the detail screen for its own entry. The id and name
                // are captured now, not looked up at tap time.
                layout1.setOnClickListener(
                        new MyOnClickListener(mList.get(position).list.get(i * 2 + 1).getId(),
                                mList.get(position).list.get(i * 2 + 1).getName()));
                layout2.setOnClickListener(
                        new MyOnClickListener(mList.get(position).list.get(i * 2 + 2).getId(),
                                mList.get(position).list.get(i * 2 + 2).getName()));

            }

        } else {
            // In the even branch no entry is reserved for the banner, so the grid starts at entry
            // 0.
            holder.bigLayout.setVisibility(View.GONE);

            // The loop runs size / 2 times. For example, size 4 gives rows pairing entries (0,1)
            // and (2,3).
            for (int i = 0; i < (mList.get(position).list.size()) / 2; i++) {

                View gridView = LayoutInflater.from(mContext).inflate(R.layout.item_homearea_doubleitem, null);

                ImageView img1 = (ImageView) gridView.findViewById(R.id.homebottomgridimage1);
                ImageView img2 = (ImageView) gridView.findViewById(R.id.homebottomgridimage2);

                TextView tag1 = (TextView) gridView.findViewById(R.id.homebottomgridimagetag1);
                TextView tag2 = (TextView) gridView.findViewById(R.id.homebottomgridimagetag2);

                LinearLayout scorelayout1 = (LinearLayout) gridView.findViewById(R.id.homebottomscorelayout1);// 分数1
                LinearLayout scorelayout2 = (LinearLayout) gridView.findViewById(R.id.homebottomscorelayout2);// 分数2
                TextView score1 = (TextView) gridView.findViewById(R.id.homebottomscore1);
                TextView score2 = (TextView) gridView.findViewById(R.id.homebottomscore2);

                android.view.ViewGroup.LayoutParams param1 = img1.getLayoutParams();
                param1.width = (this.screenWidth - 20) / 2;
                param1.height = (int) (((this.screenWidth - 20) / 2.0) / 1.75);
                img1.setLayoutParams(param1);

                android.view.ViewGroup.LayoutParams param2 = img2.getLayoutParams();
                param2.width = (this.screenWidth - 20) / 2;
                param2.height = (int) (((this.screenWidth - 20) / 2.0) / 1.75);
                img2.setLayoutParams(param2);

                // Unlike the odd branch, this branch never looks up tag_1 or tag_2, so even-sized
                // sections show no privilege corner images.
                x.getImageFromNet(img1, mList
                        .get(position).getList().get(i * 2).getImg(), R.drawable.default_item_bgh, null);

                x.getImageFromNet(img2, mList
                        .get(position).getList().get(i * 2 + 1).getImg(), R.drawable.default_item_bgh, null);

                TextView text1 = (TextView) gridView.findViewById(R.id.homebottomgridmoviename1);
                TextView text2 = (TextView) gridView.findViewById(R.id.homebottomgridmoviename2);

                TextView desc1 = (TextView) gridView.findViewById(R.id.homebottomgridmoviescoredesc1);
                TextView desc2 = (TextView) gridView.findViewById(R.id.homebottomgridmoviescoredesc2);

                LinearLayout layout1 = (LinearLayout) gridView.findViewById(R.id.homeareabottomdouble1);
                LinearLayout layout2 = (LinearLayout) gridView.findViewById(R.id.homeareabottomdouble2);

                // This applies the same rule as the odd branch: entry 0's type decides the
                // presentation, and all paired entries must then be movie beans.
                if (mList.get(position).getList().get(0) instanceof HomeAreaListMovieBean) {
                    scorelayout1.setVisibility(View.VISIBLE);
                    scorelayout2.setVisibility(View.VISIBLE);
                    score1.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2)).getScore());
                    score2.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getScore());

                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.VISIBLE);

                    // Empty colours are skipped, and non-empty colours must parse, as in the odd
                    // branch.
                    if (!((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2)).getTagColor().equals("")) {
                        tag1.setBackgroundColor(Color.parseColor(((HomeAreaListMovieBean) mList.get(position)
                                .getList().get(i * 2)).getTagColor()));
                    }

                    tag1.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2)).getTag());

                    if (!((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getTagColor().equals("")) {
                        tag2.setBackgroundColor(Color.parseColor(((HomeAreaListMovieBean) mList.get(position)
                                .getList().get(i * 2 + 1)).getTagColor()));
                    }

                    tag2.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getTag());

                    text1.setText(mList.get(position).list.get(i * 2).getName());
                    text2.setText(mList.get(position).list.get(i * 2 + 1).getName());

                    desc1.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2)).getTitle());
                    desc2.setText(((HomeAreaListMovieBean) mList.get(position)
                            .getList().get(i * 2 + 1)).getTitle());

                } else {

                    tag1.setVisibility(View.GONE);
                    tag2.setVisibility(View.GONE);
                    scorelayout1.setVisibility(View.GONE);
                    scorelayout2.setVisibility(View.GONE);
                    text1.setText(mList.get(position).list.get(i * 2).getName());
                    text2.setText(mList.get(position).list.get(i * 2 + 1).getName());
                }

                holder.bottomLayout.addView(gridView);

                layout1.setOnClickListener(
                        new MyOnClickListener(mList.get(position).list.get(i * 2).getId(),
                                mList.get(position).list.get(i * 2).getName()));
                layout2.setOnClickListener(
                        new MyOnClickListener(mList.get(position).list.get(i * 2 + 1).getId(),
                                mList.get(position).list.get(i * 2 + 1).getName()));

            }

        }

        return convertView;
    }

    /**
     * ViewHolder collects the views of one row for the duration of a single getView call. It is
     * not attached to the view, so nothing carries over between calls.
     */
    public class ViewHolder {
        LinearLayout bottomLayout;

        LinearLayout bigLayout;
        ImageView bigImage;
        TextView bigName;
        ImageView tag_left;

        List<ViewHolderNewBean> beanList;

        TextView homeareatitle;
        LinearLayout more;
    }

    class ViewHolderNewBean {
        RelativeLayout img1;
        RelativeLayout img2;

        TextView name1;
        TextView desc1;

        TextView name2;
        TextView desc2;
    }

    /**
     * MyMoreOnClickListener stores only the section position. The "more" id and classify type are
     * read from mList when the tap happens, so they reflect the list at that moment.
     */
    class MyMoreOnClickListener implements View.OnClickListener {
        int position;

        public MyMoreOnClickListener(int position) {

            this.position = position;

        }

        @Override
        public void onClick(View v) {
            ClickStatistics.addClick(mContext, "android1_event8");
            String id = mList.get(position).getMore();
            String type = mList.get(position).getClassifyType();

            Log.d("MMMM", "type=" + type + "id=" + id);

            // The handler receives what = 2 with the bundle keys "id" (the section's getMore())
            // and "type" (its getClassifyType()). Both keys may carry null if the bean has none.
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("id", id);
            b.putString("type", type);

            msg.setData(b);

            msg.what = 2;
            TabHostMainActivity.mhandler.sendMessage(msg);

        }

    }

    /**
     * MyOnClickListener is the shared tap handler for the banner and for every grid cell.
     */
    class MyOnClickListener implements View.OnClickListener {
        String id;
        String name;

        public MyOnClickListener(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public void onClick(View v) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", name);
            // The click is recorded with the entry name before the detail screen starts.
            ClickStatistics.addClick(mContext, "android1_event7", map);

            // The detail screen is started from mContext with the entry id as "pid", its name as
            // "moviename", and isFull false.
            Intent intent = new Intent(mContext, DetailMovieActivity.class);

            intent.putExtra("pid", id);// 影片id
            intent.putExtra("moviename", name);
            intent.putExtra("isFull", false);

            mContext.startActivity(intent);
        }

    }

    /**
     * MyInItemClickListener maps an item position in some AdapterView to the entry at that index
     * in section beanPosition's list.
     */
    class MyInItemClickListener implements AdapterView.OnItemClickListener {

        private int beanPosition;

        public MyInItemClickListener(int beanPosition) {

            this.beanPosition = beanPosition;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int bianliPosition,
                                long id) {

            HomeAreaListBean beanTwo = mList.get(beanPosition).list
                    .get(bianliPosition);


            HashMap<String, String> map = new HashMap<String, String>();
            Intent intent = new Intent(mContext, DetailMovieActivity.class);

            intent.putExtra("pid", "1");// 影片id
            intent.putExtra("isFull", false);
            intent.putExtra("moviename", beanTwo.getName());

            mContext.startActivity(intent);

        }

    }

}
