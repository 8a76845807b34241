/*
 * Sends feedback and update-check requests over Retrofit and turns each reply into a ResultData.
 * The entry points feedback and getUpdateStatus pass the matching worker method to safeApiCall as
 * its call lambda. Each worker builds a fresh RetrofitClient service for that single request.
 */
package app.repo.datasource

import com.xt.wifi.intelligence.bean.SXLFeedbackBean
import com.xt.wifi.intelligence.bean.SXLUpdateBean
import com.xt.wifi.intelligence.bean.SXLUpdateRequest
import com.xt.wifi.intelligence.bean.base.ResultData
import com.xt.wifi.intelligence.net.RetrofitClient
import com.xt.wifi.intelligence.util.safeApiCall
import java.io.IOException

class RemoteDataSource {
    suspend fun feedback(bean: SXLFeedbackBean): ResultData<String> {
        return safeApiCall(
            call = { requestFeedback(bean) },
        )
    }

    suspend fun requestFeedback(bean: SXLFeedbackBean): ResultData<String> {
        val response = RetrofitClient(1).getService().getFeedResult(bean)

        // Only a code of exactly 200 counts as success, so any other code, including other 2xx
        // values, becomes an Error carrying the server's message.
        if (response.code == 200) return ResultData.Success(response.data)
        return ResultData.Error(IOException("Failed to get feedback" + response.message))
    }

    suspend fun getUpdateStatus(bean: SXLUpdateRequest): ResultData<SXLUpdateBean?> {
        return safeApiCall(
            call = { updateStatus(bean) },
        )
    }

    suspend fun updateStatus(bean: SXLUpdateRequest): ResultData<SXLUpdateBean> {
        val response = RetrofitClient(1).getService()
            .getUpdate(bean)

        if (response.code == 200) return ResultData.Success(response.data)
        return ResultData.Error(IOException("Failed to " + response.message))
    }
}
