/*
 * Mutable feedback record; feedbackType starts at 1 and every other field starts null.
 */
package com.xt.wifi.intelligence.bean

/**
 * 意见反馈
 */
class SXLFeedbackBean {
    var feedbackType: Int = 1
    var contactInformation: String? = null
    var content: String? = null
    var appVersion: String? = null
    var appSource: String? = null
    var deviceId: String? = null
}
