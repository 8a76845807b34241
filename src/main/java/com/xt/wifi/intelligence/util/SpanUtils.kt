/*
 * Collects appended text into one SpannableStringBuilder. Nothing reaches the TextView until
 * create is called, and create returns the same builder it set.
 */
package com.xt.wifi.intelligence.util

import android.text.SpannableStringBuilder
import android.widget.TextView

/**
 * 拼接文字，create 时设置到 TextView 上
 */
class SpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence): SpanUtils {
        builder.append(text)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}
