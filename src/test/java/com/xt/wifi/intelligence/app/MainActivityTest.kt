/*
 * Robolectric tests of the main screen's tab bar and its back handling. Each test gets a fresh,
 * fully set up MainActivity from the field initialisers, and @After clears Koin and EventBus
 * through endApp. Tab checks go through assertOnly, which looks at both the tab views' selected
 * state and which tab fragments are visible.
 */
package com.xt.wifi.intelligence.app

import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.ui.MainActivity
import com.xt.wifi.intelligence.ui.diary.DiaryFragment
import com.xt.wifi.intelligence.ui.main.WifiSXLFragment
import com.xt.wifi.intelligence.ui.mine.MineSXLFragment
import com.xt.wifi.intelligence.ui.mulcall.MulCallFragment
import com.xt.wifi.intelligence.ui.multifun.MultifunSXLFragment
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedSXLFragment
import com.xt.wifi.intelligence.util.MmkvUtil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() drives the activity through create, start and resume and makes it visible, so the
     * screen is shown before any test body runs.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private var activity = controller.get()

    /**
     * Pairs each tab's clickable view with the fragment class it should show, in order from ll_one
     * to ll_six.
     */
    private val tabs = listOf(
        R.id.ll_one to WifiSXLFragment::class.java,
        R.id.ll_two to NetSpeedSXLFragment::class.java,
        R.id.ll_three to MultifunSXLFragment::class.java,
        R.id.ll_four to MineSXLFragment::class.java,
        R.id.ll_five to DiaryFragment::class.java,
        R.id.ll_six to MulCallFragment::class.java
    )

    @After
    fun tearDown() = endApp()

    /** The tab fragments added so far (ImmersionBar adds a headless fragment of its own). */
    private fun tabFragments(): List<Fragment> =
        activity.supportFragmentManager.fragments.filter { f -> tabs.any { it.second == f.javaClass } }

    /**
     * Passes only if the given tab view alone is selected and the given fragment class is the only
     * tab fragment not hidden. Hidden fragments still count in tabFragments but not here.
     */
    private fun assertOnly(tab: Int, fragment: Class<out Fragment>) {
        for ((id, _) in tabs) assertEquals(id == tab, activity.findViewById<LinearLayout>(id).isSelected)
        assertEquals(listOf(fragment), tabFragments().filter { !it.isHidden }.map { it.javaClass })
    }

    @Test
    fun startRunsMainProcessSetupAndShowsWifiTab() {
        val app = SXLMyApplication.getInstance()
        assertTrue(EventBus.getDefault().isRegistered(app))
        assertNotNull(GlobalContext.getOrNull())
        // Expects main-process setup to have stored official under dst_chl in MMKV.
        assertEquals("official", MmkvUtil.getString("dst_chl"))
        assertOnly(R.id.ll_one, WifiSXLFragment::class.java)
    }

    @Test
    fun tappedTabIsSelectedAndOnlyItsFragmentShown() {
        // Visits tabs two to six and then tab one. Every click therefore changes the selection,
        // and the last click returns to a tab whose fragment already exists.
        for ((id, fragment) in tabs.drop(1) + tabs.first()) {
            activity.findViewById<LinearLayout>(id).performClick()
            // Runs the fragment transaction the click posted before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertOnly(id, fragment)
        }
        // Going back to a tab shows the kept fragment instead of adding another.
        assertEquals(6, tabFragments().size)
    }

    @Test
    fun recreatedScreenShowsOnlyTheWifiTab() {
        activity.findViewById<LinearLayout>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate builds a new activity instance, so the field is reassigned. The single tab
        // fragment afterwards shows that the second tab's fragment is not restored next to the
        // first.
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertOnly(R.id.ll_one, WifiSXLFragment::class.java)
        assertEquals(1, tabFragments().size)
    }

    @Test
    fun backOnceWarnsAndTwiceWithinTwoSecondsFinishes() {
        // No looper time passes between the two presses, so the second press lands inside the
        // two-second window.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
