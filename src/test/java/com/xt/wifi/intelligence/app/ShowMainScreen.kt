/*
 * Starts the stub HTTP server on a free port, points the app's endpoints at it, builds
 * MainActivity, and writes the visible text of the screen and the tab bar to standard error. texts
 * walks the view tree depth first and skips any view that is not VISIBLE together with its whole
 * subtree, so text in hidden fragments is left out. The finally block stops the server and clears
 * global state even when building the screen fails.
 */
package com.xt.wifi.intelligence.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xt.wifi.intelligence.R
import app.network.speedtest.PingHelper
import app.network.speedtest.SpeedTestTask
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.installProviders
import com.xt.wifi.intelligence.net.RetrofitClient
import com.xt.wifi.intelligence.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Files

/**
 * The README's start command, not part of the test run (its name does not end in Test):
 * `mvn -q -B test -Dtest=ShowMainScreen` starts the stub server, then SXLMyApplication and
 * MainActivity as the manifest declares them, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class ShowMainScreen {
    @Test
    fun show() {
        // Creates the manifest's providers, which Robolectric would otherwise leave out.
        installProviders()
        // Port 0 lets the server pick a free port, which port() reads back. The empty temporary
        // directory is where it reads files from, as MineTest's update-config.json shows.
        val server = StubServer.start(0, Files.createTempDirectory("stubserver").toFile())
        // These three endpoints are set before the activity is built, so requests made while it
        // starts go to the local server.
        RetrofitClient.baseUrl = "http://127.0.0.1:${server.port()}/"
        SpeedTestTask.downloadUrl = "http://127.0.0.1:${server.port()}/download"
        PingHelper.pingHost = "127.0.0.1"
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val out = StringBuilder("== ${activity.getString(R.string.app_name)} (stub server on ${RetrofitClient.baseUrl}) ==\n")
            val screen = activity.findViewById<View>(R.id.fl_root)
            texts(screen).forEach { out.append("  ").append(it).append('\n') }
            out.append("tabs:")
            for (id in listOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five, R.id.ll_six)) {
                val tab = activity.findViewById<LinearLayout>(id)
                // Each tab prints as its texts joined with commas, with [*] added only for the
                // selected tab. At start, ll_one's label is followed by [*].
                out.append(' ').append(texts(tab).joinToString()).append(if (tab.isSelected) "[*]" else "")
            }
            System.err.println(out)
        } finally {
            server.stop()
            endApp()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
