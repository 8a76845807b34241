/*
 * A saved Wi-Fi name and password; id is unique within the stored password_list.
 */
package com.xt.wifi.intelligence.bean

data class PasswordInfo(var id: Int = 0, var name: String? = null, var password: String? = null)
