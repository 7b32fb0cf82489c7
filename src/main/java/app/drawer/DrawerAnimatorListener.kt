/*
 * Completes a drawer animation by setting the drawer's progress to 1 on end or cancel. Only a
 * normal end reports the drawer's state to its listener.
 */
package app.drawer

import android.animation.Animator
import com.calnobex.babylight.widgets.drawer.DrawerLayout

class DrawerAnimatorListener(internal val drawer: DrawerLayout) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        drawer.progress = 1f
        if (drawer.listener != null) {
            drawer.listener!!.onState(drawer.state)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        drawer.progress = 1f
    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
