/*
 * Slides the target view from the layout's start offset toward its refresh target offset, each
 * frame moving the view by the gap between the wanted top and its actual top.
 */
package app.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshScrollAnimation extends Animation {

    public final SuperSwipeRefreshLayout layout;

    public RefreshScrollAnimation(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int endTarget;
        // When not pulling down, the end point is reduced by the size of the current offset: a
        // target offset of 120 with a current offset of -30 ends at 90.
        if (!SuperSwipeRefreshLayout.isPullingDown(layout)) {
            endTarget = (int) (SuperSwipeRefreshLayout.getTargetOffset(layout) - Math.abs(layout.currentOffset));
        } else {
            endTarget = (int) SuperSwipeRefreshLayout.getTargetOffset(layout);
        }
        // Linear interpolation, truncated to int: a start of 0, an end of 120 and a time of 0.5
        // give 60, and if the view's top is 40 the move is 20.
        int targetTop = layout.startOffset + (int) ((endTarget - layout.startOffset) * interpolatedTime);

        int offset = targetTop - SuperSwipeRefreshLayout.getTargetView(layout).getTop();
        SuperSwipeRefreshLayout.moveToOffset(layout, offset, false);
    }

}
