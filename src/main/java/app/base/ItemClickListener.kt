/*
 * Callback for a click on a view inside a list item, given that item.
 */
package app.base

import android.view.View

interface ItemClickListener<T> {
    fun onViewClick(view: View, item: T)
}
