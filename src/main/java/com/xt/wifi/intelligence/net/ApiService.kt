/*
 * Retrofit service for the app's server: feedback submission and the update config. Both POST a
 * Gson-encoded body and return a BaseResponse; as suspend functions they must run inside a
 * coroutine.
 */
package com.xt.wifi.intelligence.net

import com.xt.wifi.intelligence.bean.SXLFeedbackBean
import com.xt.wifi.intelligence.bean.SXLUpdateBean
import com.xt.wifi.intelligence.bean.SXLUpdateRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: SXLFeedbackBean): BaseResponse<String>

    @POST("api/config")
    suspend fun getUpdate(@Body bean: SXLUpdateRequest): BaseResponse<SXLUpdateBean>
}
