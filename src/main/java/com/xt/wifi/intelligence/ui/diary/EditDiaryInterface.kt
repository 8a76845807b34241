/*
 * Callback contract with a single edit call taking a status string.
 */
package com.xt.wifi.intelligence.ui.diary

interface EditDiaryInterface {

    fun edit(status: String)

}
