/*
 * Callback for a chosen day cell, passed as its DateBean.
 */
package com.xt.wifi.intelligence.calcore.listener

import android.view.View
import com.xt.wifi.intelligence.calcore.bean.DateBean

interface OnSingleChooseListener {
    fun onSingleChoose(view: View?, date: DateBean)
}
