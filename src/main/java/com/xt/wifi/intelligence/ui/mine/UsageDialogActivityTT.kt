/*
 * Shows a full-width activity anchored to the bottom of the screen, with window placement set
 * after setContentView. It starts the frame animation of one image in onCreate and stops it in
 * onDestroy.
 */
package com.xt.wifi.intelligence.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.xt.wifi.intelligence.R

class UsageDialogActivityTT : AppCompatActivity() {
    private var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog_tt)
        window.setGravity(Gravity.BOTTOM)
        val wlp = window.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp
        // The cast requires the image's drawable to be an AnimationDrawable; any other type throws
        // ClassCastException.
        drawable = (findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable)
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.apply {
            // The animation is stopped only if it is still running.
            if (isRunning) {
                drawable?.stop()
            }
        }
    }
}
