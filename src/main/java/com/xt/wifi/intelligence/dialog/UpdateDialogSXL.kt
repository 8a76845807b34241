/*
 * Update prompt built on SXLCommonDialog at 80 % width. init fills in the version and the notes.
 * The mustUpdate flag decides whether back and outside taps can close the dialog, and whether the
 * cancel button exists.
 */
package com.xt.wifi.intelligence.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.xt.wifi.intelligence.R

/**
 * Shows a newer version and its notes; update opens the download address. mustUpdate ("1" or
 * "true") hides cancel and keeps the dialog from being dismissed.
 */
class UpdateDialogSXL(
    private val activity: Activity,
    private val versionId: String?,
    private val versionBody: String?,
    private val downloadUrl: String?,
    mustUpdate: String?
) : SXLCommonDialog(activity) {

    /**
     * True is matched without regard to case, so "TRUE" counts; null or any other text makes the
     * update optional.
     */
    private val must = mustUpdate == "1" || mustUpdate.equals("true", true)

    override fun getContentViewId(): Int = R.layout.dialog_update

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        setCancelable(!must)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (must) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A forced update stays open after the viewer launches, so the prompt is still there
            // when the user returns.
            if (!must) dismiss()
        }
    }
}
