/*
 * Animates a number by rewriting the text on each animator frame. The animating flag lets setText
 * tell its own frame updates from outside calls, and outside calls cancel the animation.
 */
package com.xt.wifi.intelligence.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字滚动 TextView：animateNumber(from, to) 在 duration 毫秒内把数字从 from 滚动到 to
 * （小数位数同 to）；期间直接设置文字会停止滚动，保留所设文字。
 */
class NumberAnimTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null
    private var animating = false

    var duration: Long = 1000
        set(value) {
            field = value
            animator?.duration = value
        }

    fun animateNumber(from: String, to: String) {
        animator?.cancel()
        // The number of decimal places comes from the text after the dot in to: "3.50" gives
        // "%.2f" and "12" gives "%.0f".
        val format = "%.${to.substringAfter('.', "").length}f"
        // Both from and to must parse as floats. Any earlier run has already been cancelled above.
        animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = this@NumberAnimTextView.duration
            addUpdateListener {
                // Set around the update so the overridden setText does not cancel the animator
                // that is calling it.
                animating = true
                text = format.format(it.animatedValue as Float)
                animating = false
            }
            start()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Runs from TextView's constructor too, before the fields above are set.
        if (!animating) animator?.cancel()
        super.setText(text, type)
    }
}
