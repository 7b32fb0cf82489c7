/*
 * Receives swipe and move events, as adapter positions, from SwipeDeleteCallback.
 */
package app.widget.swipe;

public interface SwipeListener {

    void onItemSwiped(int position);

    boolean onItemMove(int from, int to);

}
