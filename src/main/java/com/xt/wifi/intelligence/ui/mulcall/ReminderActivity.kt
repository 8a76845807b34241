/*
 * Shows an incoming-call style reminder screen that is configured entirely from intent extras. The
 * "people" and "number" extras fill two text views, "style" picks the header image, and the
 * "vibration" and "voice" flags start a repeating vibration and an asset ring tone. The answer and
 * refuse buttons both just close the screen. onDestroy then cancels the vibration and releases the
 * player, so both alerts stop with the activity.
 */
package com.xt.wifi.intelligence.ui.mulcall

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import java.io.IOException

class ReminderActivity : BaseSXLActivity() {
    private var mVibrator: Vibrator? = null
    private var mMideaPlayer: MediaPlayer? = null

    override fun setLayoutId(): Int {
        return  R.layout.activity_reminder
    }

    override fun initData() {
    }

    /**
     * This is a null-safe check used by pause() and onDestroy, so a player that was never created
     * counts as not playing.
     */
    private fun isPlaying(): Boolean = mMideaPlayer != null && mMideaPlayer!!.isPlaying

    private fun openAssetMusics() {
        try {
            // openFd fails for compressed assets. Any IOException lands in the catch and leaves
            // the screen silent without a player.
            val afd = assets.openFd("ring.aac")
            mMideaPlayer = MediaPlayer()
            mMideaPlayer?.setDataSource(afd?.fileDescriptor, afd?.startOffset ?: 0, afd?.length ?: 0)
            afd.close()
            // The synchronous prepare blocks the UI thread while the clip loads. The clip plays
            // once, because looping is never turned on.
            mMideaPlayer?.prepare()
            mMideaPlayer?.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun pause() {
        if (!isPlaying()) return
        mMideaPlayer?.pause()
    }
    private fun playVibrate() {
        if (mVibrator == null) {
            // The service is fetched lazily, so later calls reuse the same instance.
            mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (mVibrator!!.hasVibrator()) {
            // Repeats the pattern from index 0 until cancelled
            mVibrator?.vibrate(longArrayOf(100, 200, 100, 200), 0)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.tv_number).text = intent.getStringExtra("number")

        if (intent.getBooleanExtra("vibration", false)) {
            playVibrate()
        }

        if (intent.getBooleanExtra("voice", false)) {
            openAssetMusics()
        }

        // Values outside 1 to 4, including the default 0, keep whatever image the layout declares.
        when (intent.getIntExtra("style", 0)) {
            1 -> {
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_remind_one)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_remind_two)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_remind_three)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_remind_four)
            }
            else -> {

            }
        }
        // Both buttons only finish, which leaves all alert cleanup to onDestroy.
        findViewById<LinearLayout>(R.id.ll_call_refuse).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_call_accept).setOnClickListener {
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (mVibrator != null) {
            mVibrator!!.cancel()
            mVibrator = null
        }

        // The player is paused before release, and release still runs when it was already idle.
        if (isPlaying()) {
            pause()
        }
        mMideaPlayer?.release()
        mMideaPlayer = null

    }
}
