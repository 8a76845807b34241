package com.xt.wifi.intelligence.bean

/**
 * <pre>
 * desc: bean
 * </pre>
 */
class SXLUpdateRequest {
   /**
    * All three fields start null; any left unassigned stay null.
    */
   var configKey: String? = null
   var channelName: String? = null
   var appSource: String? = null

}
