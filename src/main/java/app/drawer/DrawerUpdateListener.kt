/*
 * Drives the drawer scroll on each animator frame. It reads the progress from the animated value
 * and reports normalized progress to the drawer's listener.
 */
package app.drawer

import android.animation.ValueAnimator
import com.calnobex.babylight.widgets.drawer.DrawerLayout

class DrawerUpdateListener(internal val drawer: DrawerLayout) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        drawer.progress = valueAnimator.animatedValue as Float
        // Interpolate the scroll position between the start and target offsets
        val scrollY = drawer.fromY + (drawer.toY - drawer.fromY) * drawer.progress
        drawer.scrollTo(0, scrollY.toInt())
        drawer.invalidate()
        if (drawer.listener != null) {
            drawer.listener!!.onProgress(drawer.normalizeProgress(scrollY))
        }
    }
}
