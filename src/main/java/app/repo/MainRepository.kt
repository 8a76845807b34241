/*
 * Passes an update request straight to the remote data source and returns its ResultData, nullable
 * update bean included, without further processing.
 */
package app.repo

import app.repo.datasource.RemoteDataSource
import com.xt.wifi.intelligence.bean.SXLUpdateBean
import com.xt.wifi.intelligence.bean.SXLUpdateRequest
import com.xt.wifi.intelligence.bean.base.ResultData

class MainRepository(private val mainDatasource: RemoteDataSource) {

    suspend fun getUpdate(bean: SXLUpdateRequest): ResultData<SXLUpdateBean?> {
        return mainDatasource.getUpdateStatus(bean)
    }

}
