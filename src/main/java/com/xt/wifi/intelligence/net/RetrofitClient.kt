/*
 * Builds the ApiService for the server at baseUrl, with Gson conversion.
 */
package com.xt.wifi.intelligence.net

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of the app's server; every caller passes type 1, the one server there is.
 */
class RetrofitClient(type: Int) {

    companion object {
        /** Address of the app's server (the stub server in stubs/ on this machine). */
        @JvmField
        var baseUrl = "http://127.0.0.1:8080/"
    }

    /**
     * A new Retrofit is built on each call and reads baseUrl at that point, so a changed baseUrl
     * applies to later calls; Retrofit requires it to end in a slash.
     */
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
