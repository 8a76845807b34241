/*
 * Writes each change of the push checkbox straight to AppSettings' isPersonPush flag.
 */
package com.xt.wifi.intelligence.ui.mine

import android.widget.CompoundButton
import app.settings.AppSettings

object SwitchCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppSettings.getInstance().isPersonPush = isChecked
    }
}
