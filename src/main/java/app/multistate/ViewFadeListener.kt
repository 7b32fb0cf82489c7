/*
 * Animator callback for a MultiStateView: the target view appears when an animation starts, and
 * when it ends it is hidden while the current state's view fades in over 250 ms.
 */
package app.multistate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.kennyc.view.MultiStateView

class ViewFadeListener(val stateView: MultiStateView, val targetView: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        targetView.visibility = View.GONE
        // Throws when the state view has no view for its current state.
        requireNotNull(stateView.getView(stateView.viewState)).let {
            it.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(250).start()
        }
    }

    override fun onAnimationStart(animator: Animator) {
        targetView.visibility = View.VISIBLE
    }
}
