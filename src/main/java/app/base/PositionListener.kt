/*
 * Callback reporting a selected position together with the data at it.
 */
package app.base

interface PositionListener<T> {
    fun onItemSelected(position: Int, data: T)
}
