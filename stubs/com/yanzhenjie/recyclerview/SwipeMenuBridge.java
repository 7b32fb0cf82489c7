/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview), which no registry serves. Own code
 * written from this app's calls.
 */
package com.yanzhenjie.recyclerview;

/** The tapped menu item: which side, its index, and a way to close the row's menu. */
public class SwipeMenuBridge {
    public static final int RIGHT_DIRECTION = -1;
    private final SwipeRecyclerView.MenuRow row;
    private final int direction, position;

    SwipeMenuBridge(SwipeRecyclerView.MenuRow row, int direction, int position) {
        this.row = row;
        this.direction = direction;
        this.position = position;
    }

    public void closeMenu() {
        row.smoothScrollTo(0, 0);
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }
}
