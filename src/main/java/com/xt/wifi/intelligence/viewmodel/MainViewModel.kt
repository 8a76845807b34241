/*
 * Asks the repository for update info on the IO dispatcher, then either publishes the update bean
 * to observers or shows a toast on the launch context.
 */
package com.xt.wifi.intelligence.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repo.MainRepository
import com.xt.wifi.intelligence.bean.SXLUpdateBean
import com.xt.wifi.intelligence.bean.SXLUpdateRequest
import com.xt.wifi.intelligence.bean.base.ResultData
import com.xt.wifi.intelligence.util.ToastUtils
import com.xt.wifi.intelligence.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {
    val updateLiveData = MutableLiveData<SXLUpdateBean>()

    fun checkUpdate(body: SXLUpdateRequest) =
        launchUI {
            val data = withContext(Dispatchers.IO) {
                mainRepository.getUpdate(body)
            }
            // Every non-Success result, including a failed request, gets the same up-to-date toast
            // rather than an error.
            if (data is ResultData.Success) {
                updateLiveData.value = data.data
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        }
}
