/*
 * Dialog base that uses the FmFullDialog style unless another theme id is passed.
 */
package app.base

import android.app.Dialog
import android.content.Context
import com.calnobex.framework.R

open class BaseDialog(context: Context,
                      themeResId: Int = R.style.FmFullDialog) : Dialog(context, themeResId)
