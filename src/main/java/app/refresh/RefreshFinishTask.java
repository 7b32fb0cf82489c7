/*
 * Wraps the layout's finishSpinner call in a Runnable so the spinner can be closed later from a
 * queue rather than at once.
 */
package app.refresh;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshFinishTask implements Runnable {

    public final SuperSwipeRefreshLayout layout;

    public RefreshFinishTask(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.finishSpinner();
    }
}
