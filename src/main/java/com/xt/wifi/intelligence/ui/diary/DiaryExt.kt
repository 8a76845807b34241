/*
 * Reads and writes the integer stored under the diary_id key through MmkvUtil.
 */
package com.xt.wifi.intelligence.ui.diary

import com.xt.wifi.intelligence.util.MmkvUtil

public fun getDiaryId(): Int {
    return MmkvUtil.getInt("diary_id")
}

public fun setDiaryId(i: Int) {
    MmkvUtil.set("diary_id",i)
}
