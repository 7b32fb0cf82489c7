/*
 * Adapter base holding a nullable item list. Assigning items refreshes the whole list, and a null
 * list counts as empty.
 */
package app.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T : RecyclerView.ViewHolder, V>(var context: Context?) :
    RecyclerView.Adapter<T>() {

    var items: List<V>? = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getItem(position: Int): V? {
        // Out-of-range positions return null instead of throwing.
        return if (position >= 0 && position < itemCount) {
            items!![position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }
}
