/*
 * Mutable update descriptor: version id, body, download URL and mustUpdate flag, all strings.
 */
package com.xt.wifi.intelligence.bean

/**
 * <pre>
 * desc: bean
 * </pre>
 */
class SXLUpdateInfoBean {

    var mustUpdate: String? = null
    var versionId: String? = null
    var downloadUrl: String? = null
    var versionBody: String? = null
}
