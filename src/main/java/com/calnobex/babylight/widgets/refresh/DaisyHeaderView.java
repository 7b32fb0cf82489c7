/*
 * A refresh header with the same layout and icon spin as DaisyFooterView, driven by setRefreshing.
 * Refreshing starts the 800 ms infinite linear rotation. Stopping pauses it, but only on KitKat or
 * newer.
 */
package com.calnobex.babylight.widgets.refresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.marker.RefreshHeader;

import com.calnobex.babylight.R;

public class DaisyHeaderView extends RelativeLayout implements RefreshHeader {

    public ImageView loadingIcon;
    public ObjectAnimator rotateAnimator;

    public DaisyHeaderView(Context context) {
        this(context, null);
    }

    public DaisyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_default, this);
        loadingIcon = findViewById(R.id.loadingIcon);
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f).setDuration(800);
        // The rotation repeats with no end, so it runs until paused.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            rotateAnimator.start();
        } else {
            // Animator.pause exists only from API 19, so on older versions the icon keeps spinning
            // after refreshing stops.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rotateAnimator.pause();
            }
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
