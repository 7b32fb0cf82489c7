/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview), which no registry serves. Own code
 * written from this app's calls.
 */
package com.yanzhenjie.recyclerview;

import java.util.ArrayList;
import java.util.List;

/** The items of one side's menu, in order. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
