package com.xt.wifi.intelligence.net

/**
 * Server reply: code 200 is success, data holds the result.
 */
class BaseResponse<T>(val code: Int, val message: String?, val data: T)
