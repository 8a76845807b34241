/*
 * A settings screen. initView binds each row to an analytics event, a web page, another screen, an
 * update check or one of two account-removal flows, and loads the push checkbox from AppSettings.
 * An update check sends a request through the view model, and startObserve handles the reply by
 * parsing its JSON and comparing versions to choose between an update dialog and a toast. Both
 * removal flows end by posting mGoUnlockTask to mHandler after 3000 ms. The dialogs are kept in
 * fields and reused across clicks, except the update dialog, which is rebuilt for each positive
 * reply.
 */
package com.xt.wifi.intelligence.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.bean.SXLUpdateBean
import com.xt.wifi.intelligence.bean.SXLUpdateInfoBean
import com.xt.wifi.intelligence.bean.SXLUpdateRequest
import com.xt.wifi.intelligence.dialog.DeleteDialogSXL
import com.xt.wifi.intelligence.dialog.DeleteUserDialogSXL
import com.xt.wifi.intelligence.dialog.UpdateDialogSXL
import com.xt.wifi.intelligence.ui.base.BaseVMKLActivity
import com.xt.wifi.intelligence.ui.web.WebHelperTT
import com.xt.wifi.intelligence.util.ActivityUtil
import com.xt.wifi.intelligence.util.AppSizeUtils
import com.xt.wifi.intelligence.util.AppUtils
import com.xt.wifi.intelligence.util.ChannelUtil
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil
import com.xt.wifi.intelligence.util.ToastUtils
import com.xt.wifi.intelligence.viewmodel.MainViewModel
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.settings.AppSettings
import app.settings.AgreementStore

class MineSXLActivity : BaseVMKLActivity<MainViewModel>(){

    /**
     * Replaced by a new dialog on each reply that reports a newer version, so it holds only the
     * latest one.
     */
    var versionDialogQl: UpdateDialogSXL? = null
    /**
     * First confirmation step of account removal, built with 0 on first click and reused
     * afterwards.
     */
    var unRegistAccountDialogQl: DeleteDialogSXL? = null
    /**
     * Second confirmation step, built with 1 by showUnRegistAccoutTwo and reused afterwards.
     */
    var unRegistAccountDialogTwoQl: DeleteDialogSXL? = null
    var deleteUserDialog: DeleteUserDialogSXL? = null
    /**
     * Bound to the main looper so the delayed exit task runs on the UI thread, and shared by both
     * removal flows so the task can cancel every pending post at once.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int {
        return R.layout.activity_sxl_mine
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineSXLActivity, "gywm")
                this@MineSXLActivity.startActivity<AboutUsSXLActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineSXLActivity, "privacy_agreement", "隐私政策")
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineSXLActivity, "user_agreement", "用户协议")
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_fb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineSXLActivity, "yjfk")
                this@MineSXLActivity.startActivity<FeedbackSXLActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineSXLActivity, "jcgx")
                // The reply does not come back here: it arrives through updateLiveData, which
                // startObserve handles.
                val updateRequest = SXLUpdateRequest().apply {
                    appSource = "sxlwf"
                    channelName = ChannelUtil.getChannel(this@MineSXLActivity)
                    configKey = "version_message_info"
                }
                mViewModel.checkUpdate(
                    updateRequest
                )
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl =
                        DeleteDialogSXL(this@MineSXLActivity, 0)
                }
                // The listener is set again on each click, replacing the previous one; agreeing
                // opens the second confirmation dialog instead of acting directly.
                unRegistAccountDialogQl!!.setSurekListen(object : DeleteDialogSXL.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialogQl!!.show()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogSXL(this@MineSXLActivity)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialogSXL.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@MineSXLActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // The 3000 ms delay matches the "3s" in the toast; repeated confirmations
                        // post the task more than once, but the first run clears the rest.
                        mHandler.postDelayed(mGoUnlockTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back through SwitchCheckedListener.
        findViewById<CheckBox>(R.id.cb_switch).isChecked =
            AppSettings.getInstance().isPersonPush
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener(SwitchCheckedListener)
    }

    // Resets the agreement flag and closes every open activity.
    val mGoUnlockTask = Runnable {
        // Drops any other pending posts on this handler, such as a second copy of this task, so
        // the teardown runs once.
        mHandler.removeCallbacksAndMessages(null)
        AgreementStore.setAgreementAccepted(false)
        ActivityUtil.getInstance().popAllActivity();
    }

    /**
     * Reached only from the first dialog's agree callback; confirming here schedules the same exit
     * task as the revoke flow.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl =
                DeleteDialogSXL(this, 1)
        }
        unRegistAccountDialogTwoQl!!.setSurekListen(object : DeleteDialogSXL.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@MineSXLActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    override fun initData() {

    }

    /**
     * The activity is the lifecycle owner, so replies are delivered only while it is started and
     * the observer is dropped when it is destroyed.
     */
    override fun startObserve() {
        mViewModel.updateLiveData.observe(
            this,
            object : Observer<SXLUpdateBean> {
                override fun onChanged(updateBean: SXLUpdateBean) {
                    // Parsing happens before the status check, and Gson yields null for null or
                    // empty JSON, which is why updateInfoBean is nullable.
                    val updateInfoBean: SXLUpdateInfoBean? = Gson().fromJson(
                        updateBean.configValue,
                        SXLUpdateInfoBean::class.java
                    )
                    // Any status other than 1 is treated as "no update". With status 1 but a null
                    // body or versionId, nothing is shown at all.
                    if (updateBean.status == 1) {
                        if (updateInfoBean != null && updateInfoBean.versionId != null) {
                            // Compares the installed version name with the server's versionId;
                            // only a positive result leads to the dialog.
                            if (AppSizeUtils.isUpdata(
                                    AppUtils.getAppVersionName(),
                                    updateInfoBean.versionId!!
                                )
                            ) {
                                // versionBody, downloadUrl and mustUpdate must be present in the
                                // JSON whenever versionId is, since each is forced non-null here.
                                versionDialogQl = UpdateDialogSXL(
                                    this@MineSXLActivity,
                                    updateInfoBean.versionId!!,
                                    updateInfoBean.versionBody!!,
                                    updateInfoBean.downloadUrl!!,
                                    updateInfoBean.mustUpdate!!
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

    /**
     * The view model instance is obtained from Koin's getViewModel.
     */
    override fun initVM(): MainViewModel {
        return getViewModel<MainViewModel>()
    }
}
