/*
 * Multi-item list entry that fixes its itemType at construction and prints as itemId, "==", then
 * itemType.
 */
package com.xt.wifi.intelligence.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * <pre>
 * desc: bean
 * </pre>
 */
class FinishBean (itemType: Int): MultiItemEntity {


    var itemId: Int? = null
    var pos: String? = null

    override val itemType: Int = itemType


    override fun toString(): String {
        return "$itemId==$itemType"
    }


}
