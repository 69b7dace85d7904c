/*
 * Bar of five tabs inflated from view_tab_bar. A click on any tab container marks its icon as the
 * only selected one and passes the container's id to a listener. Tabs can be hidden or shown by a
 * position from 0 to 4, and the first tab starts selected. Selection lives only in the icons'
 * selected state; the bar keeps no index of its own.
 */
package com.tortalia.chaoyu.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tortalia.shafamoviedx.R;

public class TabBar extends LinearLayout implements View.OnClickListener {

    /**
     * The icons, not the clickable containers, carry the selected state.
     */
    View tab1_icon;
    View tab2_icon;
    View tab3_icon;
    View tab4_icon;
    View tab5_icon;

    /**
     * Optional; when it is null, clicks still change the selection but notify no one.
     */
    OnTabCheckedChangeListener l;


    public TabBar(Context context) {
        super(context);
        init();
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Position 0 maps to tab1 through 4 to tab5, and other values are ignored. GONE also frees the
     * tab's space in the layout.
     */
    public void setHideTabPos(int pos) {
        switch (pos) {
            case 0:
                findViewById(R.id.tab1).setVisibility(View.GONE);
                break;

            case 1:
                findViewById(R.id.tab2).setVisibility(View.GONE);
                break;

            case 2:
                findViewById(R.id.tab3).setVisibility(View.GONE);
                break;

            case 3:
                findViewById(R.id.tab4).setVisibility(View.GONE);
                break;

            case 4:
                findViewById(R.id.tab5).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reverses setHideTabPos for the same positions; values outside 0 to 4 do nothing.
     */
    public void setShowTabPos(int pos) {
        switch (pos) {
            case 0:
                findViewById(R.id.tab1).setVisibility(View.VISIBLE);
                break;

            case 1:
                findViewById(R.id.tab2).setVisibility(View.VISIBLE);
                break;

            case 2:
                findViewById(R.id.tab3).setVisibility(View.VISIBLE);
                break;

            case 3:
                findViewById(R.id.tab4).setVisibility(View.VISIBLE);
                break;

            case 4:
                findViewById(R.id.tab5).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void init() {
        // Inflates into this bar so the tab views become its children before they are looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_bar, this);

        tab1_icon = findViewById(R.id.tab1_icon);
        tab2_icon = findViewById(R.id.tab2_icon);
        tab3_icon = findViewById(R.id.tab3_icon);
        tab4_icon = findViewById(R.id.tab4_icon);
        tab5_icon = findViewById(R.id.tab5_icon);

        // The bar handles every tab's click itself and tells the tabs apart by view id in onClick.
        findViewById(R.id.tab1).setOnClickListener(this);
        findViewById(R.id.tab2).setOnClickListener(this);
        findViewById(R.id.tab3).setOnClickListener(this);
        findViewById(R.id.tab4).setOnClickListener(this);
        findViewById(R.id.tab5).setOnClickListener(this);
        // Marks the first tab as chosen at start without calling the listener, which cannot be set
        // yet.
        tab1_icon.setSelected(true);
    }

    /**
     * Exposes the fifth icon so callers can change it outside a click.
     */
    public View getTab5_icon(){
        return  tab5_icon;
    }

    public View getTab1() {
        return findViewById(R.id.tab1);
    }

    public void setOnTabCheckedChangeListener(OnTabCheckedChangeListener l) {
        this.l = l;
    }

    @Override
    public void onClick(View view) {

        // All icons are cleared first so exactly one is selected after a click on a tab.
        tab1_icon.setSelected(false);
        tab2_icon.setSelected(false);
        tab3_icon.setSelected(false);
        tab4_icon.setSelected(false);
        tab5_icon.setSelected(false);

        switch (view.getId()) {
            case R.id.tab1:
                if (!tab1_icon.isSelected()) {
                    tab1_icon.setSelected(true);
                    // The listener receives the container's id, such as R.id.tab1, not a position.
                    if (l != null)
                        l.onCheckedChanged(view.getId());
                }
                break;

            case R.id.tab2:
                if (!tab2_icon.isSelected()) {
                    tab2_icon.setSelected(true);
                    if (l != null)
                        l.onCheckedChanged(view.getId());
                }
                break;

            case R.id.tab3:
                if (!tab3_icon.isSelected()) {
                    tab3_icon.setSelected(true);
                    if (l != null)
                        l.onCheckedChanged(view.getId());
                }
                break;

            case R.id.tab4:
                if (!tab4_icon.isSelected()) {
                    tab4_icon.setSelected(true);
                    if (l != null)
                        l.onCheckedChanged(view.getId());
                }
                break;

            case R.id.tab5:
                if (!tab5_icon.isSelected()) {
                    tab5_icon.setSelected(true);
                    if (l != null)
                        l.onCheckedChanged(view.getId());
                }
                break;
        }
    }

    public interface OnTabCheckedChangeListener {
        void onCheckedChanged(@IdRes int id);
    }
}
