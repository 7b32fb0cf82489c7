/*
 * Keeps one shared, ordered list of open activities whose last entry is the top. Callers add and
 * remove entries, and the finishing methods walk the list to close screens down to a named one or
 * all of them.
 */
package app.base

import androidx.appcompat.app.AppCompatActivity

class ActivityStack private constructor() {

    val activities = mutableListOf<AppCompatActivity>()

    fun addActivity(activity: AppCompatActivity) {
        activities.add(activity)
    }

    fun removeActivity(activity: AppCompatActivity) {
        try {
            activities.remove(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Finishes activities from the top of the stack until the named one is on top
    fun finishActivitiesAbove(targetActivityName: String) {
        if (activities.isEmpty()) return
        // The last element is the top, and each recursive call removes and finishes one activity.
        // With A, B, C and target "A", C and then B are finished. If no class matches the name,
        // every activity is finished and the list ends empty.
        val currentActivity = activities[activities.size-1]
        if (currentActivity.javaClass.simpleName == targetActivityName) {
            return
        } else {
            removeActivity(currentActivity)
            currentActivity.finish()
            finishActivitiesAbove(targetActivityName)
        }
    }

    fun finishAll() {
        activities.forEach {
            if (!it.isFinishing) {
                it.finish()
            }
        }
        activities.clear()
    }

    companion object {
        private var instance: ActivityStack? = null

        @JvmStatic fun getInstance(): ActivityStack = ensureInstance()!!

        fun ensureInstance(): ActivityStack? {
            if (instance == null) {
                instance = ActivityStack()
            }
            return instance
        }
    }
}
