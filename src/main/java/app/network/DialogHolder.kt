/*
 * Base class that creates a LoadingDialog from the given context when constructed; each subclass
 * decides how bindLifecycle ties it to a Lifecycle.
 */
package app.network

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.dialog.LoadingDialog

abstract class DialogHolder(context: Context) {
    val dialog = LoadingDialog(context)

    abstract fun bindLifecycle(lifecycle: Lifecycle)

}
