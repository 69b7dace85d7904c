/*
 * Base screen that puts a subclass's content under a title and layers an error view and a loading
 * spinner over it in one frame. onCreate inflates the shell, finds the title and the frame, and
 * then adds the subclass content, the error view and the spinner in that order, so each later one
 * draws on top. Only after that does it call the subclass init. The show and hide methods switch
 * an overlay and the content in opposite directions, so the content is hidden while an overlay is
 * up.
 */
package com.tortalia.chaoyu.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

public abstract class AbsTitleActivity extends FragmentActivity {


    private TextView mTitle;
    private FrameLayout mCotent;
    private ProgressBar mLoading;
    private View mErrorWidget;
    /**
     * Content view returned by buildChildLayout; every show and hide method toggles it opposite to
     * the overlay it handles.
     */
    private View mChildView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abstitle_layout);

        // The frame must be found before addView puts children into it.
        initVeiws();
        addView();

    }

    private void initVeiws() {
        mTitle = (TextView) findViewById(R.id.abstitle_titleTV);
        mCotent = (FrameLayout) findViewById(R.id.abstitle_content);
    }

    protected void setTitle(String title) {
        mTitle.setText(title);
    }

    private void addView() {
        // Content is added and assigned first because building the spinner calls hideLoading,
        // which makes mChildView visible and would fail while it is still null.
        mCotent.addView(mChildView = buildChildLayout(), buildChildLayoutParams());
        mCotent.addView(buildErrorLayout(), buildErrorLayoutParams());
        mCotent.addView(buildLoadingLayout(), buildLoadingLayoutParams());

        // Runs after all children are attached, so subclasses can find views from their own
        // content layout.
        init();
    }

    private FrameLayout.LayoutParams buildLoadingLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                dp2px(64), dp2px(64)
        );
        lp.gravity = Gravity.CENTER;
        return lp;
    }


    /**
     * Rounds to the nearest pixel using the system density: at density 1.5, 64 dp gives 96 + 0.5 =
     * 96.5, which truncates to 96.
     */
    public int dp2px(int dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private View buildLoadingLayout() {
        mLoading = new ProgressBar(this);
        mLoading.setIndeterminateDrawable(ContextCompat.getDrawable(this,R.drawable.imageloadingblack));
        // A new ProgressBar starts visible, so this call hides it and leaves the content visible.
        hideLoading();
        return mLoading;
    }


    protected void showLoading() {
        // Acts only when the spinner is hidden, so repeated calls change nothing. Hiding either
        // overlay later makes the content visible again, even if the other overlay is still shown.
        if (mLoading.getVisibility() == View.INVISIBLE) {
            mLoading.setVisibility(View.VISIBLE);
            mChildView.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideLoading() {
        if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.INVISIBLE);
            mChildView.setVisibility(View.VISIBLE);
        }
    }

    protected void showErrorWidget() {
        if (mErrorWidget.getVisibility() == View.INVISIBLE) {
            mErrorWidget.setVisibility(View.VISIBLE);
            mChildView.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideErrorWidget() {
        if (mErrorWidget.getVisibility() == View.VISIBLE) {
            mErrorWidget.setVisibility(View.INVISIBLE);
            mChildView.setVisibility(View.VISIBLE);
        }
    }

    protected FrameLayout.LayoutParams buildErrorLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View buildErrorLayout() {
        mErrorWidget = new ErrorWidget(this);
        mErrorWidget.setVisibility(View.INVISIBLE);
        mErrorWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickError();
            }
        });
        return mErrorWidget;
    }

    protected void onClickError() {


    }

    protected FrameLayout.LayoutParams buildChildLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected abstract View buildChildLayout();

    protected abstract void init();


}
