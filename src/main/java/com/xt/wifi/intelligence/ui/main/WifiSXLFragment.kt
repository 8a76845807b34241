/*
 * Drives the Wi-Fi home screen. It switches between panels for Wi-Fi off, location denied,
 * disconnected and connected, fills a RecyclerView with scanned networks, and starts a version
 * check. WifiMonitor reports to wiFiObserver: state changes pick showWifiOpen or showWifiClose,
 * list changes feed adapterQl and the header row, and permission or GPS denials show their own
 * prompts. showWifiOpen reads ConnectStateHolder after a delay and lets setConnectInfo choose the
 * panel. It then rewrites each row's connected flag and stores the connected name. The wifiOpen
 * and wifiLoca flags are written by the observer and read by setConnectInfo, so panel choice
 * depends on the observer having reported first.
 */
package com.xt.wifi.intelligence.ui.main

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.settings.AppSettings
import com.wifitool.lib.core.wifi.ConnectInfo
import com.wifitool.lib.core.wifi.ConnectListener
import com.wifitool.lib.core.wifi.ConnectStateHolder
import com.wifitool.lib.core.wifi.GpsGuideDialog
import com.wifitool.lib.core.wifi.WifiMonitor
import com.wifitool.lib.core.wifi.WifiObserver
import com.wifitool.lib.core.wifi.WifiSwitchHelper
import com.wifitool.lib.core.wifi.WifiSwitchListener
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.adapter.SXLWifiAdapter
import com.xt.wifi.intelligence.bean.MessageWrap
import com.xt.wifi.intelligence.bean.SXLUpdateInfoBean
import com.xt.wifi.intelligence.bean.SXLUpdateRequest
import com.xt.wifi.intelligence.dialog.UpdateDialogSXL
import com.xt.wifi.intelligence.net.RetrofitClient
import com.xt.wifi.intelligence.ui.base.BaseSXLFragment
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedSXLActivity
import com.xt.wifi.intelligence.util.AppSizeUtils
import com.xt.wifi.intelligence.util.AppUtils
import com.xt.wifi.intelligence.util.ChannelUtil
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil
import com.xt.wifi.intelligence.util.ToastUtils
import com.xt.wifi.intelligence.wificore.WifiInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * As a ConnectListener, the fragment is handed to the adapter and the detail screen, and each
 * status it receives triggers the delayed panel refresh.
 */
class WifiSXLFragment : BaseSXLFragment(), ConnectListener  {

    //wifi列表适配器
    var adapterQl: SXLWifiAdapter? = null
    /**
     * Job of the version-check coroutine, kept only so onDestroy can cancel it.
     */
    private var updateJob: Job? = null

    /**
     * Created on first use in showGpsGuideDialog and then reused, so repeated GPS denials show one
     * dialog instead of stacking new ones.
     */
    private var mGpsGuideDialog: GpsGuideDialog? = null

    /**
     * Last Wi-Fi state from the observer. It stays false until the first report, and while it is
     * false setConnectInfo returns without touching any panel.
     */
    var wifiOpen: Boolean = false
    /**
     * Starts true, becomes false on a location denial and true again after a grant. While false,
     * setConnectInfo ends by forcing the location prompt over whichever connection panel it chose.
     */
    var wifiLoca: Boolean = true
    /**
     * Opens the detail screen for a scanned network and passes this fragment along with it.
     */
    fun clickWifi(info: WifiInfo) {
        WifiDetailSXLActivity.actionStart(requireActivity(), info,this)
    }

    /**
     * Builds a placeholder network marked connected, used when the header is tapped while location
     * is denied and no real list exists. setConnectInfo recognises the same "unknown ssid" value
     * and skips showing it as a name.
     */
    fun clickWifiNull() {
        val info = WifiInfo()
        info.ssid = "unknown ssid";
        info.signal = 99
        info.encryption = "WPA/WPA2"
        info.connected = true
        WifiDetailSXLActivity.actionStart(requireActivity(), info,this)
    }

