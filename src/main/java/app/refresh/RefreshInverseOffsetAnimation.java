/*
 * Drives the layout's current offset downward. Each frame sets it to one minus the interpolated
 * time, so with a plain interpolator it runs from 1 at the start to 0 at the end.
 */
package app.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshInverseOffsetAnimation extends Animation {

    public final SuperSwipeRefreshLayout layout;

    public RefreshInverseOffsetAnimation(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        SuperSwipeRefreshLayout.setCurrentOffset(layout, 1 - interpolatedTime);
    }
}
