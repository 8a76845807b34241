/*
 * Mood choice holding an icon resource id and a display name.
 */
package com.xt.wifi.intelligence.ui.diary

class FeelBean(var iconId: Int = 0, var name: String? = "")
