/*
 * Forwards a feedback bean to the remote data source and returns its ResultData unchanged, adding
 * no handling of its own.
 */
package app.repo

import app.repo.datasource.RemoteDataSource
import com.xt.wifi.intelligence.bean.SXLFeedbackBean
import com.xt.wifi.intelligence.bean.base.ResultData

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {

    suspend fun sendFeedback(bean: SXLFeedbackBean): ResultData<String> {
        return feedbackRemoteDataSource.feedback(bean)
    }

}
