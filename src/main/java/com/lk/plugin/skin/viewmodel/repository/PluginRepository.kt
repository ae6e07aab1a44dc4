/*
 * Fetches weather for a city code over HTTP on the IO dispatcher and parses the reply into a
 * JsonObject, or null when any step throws.
 */
package com.lk.plugin.skin.viewmodel.repository

import com.lk.plugin.common.GsonCommon
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class PluginRepository {

    /**
     * Built on first use, then shared by every call on this instance.
     */
    private val okhttpClient by lazy {
        OkHttpClient.Builder().build()
    }

    suspend fun queryGaoDeWeather(cityCode: String, extensions: String): JsonObject? {
        return withContext(Dispatchers.IO) {
            try {
                val params = "key=YOUR_AMAP_API_KEY&city=$cityCode&extensions=$extensions&output=JSON"
                // The service's base address is a setting, so a run can point it at a local server.
                val baseUrl = System.getProperty(BASE_URL_SETTING) ?: "https://restapi.amap.com"
                val url = "$baseUrl/v3/weather/weatherInfo?$params"
                val request: Request = Request.Builder().url(url)
                    .get()
                    .build()
                val response = okhttpClient.newCall(request).execute()
                // A missing body becomes an empty string, which Gson parses to null instead of
                // throwing.
                val string = response?.body?.string() ?: ""
                GsonCommon.gson.fromJson(string, JsonObject::class.java)
            } catch (e: Exception) {
                // Network and parse failures all yield null, the same result as an empty reply.
                null
            }
        }
    }

    companion object {
        /**
         * Read on every call, so a change applies to the next request.
         */
        const val BASE_URL_SETTING = "plugin.weather.baseUrl"
    }
}
