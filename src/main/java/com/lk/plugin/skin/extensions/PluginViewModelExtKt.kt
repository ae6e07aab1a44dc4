/*
 * Extensions on PluginViewModel that turn images into files on the IO dispatcher. One resolves a
 * drawable resource, trying plugin resources before host resources, and writes it as WEBP at
 * quality 100 under the files directory. The other renders a WeatherState to a PNG in the cache
 * directory, then broadcasts the weather fields together with that PNG's absolute path.
 */
package com.lk.plugin.skin.extensions

import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewModelScope
import com.lk.plugin.common.AppContextX
import com.gq.basic.common.DirCommon
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.skin.commons.GdWeather
import com.lk.plugin.skin.states.WeatherState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 保存插件默认的桌面背景图到本地路径中
 * @param defaultResId 插件背景默认图的id
 * @param picName 图片储存名称
 */
fun PluginViewModel.saveDefaultWallpaperPathToLocal(
    @DrawableRes defaultResId: Int,
    picName: String = "default_wallpaper.webp"
) {
    // Launched in viewModelScope without being awaited, so the caller returns at once and the
    // write is cancelled if the view model is cleared.
    viewModelScope.launch(Dispatchers.IO) {
        val folder = DirCommon.getFilesDirFile("default_wallpaper")
        val file = File(folder, picName)

        // 先从插件资源中取，取不到再从宿主资源中取
        val drawable = try {
            ResourcesCompat.getDrawable(PluginContextX.pluginResources, defaultResId, null)
        } catch (e: Exception) {
            // Host resources are used only when the plugin lookup throws; a null from the plugin
            // side does not fall back.
            ResourcesCompat.getDrawable(PluginContextX.hostResources, defaultResId, null)
        }
        // A null drawable means nothing is written; otherwise any existing file with the same name
        // is overwritten.
        drawable
            ?.toBitmap()
            ?.let { bitmap -> FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it) } }
    }
}

/**
 * 发送广播给组件
 */
suspend fun PluginViewModel.sendBroadcastWeather(weatherState: WeatherState) {
    // Suspends the caller until the PNG write and the broadcast have both finished.
    withContext(Dispatchers.IO) {
        val bitmap = GdWeather.getImageBitmap(weatherState)

        val cacheFolder = DirCommon.getCacheDirFile("weather_pic")
        // Fixed name, so each call replaces the previous weather image.
        val picFile = File(cacheFolder, "weather_pic.png")
        var out: FileOutputStream? = null
        // Write failures are swallowed here, and the broadcast below is still sent with this path.
        try {
            out = picFile.outputStream()
            bitmap.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            try {
                out?.close()
            } catch (e: Exception) {
            }
        }

        val intent = Intent("com.vis.skin.action.weather.update").apply {
            putExtra("weather", weatherState.weather)
            putExtra("airTemperature", weatherState.airTemperature)
            putExtra("humidity", weatherState.humidity)
            putExtra("windpower", weatherState.windpower)
            putExtra("winddirection", weatherState.winddirection)
            putExtra("code", weatherState.code)
            putExtra("weatherBitmapPath", picFile.absolutePath)
        }
        // Receivers read the extras by these exact keys.
        AppContextX.application.sendBroadcast(intent)
    }
}
