/*
 * Gives subclass view models one helper for lifecycle-bound coroutines.
 */
package com.xt.wifi.intelligence.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel: ViewModel() {

    /**
     * Runs on viewModelScope, so clearing the view model cancels the block.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        block()
    }
}
