/*
 * Runs a bottom bar of six tabs that swap fragments inside the fl_root container of
 * R.layout.activity_main. Each tab's fragment is created on its first click and kept after that. A
 * click builds one transaction: it hides every fragment made so far, resets all six tab buttons to
 * their plain look, sets the status bar font, adds or shows that tab's fragment, and highlights
 * its button. The isSelected flag on each tab's LinearLayout marks the current tab. Tab one is
 * shown at start, and back must be pressed twice within two seconds to close.
 */
package com.xt.wifi.intelligence.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.ui.diary.DiaryFragment
import com.xt.wifi.intelligence.ui.main.WifiSXLFragment
import com.xt.wifi.intelligence.ui.mine.MineSXLFragment
import com.xt.wifi.intelligence.ui.mulcall.MulCallFragment
import com.xt.wifi.intelligence.ui.multifun.MultifunSXLFragment
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedSXLFragment

class MainActivity : BaseSXLActivity() {
    /**
     * Time in milliseconds of the last back press that showed the toast. Because it starts at 0,
     * the first press always exceeds the 2000 ms window.
     */
    private var firstTime: Long = 0

    /**
     * One instance per tab, each null until its tab is first opened. Once set, it is reused and
     * only hidden or shown, so the fragment keeps its state across tab switches.
     */
    private var homeFragment: WifiSXLFragment? = null
    private var netSpeedFragment: NetSpeedSXLFragment? = null
    private var diaryFragment: DiaryFragment? = null
    private var multifunFragment: MultifunSXLFragment? = null
    private var mineFragment: MineSXLFragment? = null
    private var mulCallFragment: MulCallFragment? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Tab fragments the system restored are not in the fields above, so they are removed and
        // the screen starts again on tab one.
        val restored = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.id == R.id.fl_root }.forEach { restored.remove(it) }
        restored.commit()
        // setDefaultFragment reads homeFragment with !!, so it must be set before that call.
        if (homeFragment == null) homeFragment = WifiSXLFragment()
        this.setDefaultFragment()
        // Handler for tab one. The other five handlers follow the same steps with their own
        // fragment, label, icon and status bar font.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // A click on the current tab returns before any transaction is begun, so its fragment
            // is not hidden and then shown again.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            // Hiding and resetting run before the new tab is set up. After the commit, only the
            // chosen fragment is visible and only its button is highlighted.
            hideFragment(transaction)
            updateDefault()

            val helper = ImmersionBar.with(this@MainActivity)
            // The first two tabs pass false to statusBarDarkFont and the other four pass true. A new
            // tab must pick the value that matches its group.
            helper.statusBarDarkFont(false)
            helper.init()
            if (homeFragment == null) {
                homeFragment = WifiSXLFragment()
                // On the first visit the fragment is added to fl_root. hideFragment skipped it
                // because its field was still null.
                transaction.add(R.id.fl_root, homeFragment!!)
            } else transaction.show(homeFragment!!)

            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_press)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            // None of the hide, add or show steps above reach the screen until this commit, and
            // they all apply together.
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            val helper = ImmersionBar.with(this@MainActivity)
            helper.statusBarDarkFont(false)
            helper.init()
            // netSpeedFragment is created and added only on the first click on tab two. Later
            // clicks show the same instance.
            if (netSpeedFragment == null) {
                netSpeedFragment = NetSpeedSXLFragment()
                transaction.add(R.id.fl_root, netSpeedFragment!!)
            } else transaction.show(netSpeedFragment!!)

            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_main_phone_press)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            val helper = ImmersionBar.with(this@MainActivity)
            helper.statusBarDarkFont(true)
            helper.init()
            if (multifunFragment == null) {
                multifunFragment = MultifunSXLFragment()
                transaction.add(R.id.fl_root, multifunFragment!!)
            } else transaction.show(multifunFragment!!)

            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_main_aizhuli_press)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            transaction.commit()
        }

        // Tab four opens mineFragment and tab five opens diaryFragment, which is not the order of
        // the field declarations. Keep each tab's ids, icons and field matched when editing.
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            val helper = ImmersionBar.with(this@MainActivity)
            helper.statusBarDarkFont(true)
            helper.init()
            if (mineFragment == null) {
                mineFragment = MineSXLFragment()
                transaction.add(R.id.fl_root, mineFragment!!)
            } else transaction.show(mineFragment!!)

            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_main_mine_press)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_five).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            val helper = ImmersionBar.with(this@MainActivity)
            helper.statusBarDarkFont(true)
            helper.init()
            if (diaryFragment == null) {
                diaryFragment = DiaryFragment()
                transaction.add(R.id.fl_root, diaryFragment!!)
            } else transaction.show(diaryFragment!!)

            findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_main_diary_press)
            findViewById<LinearLayout>(R.id.ll_five).isSelected = true
            transaction.commit()
        }

        // Tab six opens mulCallFragment with the multi icons.
        findViewById<LinearLayout>(R.id.ll_six).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_six).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            val helper = ImmersionBar.with(this@MainActivity)
            helper.statusBarDarkFont(true)
            helper.init()
            if (mulCallFragment == null) {
                mulCallFragment = MulCallFragment()
                transaction.add(R.id.fl_root, mulCallFragment!!)
            } else transaction.show(mulCallFragment!!)

            findViewById<TextView>(R.id.tv_six).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_six).setImageResource(R.mipmap.icon_main_multi_press)
            findViewById<LinearLayout>(R.id.ll_six).isSelected = true
            transaction.commit()
        }
    }

    override fun initData() {}

    /**
     * A press more than 2000 ms after the last toast shows the toast again and restarts the
     * window. A press within that window closes the activity.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: a toast shown at 10000 sets firstTime to 10000. A press at 11500 gives a
        // difference of 1500, which is not above 2000, so the activity finishes. A press at 13000
        // gives 3000 instead, so the toast shows again and firstTime becomes 13000. A difference
        // of exactly 2000 also finishes.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this@MainActivity, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else finish()
    }

    /**
     * Adds homeFragment to fl_root without hiding anything, which fits start-up, when no other tab
     * fragment has been created. It marks tab one selected so that tab's click handler returns
     * early, and it uses light status bar text like tab one's handler does.
     */
    private fun setDefaultFragment() {
        val statusHelper = ImmersionBar.with(this@MainActivity)
        statusHelper.statusBarDarkFont(false)
        statusHelper.init()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_root, homeFragment!!)
        transaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_press)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    /**
     * Hides each tab fragment created so far and skips null fields. On the first tab change after
     * start, only homeFragment is hidden.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (netSpeedFragment != null) {
            transaction.hide(netSpeedFragment!!)
        }
        if (multifunFragment != null) {
            transaction.hide(multifunFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
        if (diaryFragment != null) {
            transaction.hide(diaryFragment!!)
        }

        if (mulCallFragment != null) {
            transaction.hide(mulCallFragment!!)
        }
    }

    /**
     * Puts all six tabs back to unselected, with tab_nor text and plain icons. Each click handler
     * then sets its own tab to selected, with white text and the _press icon. This method and the
     * handlers must therefore cover the same six ids.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        findViewById<LinearLayout>(R.id.ll_six).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_nor))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_nor))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_nor))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_nor))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.tab_nor))
        findViewById<TextView>(R.id.tv_six).setTextColor(resources.getColor(R.color.tab_nor))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_main_phone)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_main_aizhuli)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_main_mine)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_main_diary)
        findViewById<ImageView>(R.id.iv_six).setImageResource(R.mipmap.icon_main_multi)
    }
}
