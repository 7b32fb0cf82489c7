package app.network

import android.content.Context
import app.dialog.LoadingDialog

abstract class DialogHolder(context: Context) {
    val dialog = LoadingDialog(context)

}
