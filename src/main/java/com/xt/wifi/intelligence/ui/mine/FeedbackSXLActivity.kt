/*
 * Feedback form. The submit button checks the text and asks FeedbackViewModel, obtained from Koin,
 * to send it. The view model's feedbackLiveData then shows a toast and closes the screen.
 * BaseVMKLActivity runs initVM and startObserve before initView, so the observer exists before any
 * submit.
 */
package com.xt.wifi.intelligence.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.bean.SXLFeedbackBean
import com.xt.wifi.intelligence.ui.base.BaseVMKLActivity
import com.xt.wifi.intelligence.util.AppUtils
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil
import com.xt.wifi.intelligence.util.ToastUtils
import com.xt.wifi.intelligence.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackSXLActivity : BaseVMKLActivity<FeedbackViewModel>() {

    override fun setLayoutId(): Int {
        return R.layout.activity_sxl_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
                // Blank or whitespace-only content never reaches the view model.
                if (content.isEmpty()) {
                    ToastUtils.showShort("请输入反馈内容")
                    return
                }
                mViewModel.getFeedback(SXLFeedbackBean().apply {
                    this.content = content
                    // Contact may be empty; only the content is required.
                    contactInformation = findViewById<EditText>(R.id.et_contact).text.toString().trim()
                    appVersion = AppUtils.getAppVersionName()
                    // A fixed source tag sent with every feedback.
                    appSource = "sxlwf"
                })
            }
        })
    }

    override fun initData() {
    }

    /**
     * Observed with this activity as lifecycle owner, so values arrive only while it is active.
     */
    override fun startObserve() {
        // The view model posts only a successful send.
        mViewModel.feedbackLiveData.observe(this) {
            ToastUtils.showShort("提交成功，感谢您的反馈")
            finish()
        }
    }

    override fun initVM(): FeedbackViewModel {
        // Resolved by Koin from viewModelModule, which builds it with a dependency from the loaded
        // modules.
        return getViewModel<FeedbackViewModel>()
    }
}
