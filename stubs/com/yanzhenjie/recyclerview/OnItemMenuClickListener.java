/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview), which no registry serves. Own code
 * written from this app's calls.
 */
package com.yanzhenjie.recyclerview;

/** Called when a menu item of the row at adapterPosition is tapped. */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