    fun getWifiList() {
        // Every reload path goes through this call: pull-to-refresh, the refresh button, the Wi-Fi
        // switch and a location grant. A switch-on reported after the screen is gone is dropped.
        WifiMonitor.register(context ?: return, wiFiObserver)
    }

    /**
     * Stores the SSID of the first entry flagged connected. If no entry is connected, or its ssid
     * is null or empty, it stores "未知" instead. Example: [A(connected=false), B(connected=true,
     * ssid="Home")] stores "Home"; an empty list stores "未知".
     */
    fun saveWifiName(list: List<WifiInfo>) {
        val info = list.firstOrNull { it.connected == true }
        val label: String = if (info?.ssid.isNullOrEmpty()) {
            "未知"
        } else {
            // The !! cannot fail here, since this branch is reached only when ssid is non-empty.
            info?.ssid!!
        }

        AppSettings.getInstance().label = label
    }

    /**
     * One observer instance, registered in initView and again on every getWifiList call.
     */
    private val wiFiObserver = object : WifiObserver {
        override fun onWifiStateChange(isOpen: Boolean) {
            // Recorded before either panel method runs, so the delayed pass in showWifiOpen sees
            // the new state.
            wifiOpen = isOpen
            if (isOpen) {
                //Wifi开启
                showWifiOpen()
            } else {
                //Wifi已关闭
                showWifiClose()
            }
        }

        // Hides the list, header and middle rows and shows the location prompt. Header taps then
        // open the placeholder detail, because there is no scanned list to pick from.
        override fun onLocationPermissionDeny() {
            wifiLoca = false
            // Ends the method quietly when the inflated layout has no ll_wifi_list.
            if(view!!.findViewById<LinearLayout>(R.id.ll_wifi_list) == null){
                return
            }
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open)!!.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list)!!.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca)!!.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_mid)!!.visibility = View.GONE

            view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.setOnClickListener {
                clickWifiNull()
            }
            view!!.findViewById<ImageView>(R.id.iv_wifi_now)!!.setOnClickListener {
                clickWifiNull()
            }
            // Tapping the prompt asks for fine location. A grant clears the flag and reloads the
            // list; a denial only shows the toast.
            view!!.findViewById<TextView>(R.id.tv_wifi_loca)!!.setOnClickListener {
                SoulPermission.getInstance()
                    .checkAndRequestPermissions(
                        Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION),
                        object : CheckRequestPermissionsListener {
                            override fun onAllPermissionOk(permissions: Array<Permission?>) {
                                wifiLoca = true
                                getWifiList()
                            }

                            override fun onPermissionDenied(permissions: Array<Permission?>) {
                                toSetting()
                            }
                        })
            }
        }

        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
        }

        // A null or empty list hides the header row and leaves the adapter untouched, so the
        // previous rows stay on screen. For a non-empty list the header shows list[0], which is
        // the first scanned entry and not necessarily the connected one.
        override fun onWiFiListChange(list: MutableList<WifiInfo>?) {
            if (list == null || list.size == 0) {
                view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.visibility = View.VISIBLE
                // The adapter takes the scan's own connected flags here. showWifiOpen later
                // overwrites them from ConnectStateHolder.
                adapterQl!!.data = list

                //保存当前Wifi名称
                saveWifiName(list)

                adapterQl!!.notifyDataSetChanged()
                // The list update above has already happened; only the header fill is skipped when
                // its views are missing.
                if(view!!.findViewById<TextView>(R.id.tv_wifi_strength) == null){
                    return
                }

                view!!.findViewById<TextView>(R.id.tv_wifi_name)!!.text =
                    list[0].ssid
                // Strength is shown as a percentage and also drives the progress bar, so a
                // strength of 72 shows "72%" and progress 72.
                view!!.findViewById<TextView>(R.id.tv_wifi_strength)!!.text =
                    list[0].strength.toString() + "%"
                view!!.findViewById<ProgressBar>(R.id.progressBar_wifi_strength)!!.progress =
                    list[0].strength
                val level = list[0].level
                // Only levels 1 to 4 reload iv_wifi_now; any other level leaves the current image
                // in place.
                when (level) {
                    1 -> Glide.with(requireActivity())
                        .load(R.mipmap.ic_wifi_signal)
                        .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now)!!)
                    2 -> Glide.with(requireActivity())
                        .load(R.mipmap.ic_wifi_signal)
                        .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now)!!)
                    3 -> Glide.with(requireActivity())
                        .load(R.mipmap.ic_wifi_signal)
                        .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now)!!)
                    4 -> Glide.with(requireActivity())
                        .load(R.mipmap.ic_wifi_signal)
                        .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now)!!)
                }

                // Both listeners capture this list, so a tap opens list[0] of the most recent
                // non-empty list.
                view!!.findViewById<ImageView>(R.id.iv_wifi_now)!!
                    .setOnClickListener {
                        clickWifi(list[0])
                    }
                view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.setOnClickListener {
                    clickWifi(list[0])
                }
            }
        }


        // Closes the GPS guide once GPS reports on. If GPS is off, or no dialog is showing,
        // nothing happens.
        fun onGpsStateChange(isOpen: Boolean) {
            if (isOpen && mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                mGpsGuideDialog!!.dismiss()
            }
        }

    }

    /**
     * Chooses the main panel from the connection state. When connected, it shows the list, the
     * connected card and the header rows. When disconnected, it shows the list with the disconnect
     * card and hides the header rows. It returns early when the view lacks rl_no_wifi or wifiOpen
     * is false.
     */
    private fun setConnectInfo(info: ConnectInfo){

       if(view!!.findViewById<RelativeLayout>(R.id.rl_no_wifi) == null){
           return
       }

        if(!wifiOpen){
           return
        }

        if (info.connected) {
            view!!.findViewById<RelativeLayout>(R.id.rl_no_wifi)!!.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open)!!.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca)!!.visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_disconnect)!!.visibility =
                View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list)!!.visibility =
                View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected)!!.visibility =
                View.VISIBLE

            view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.visibility =
                View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_mid)!!.visibility =
                View.VISIBLE

            // The placeholder name is never written, so the header keeps the name set from the
            // last scanned list.
            if(info.ssid != "unknown ssid"){
                view!!.findViewById<TextView>(R.id.tv_wifi_name)!!.text =
                    info.ssid
            }

        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_no_wifi)!!.visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected)!!.visibility = View.GONE

            view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.visibility =
                View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_mid)!!.visibility =
                View.GONE

            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open)!!.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca)!!.visibility = View.GONE

            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list)!!.visibility =
                View.VISIBLE

            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_disconnect)!!.visibility = View.VISIBLE
        }

        // Runs after the connection branch, so a denied location permission wins over both the
        // connected and disconnected layouts.
        if(!wifiLoca){
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open)!!.visibility = View.GONE

            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list)!!.visibility =
                View.GONE

            view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.visibility =
                View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_mid)!!.visibility =
                View.GONE


            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca)!!.visibility = View.VISIBLE

            view!!.findViewById<TextView>(R.id.tv_wifi_loca)!!.setOnClickListener {
                SoulPermission.getInstance()
                    .checkAndRequestPermissions(
                        Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION),
                        object : CheckRequestPermissionsListener {
                            override fun onAllPermissionOk(permissions: Array<Permission?>) {
                                wifiLoca = true
                                getWifiList()
                            }

                            override fun onPermissionDenied(permissions: Array<Permission?>) {
                                toSetting()
                            }
                        })
            }
        }
    }

    /**
     * Only one dialog exists, and show is skipped when it is already up, so repeated calls are
     * harmless.
     */
    fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog =
                GpsGuideDialog(
                    requireActivity(),
                    R.style.GpsGuideDialog
                )
        }
        if (!mGpsGuideDialog!!.isShowing) {
            mGpsGuideDialog!!.show()
        }
    }

    //定位权限确认
    fun toSetting() {
        // Shown when location is denied from the prompt. It does not open any settings screen.
        ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
    }

    /**
     * Each call creates a new WifiSwitchHelper whose switch-on callback reloads the list, so every
     * tap on an open button adds one.
     */
    private fun wifiSwitchListener() {
        WifiSwitchHelper(context, object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                getWifiList()
            }
        })
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_sxl_wifi
    }

    /**
     * The status string is only logged; any change re-runs the delayed refresh of panels and row
     * flags.
     */
    override fun connectChange(status: String) {
        Log.e("wifi connect status = ",status)
        showWifiOpen()
    }

    /**
     * Hides fl_a_container before the net-speed request.
     */
    override fun initData() {
        view!!.findViewById<FrameLayout>(R.id.fl_a_container)!!.visibility = View.GONE
        getNetSpeedData()
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy. The adapter is
     * created before WifiMonitor.register so that a list delivered to the observer finds it.
     */
    override fun initView() {

        //注册
        EventBus.getDefault().register(this)

        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            view!!.findViewById<LinearLayout>(R.id.rl_main_top)!!
        )

        adapterQl = SXLWifiAdapter(requireActivity(),this)

        // Registers directly with context!! instead of going through getWifiList's null check.
        WifiMonitor.register(context!!, wiFiObserver)

        val layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.rv_wifi_list)!!.layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_wifi_list)!!.adapter = adapterQl

        //Wifi密码
        RxUtils.doubleClick(
            view!!.findViewById<LinearLayout>(R.id.ll_password)!!,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<WifiPasswordSXLActivity>()
                }
            })

        RxUtils.doubleClick(
            view!!.findViewById<LinearLayout>(R.id.ll_rubbing_net)!!,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<SafeSpeedSXLActivity>()
                }
            })

        //网络测速
        RxUtils.doubleClick(
            view!!.findViewById<LinearLayout>(R.id.ll_net_speed)!!,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<NetSpeedSXLActivity>()
                }
            })

        //检查更新
        updateVervion()


        // finishRefresh is called right after the reload request, so the spinner stops before the
        // new list arrives. Load-more does nothing.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getWifiList()
                    refreshLayout.finishRefresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })

        // The icon spins once with a linear interpolator, and the reload starts only when the
        // animation ends, so it comes one animation length after the tap.
        RxUtils
            .doubleClick(
                view!!.findViewById<ImageView>(R.id.iv_wifi_refresh)!!,
                object : RxUtils.OnEvent {
                    override fun onEventClick() {
                        //启动动画
                        val animation = AnimationUtils.loadAnimation(
                            context,
                            R.anim.rotate_refresh
                        )
                        animation.interpolator = LinearInterpolator()
                        view!!.findViewById<ImageView>(R.id.iv_wifi_refresh)!!
                            .startAnimation(animation)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                Log.e("wifi list ","animation end")
                                getWifiList()
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                    }
                })

    }

    /**
     * Unregistering from EventBus and cancelling updateJob stops event delivery and any pending
     * version check once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        updateJob?.cancel()
    }

    private fun getNetSpeedData() {
    }


    /**
     * Delivered on the main thread; only "update_net_speed" is handled and any other message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        when (messageWrap.message) {
            "update_net_speed" -> getNetSpeedData()
        }
    }


    /**
     * Shows the Wi-Fi-off panel, hides every other panel and binds both open buttons to the same
     * enable sequence. It returns at once when the view has no rl_wifi_connected.
     */
    fun showWifiClose() {
        if(view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected) == null){
            return
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected)!!.visibility = View.GONE

        view!!.findViewById<LinearLayout>(R.id.ll_xh)!!.visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_mid)!!.visibility = View.GONE

        view!!.findViewById<RelativeLayout>(R.id.rl_wifi_disconnect)!!.visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_wifi_list)!!.visibility = View.GONE

        view!!.findViewById<RelativeLayout>(R.id.rl_no_wifi)!!.visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open)!!.visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca)!!.visibility = View.GONE


        RxUtils.doubleClick(
            view!!.findViewById<TextView>(R.id.tv_wifi_open)!!,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    //开启Wifi
                    // The switch listener is set up before Wi-Fi is enabled, so the switch-on
                    // event can trigger the list reload.
                    wifiSwitchListener()
                    // The safe cast means a missing context or service skips setWifiEnabled
                    // instead of throwing.
                    val mWifiManager =
                        getContext()?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    mWifiManager?.setWifiEnabled(true)
                }
            })

        RxUtils.doubleClick(
            view!!.findViewById<TextView>(R.id.tv_wifi_open2)!!,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    //开启Wifi
                    wifiSwitchListener()
                    val mWifiManager =
                        getContext()?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    mWifiManager?.setWifiEnabled(true)
                }
            })
    }

    /**
     * Besides choosing the panel, the delayed pass keeps the rows' connected flags in step with
     * the live connection.
     */
    fun showWifiOpen() {

        // The work runs half a second later on the main thread, and the connection state is read
        // when it runs, not when this method is called. Several quick calls each post their own
        // pass. A pass that runs after the view is gone does nothing.
        Handler(Looper.getMainLooper()).postDelayed({
            if (view == null) return@postDelayed
            val connectInfo = ConnectStateHolder.getConnectInfo()
            setConnectInfo(connectInfo)
            val adapter = adapterQl ?: return@postDelayed
            val list = adapter.data
            for (item in list) {
                // When not connected, every row is cleared and the SSID comparison is skipped.
                if (connectInfo.connected == false) {
                    item.connected = false
                    continue
                }
                var isCon = false
                val ssid = connectInfo.ssid
                // An empty or null connected SSID marks every row as not connected.
                if (ssid.isNullOrEmpty()) {
                    isCon = false
                } else {
                    // Quotes are stripped before comparing, so a connected SSID of "\"Home\""
                    // matches a row whose ssid is "Home".
                    isCon = ssid.replace("\"", "") == item.ssid
                }
                item.connected = isCon
            }
            // Runs after the rewrite, so the stored label follows the live connection rather than
            // the scan's flags.
            saveWifiName(list)
            adapter.notifyDataSetChanged()
        }, 500L)
    }

    /**
     * Holds the last dialog shown; each newer version found replaces it.
     */
    var versionDialogQl: UpdateDialogSXL? = null
    /**
     * Runs on the main dispatcher, and its Job is kept in updateJob. Any exception from the request
     * or the parsing is swallowed, so no dialog appears.
     */
    fun updateVervion() {

        // Every field is fixed except the channel, which is read from the activity.
        val request = SXLUpdateRequest().apply {
            appSource = "sxlwf"
            channelName = ChannelUtil.getChannel(requireActivity())
            configKey = "version_message_info"
        }

        // The scope is not tied to the fragment's lifecycle; cancelling updateJob in onDestroy is
        // what stops it.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val bean = RetrofitClient(1)
                    .getService()
                    .getUpdate(request)

                // A dialog appears only if all of these hold: code is 200, data is present,
                // configValue is non-empty and parses, status is 1, versionId is set, and isUpdata
                // accepts the current version name against versionId.
                if (bean.code == 200 && bean.data != null) {
                    val data = bean.data!!
                    if (!data.configValue.isNullOrEmpty()) {
                        // configValue is a JSON string parsed into SXLUpdateInfoBean; malformed
                        // JSON throws and ends in the empty catch below.
                        val response =
                            Gson().fromJson(data.configValue, SXLUpdateInfoBean::class.java)
                        if (data.status == 1 && response != null && response.versionId != null) {
                            //当前版本
                            val versionName = AppUtils.getAppVersionName()
                            if (AppSizeUtils.isUpdata(versionName, response.versionId!!)) {
                                versionDialogQl = UpdateDialogSXL(
                                    requireActivity(), response.versionId,
                                    response.versionBody,
                                    response.downloadUrl,
                                    response.mustUpdate
                                )
                                versionDialogQl!!.show()
                            }
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }
    }
}
