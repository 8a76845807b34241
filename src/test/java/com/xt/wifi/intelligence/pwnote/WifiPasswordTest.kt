/*
 * Exercises the saved Wi-Fi password screens and defines the tap and clickRow helpers that the
 * note tests in this package also use. The list starts the add screen for a result; save builds
 * that screen from the intent, types, saves and passes its result code back. No looper waits are
 * needed, because the asserts right after a save pass without them. Storage outlives the activity:
 * a second list screen reads the same rows, and copyAndDeleteOnlyOnConfirm seeds those rows
 * directly through MmkvUtil.
 */
package com.xt.wifi.intelligence.pwnote

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.ui.main.AddWifiPasswordSXLActivity
import com.xt.wifi.intelligence.ui.main.WifiPasswordSXLActivity
import com.xt.wifi.intelligence.util.MmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Clicks [v] once the app's double-tap guard has let go. */
fun tap(v: View) {
    // Advances the main looper's clock by a second, so a click that follows an earlier one is not
    // dropped by the guard.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    v.performClick()
}

/** Clicks view [id] in row [pos] of the screen's list. */
fun clickRow(a: Activity, pos: Int, id: Int) {
    val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
    // Measuring and laying out at a fixed 1080 by 5000 pixels makes the RecyclerView bind holders
    // for its rows. Without a layout, findViewHolderForAdapterPosition finds nothing and the !!
    // throws.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 5000)
    rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(id).performClick()
}

@RunWith(RobolectricTestRunner::class)
class WifiPasswordTest {
    @After
    fun tearDown() = endApp()

    /**
     * Each call builds a new list activity, so it reads the stored rows afresh.
     */
    private fun open() = Robolectric.buildActivity(WifiPasswordSXLActivity::class.java).setup().get()

    private fun rows(a: WifiPasswordSXLActivity) = a.adapter!!.data.map { "${it.name}/${it.password}" }

    /** Runs the add/edit screen the list just started, saves [name]/[pwd] and hands the result back. */
    private fun save(list: WifiPasswordSXLActivity, name: String?, pwd: String): AddWifiPasswordSXLActivity {
        val started = shadowOf(list).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddWifiPasswordSXLActivity::class.java, started.intent).setup().get()
        // A null name leaves et_name as the edit screen filled it, so only the password changes.
        if (name != null) add.findViewById<EditText>(R.id.et_name).setText(name)
        add.findViewById<EditText>(R.id.et_password).setText(pwd)
        add.findViewById<View>(R.id.tv_save).performClick()
        // The result is passed back even when the save was refused, so the list receives the add
        // screen's result code in either case.
        shadowOf(list).receiveResult(started.intent, shadowOf(add).resultCode, null)
        return add
    }

    @Test
    fun addEditAndKeepAcrossScreens() {
        val list = open()
        assertTrue(list.adapter!!.hasEmptyView())
        tap(list.findViewById(R.id.tv_password_add))
        save(list, "home", "111")
        tap(list.findViewById(R.id.tv_password_add))
        save(list, "office", "222")
        // Rows keep insertion order, with home first.
        assertEquals(listOf("home/111", "office/222"), rows(list))

        // iv_wifi_setting on row 1 opens office for editing.
        clickRow(list, 1, R.id.iv_wifi_setting)
        save(list, null, "333")
        assertEquals(listOf("home/111", "office/333"), rows(list))
        // A freshly opened screen shows the edit too, so it was stored and not only shown.
        assertEquals(listOf("home/111", "office/333"), rows(open()))
    }

    @Test
    fun emptyPasswordIsRefused() {
        val list = open()
        tap(list.findViewById(R.id.tv_password_add))
        val add = save(list, "home", "")
        assertFalse(add.isFinishing)
        assertEquals("请输入WiFi密码", ShadowToast.getTextOfLatestToast())
        assertTrue(list.adapter!!.data.isEmpty())
    }

    @Test
    fun copyAndDeleteOnlyOnConfirm() {
        // Seeds the stored list as a JSON array under password_list before the screen reads it.
        MmkvUtil.set("password_list", """[{"id":1,"name":"home","password":"111"},{"id":2,"name":"office","password":"222"}]""")
        val list = open()
        // iv_eye copies the row's password to the clipboard, and iv_name_copy copies its name.
        clickRow(list, 1, R.id.iv_eye)
        val clip = list.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("222", clip.primaryClip!!.getItemAt(0).text.toString())
        clickRow(list, 1, R.id.iv_name_copy)
        assertEquals("office", clip.primaryClip!!.getItemAt(0).text.toString())

        clickRow(list, 0, R.id.iv_del)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(2, rows(list).size)
        clickRow(list, 0, R.id.iv_del)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()
        // Checked on a new screen, so the delete reached storage.
        assertEquals(listOf("office/222"), rows(open()))
    }
}
