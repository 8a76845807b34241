/*
 * Stores whether the agreement was accepted as a boolean in the app_config preferences, and reads
 * false until it is first set.
 */
package app.settings

import com.xt.wifi.intelligence.util.SPUtils

object AgreementStore {
    fun isAgreementAccepted(): Boolean {
        return SPUtils.getInstance("app_config")
            .getBoolean("agreement_status", false)
    }

    fun setAgreementAccepted(accepted: Boolean) {
        SPUtils.getInstance("app_config")
            .put("agreement_status", accepted)
    }
}
