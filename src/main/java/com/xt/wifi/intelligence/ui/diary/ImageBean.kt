/*
 * Diary background choice holding only its image resource id.
 */
package com.xt.wifi.intelligence.ui.diary

class ImageBean(var iconId: Int = 0)
