/*
 * Callback for a connection change; WifiDetailSXLActivity passes "connected" or "disconnected".
 */
package com.wifitool.lib.core.wifi

interface ConnectListener {
    fun connectChange(status: String)
}
