/*
 * Mutable config entry with configKey, configValue and lastValues plus channel, source, name,
 * remark and timestamps; numeric fields start at 0, text fields at null.
 */
package com.xt.wifi.intelligence.bean

/**
 * <pre>
 * desc: bean
 * </pre>
 */
class SXLUpdateBean {

    var lastValues: String? = null
    var status: Int = 0
    var type: Int = 0
    var channelName: String? = null
    var remark: String? = null
    var appSource: String? = null
    var configValue: String? = null
    var name: String? = null
    var id: Int = 0
    var createTime: String? = null
    var configKey: String? = null
    var deleted: Int = 0
    var updateTime: String? = null
}
