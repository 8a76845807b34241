/*
 * Koin definitions that wire the screens to their data: viewModelModule builds the two view
 * models, and repositoryModule holds the data source and repositories as singletons. allModules
 * lists both, and they must be loaded together, because each view model's get() is resolved from
 * the repository module.
 */
package app.wifi.core.data.di

import app.repo.FeedbackRepository
import app.repo.MainRepository
import app.repo.datasource.RemoteDataSource
import com.xt.wifi.intelligence.viewmodel.FeedbackViewModel
import com.xt.wifi.intelligence.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * ViewModel 注入模块
 */
private val viewModelModule = module {
    // get() resolves each constructor argument from the loaded Koin modules.
    viewModel { FeedbackViewModel(get()) }
    viewModel { MainViewModel(get()) }
}

/**
 * 数据源与仓库注入模块（单例）
 */
private val repositoryModule = module {
    // single keeps one shared instance, created on first request.
    single { RemoteDataSource() }
    single { FeedbackRepository(get()) }
    single { MainRepository(get()) }
}

/**
 * 全部注入模块
 */
internal val allModules = listOf(viewModelModule, repositoryModule)
