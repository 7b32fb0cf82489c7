/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview), which no registry serves. Own code
 * written from this app's calls.
 */
package com.yanzhenjie.recyclerview;

import android.content.Context;

/** One button of a swipe menu: an image on a coloured background. */
public class SwipeMenuItem {
    final Context context;
    int width, height, backgroundColorRes, image;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setBackgroundColorResource(int resId) {
        this.backgroundColorRes = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.image = resId;
        return this;
    }
}
