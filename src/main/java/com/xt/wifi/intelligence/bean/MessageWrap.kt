package com.xt.wifi.intelligence.bean

/**
 * EventBus 消息，如 "update_net_speed"
 */
class MessageWrap(val message: String)
