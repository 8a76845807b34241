/*
 * Builds a settings screen whose rows open other screens, web pages or confirmation dialogs, each
 * wired through RxUtils.doubleClick. The update row sends a request through the view model, and
 * startObserve handles the reply by parsing its JSON config into version info, then shows either
 * an update dialog or a toast. The revocation flow and the two-step account removal flow share
 * mHandler and mGoUnlockTask. After confirmation, each flow posts the task with a 3000 ms delay,
 * and the task clears the stored agreement flag and pops every activity. The push checkbox reads
 * AppSettings.isPersonPush on setup and writes it back on every toggle.
 */
package com.xt.wifi.intelligence.ui.mine

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import app.settings.AgreementStore
import app.settings.AppSettings

import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.bean.SXLUpdateBean
import com.xt.wifi.intelligence.bean.SXLUpdateInfoBean
import com.xt.wifi.intelligence.bean.SXLUpdateRequest
import com.xt.wifi.intelligence.dialog.DeleteDialogSXL
import com.xt.wifi.intelligence.dialog.DeleteUserDialogSXL
import com.xt.wifi.intelligence.dialog.UpdateDialogSXL
import com.xt.wifi.intelligence.ui.base.BaseVMKLFragment
import com.xt.wifi.intelligence.ui.web.WebHelperTT
import com.xt.wifi.intelligence.util.ActivityUtil
import com.xt.wifi.intelligence.util.AppSizeUtils
import com.xt.wifi.intelligence.util.AppUtils
import com.xt.wifi.intelligence.util.ChannelUtil
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil
import com.xt.wifi.intelligence.util.ToastUtils
import com.xt.wifi.intelligence.viewmodel.MainViewModel

import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineSXLFragment : BaseVMKLFragment<MainViewModel>() {

    override fun setLayoutResId() = R.layout.fragment_mine

    /**
     * Dialogs are created on first tap and then reused, so each later tap shows the same instance
     * with its listener set again.
     */
    private var deleteUserDialog: DeleteUserDialogSXL? = null
    private var unRegistAccountDialogQl: DeleteDialogSXL? = null
    private var unRegistAccountDialogTwoQl: DeleteDialogSXL? = null
    private var versionDialogQl: UpdateDialogSXL? = null

    /**
     * Posting through a main-looper handler makes the delayed exit task run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mGoUnlockTask = Runnable {
        // Clearing every pending callback first means the task runs only once. For example, if
        // both exit dialogs were confirmed, two posts are queued, and the first run removes the
        // second.
        mHandler.removeCallbacksAndMessages(null)
        // The agreement flag is reset to false before ActivityUtil pops every activity it tracks.
        AgreementStore.setAgreementAccepted(false)
        ActivityUtil.getInstance().popAllActivity()
    }

    override fun initView() {
        // An analytics event is recorded each time initView runs.
        MobclickAgent.onEvent(requireActivity(), "setting")
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(requireActivity())

        requireView().findViewById<TextView>(R.id.tv_title).text = "设置"
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        // Every row uses RxUtils.doubleClick, which delivers taps to onEventClick.
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_about), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "gywm")
                startActivity<AboutUsSXLActivity>()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_ys), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // The web page is selected by the key "privacy_agreement", and the third argument
                // is its title. The user agreement row below follows the same pattern.
                WebHelperTT.showWeb(
                    requireActivity(), "privacy_agreement", "隐私政策"
                )
            }
        })
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_user), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(requireActivity(), "user_agreement", "用户协议")
            }
        })
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_fb), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjfk")
                startActivity<FeedbackSXLActivity>()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_update), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "jcgx")

                // The request carries an app source, a channel from ChannelUtil and a config key.
                // The reply does not return here; it arrives on updateLiveData and is handled in
                // startObserve.
                val bean = SXLUpdateRequest()
                bean.appSource = "sxlwf"
                bean.channelName = ChannelUtil.getChannel(requireActivity())
                bean.configKey = "version_message_info";//版本更新信息
                mViewModel.checkUpdate(bean)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_delete), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // The first step uses mode 0. Agreeing does not exit; it opens the mode 1 dialog
                // in showUnRegistAccoutTwo.
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl =
                        DeleteDialogSXL(requireActivity(), 0)
                }
                // The listener is replaced on every tap, so only the latest agree handler is
                // attached.
                unRegistAccountDialogQl!!.setSurekListen(object : DeleteDialogSXL.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialogQl!!.show()

            }
        })
        RxUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_delete_user),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialogSXL(requireActivity())
                    }
                    deleteUserDialog!!.setSureListen(object :
                        DeleteUserDialogSXL.OnClickListen {
                        // Confirming shows a toast and schedules mGoUnlockTask after 3000 ms.
                        // Repeated confirmations queue extra posts, and the task's
                        // removeCallbacksAndMessages drops them.
                        override fun onClickSure() {
                            Toast.makeText(
                                requireActivity(),
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            mHandler.postDelayed(mGoUnlockTask, 3000)
                        }
                    })
                    deleteUserDialog!!.show()
                }
            })
        // Sets the stored value before the listener is attached, so this initial assignment is not
        // written back to AppSettings.
        requireView().findViewById<CheckBox>(R.id.cb_switch).isChecked =
            AppSettings.getInstance().isPersonPush
        // The listener is attached after the initial state is set, so from here each toggle writes
        // isChecked straight to AppSettings.
        requireView().findViewById<CheckBox>(R.id.cb_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                AppSettings.getInstance().isPersonPush = isChecked
            }
    }

    /**
     * 提示注销账号二次验证弹窗
     */
    fun showUnRegistAccoutTwo() {
        // The second step uses mode 1 with the same lazy creation and reuse as the first dialog.
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl =
                DeleteDialogSXL(requireActivity(), 1)
        }
        unRegistAccountDialogTwoQl!!.setSurekListen(object : DeleteDialogSXL.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // This uses the same 3000 ms delayed exit as the revocation flow.
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    override fun initData() {
    }

    override fun initVM(): MainViewModel? {
        // The view model comes from Koin's getViewModel, scoped to this fragment.
        return getViewModel<MainViewModel>()
    }

    override fun startObserve() {
        // The observer is tied to this fragment's lifecycle. Each emitted update reply is handled
        // here.
        mViewModel.updateLiveData.observe(this, object : Observer<SXLUpdateBean?> {
            override fun onChanged(bean: SXLUpdateBean?) {
                // The bean is asserted non-null, and configValue is parsed as JSON before status
                // is checked.
                val beanData =
                    Gson().fromJson<SXLUpdateInfoBean>(bean!!.configValue, SXLUpdateInfoBean::class.java)
                // Only status 1 goes on to the version comparison. Any other status shows the
                // up-to-date toast.
                if (bean.status == 1) {
                    // With status 1, a null parse result or a null versionId shows nothing at all.
                    if (beanData != null && beanData.versionId != null) {
                        // The installed version name is compared with versionId. When isUpdata
                        // returns true, a new update dialog is built; otherwise the up-to-date
                        // toast is shown.
                        if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), beanData.versionId!!)) {
                            // The body, URL and mustUpdate values are asserted non-null, and each
                            // result replaces the previous versionDialogQl.
                            versionDialogQl = UpdateDialogSXL(
                                requireActivity(),
                                beanData.versionId!!,
                                beanData.versionBody!!,
                                beanData.downloadUrl!!,
                                beanData.mustUpdate!!
                            )
                            versionDialogQl!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            }
        })

    }


}
