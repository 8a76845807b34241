/*
 * Sealed result type: Success wraps data, Error wraps an exception, ErrorMessage wraps a plain
 * string.
 */
package com.xt.wifi.intelligence.bean.base

/**
 * <pre>
 * desc: ResultData
 * </pre>
 */
sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: java.lang.Exception) : ResultData<Nothing>()

    data class ErrorMessage(val message : String) : ResultData<Nothing>()

    override fun toString(): String {
        /**
         * Being sealed, the when needs no else branch; ErrorMessage prints only its bare message.
         */
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }


}
