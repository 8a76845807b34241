/*
 * Sends feedback through the repository on the IO dispatcher and posts the returned string to
 * feedbackLiveData; each call returns the Job from launchUI.
 */
package com.xt.wifi.intelligence.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repo.FeedbackRepository
import com.xt.wifi.intelligence.bean.SXLFeedbackBean
import com.xt.wifi.intelligence.bean.base.ResultData
import com.xt.wifi.intelligence.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackLiveData = MutableLiveData<String>()

    fun getFeedback(beanQl: SXLFeedbackBean) =
        launchUI {
            val data = withContext(Dispatchers.IO) {
                feedbackRepository.sendFeedback(beanQl)
            }
            // Any non-Success result leaves the LiveData untouched, so observers see nothing on
            // failure.
            if (data is ResultData.Success) {
                feedbackLiveData.value = data.data
            }
        }
}
