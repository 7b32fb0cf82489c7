/*
 * A load-more footer that inflates the header_default layout and spins its loadingIcon. A rotation
 * animator (0 to 360 degrees, 800 ms, linear, repeating forever) is built once in initView.
 * setLoadMore and playAnimation start it, and setLoadMore(false) pauses it.
 */
package com.calnobex.babylight.widgets.refresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.marker.RefreshFooter;

import com.calnobex.babylight.R;

public class DaisyFooterView extends RelativeLayout implements RefreshFooter {

    public ImageView loadingIcon;
    public ObjectAnimator rotateAnimator;

    public DaisyFooterView(Context context) {
        this(context, null);
    }

    public DaisyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_default, this);
        loadingIcon = findViewById(R.id.loadingIcon);
        // Built here, so every other method needs initView to have run, which both constructors
        // ensure.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f).setDuration(800);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    public void setLoadMore(boolean loadMore) {
        if (loadMore) {
            rotateAnimator.start();
        } else {
            // Pausing leaves the icon at its current angle rather than resetting it.
            rotateAnimator.pause();
        }
    }

    @Override
    public void playAnimation() {
        rotateAnimator.start();
    }

    @Override
    public void onStateChanged(boolean cancel) {
    }
}
