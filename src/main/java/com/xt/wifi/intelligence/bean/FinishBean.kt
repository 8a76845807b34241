package com.xt.wifi.intelligence.bean

import thirdparty.adapter.base.core.model.entity.MultiItem

/**
 * <pre>
 * desc: bean
 * </pre>
 */
class FinishBean (itemType: Int): MultiItem {


    var itemId: Int? = null
    var pos: String? = null

    override val itemType: Int = itemType


    /**
     * Prints itemId and itemType joined by "==", e.g. "3==1"; a null itemId prints as "null".
     */
    override fun toString(): String {
        return "$itemId==$itemType"
    }


}
