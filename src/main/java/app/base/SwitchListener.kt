/*
 * Callback for a SwitchView toggle, with its new state and the related item.
 */
package app.base

import com.calnobex.framework.widgets.SwitchView

interface SwitchListener<T> {
    fun onSwitchChanged(isOn: Boolean, switchView: SwitchView?, item: T)
}
