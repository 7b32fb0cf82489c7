/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview), which no registry serves. Own code
 * written from this app's calls.
 */
package com.yanzhenjie.recyclerview;

/** Builds the menus of a row of the given view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
