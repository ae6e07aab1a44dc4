/*
 * Writes an app's logo bitmap as a PNG named after its package into the shared logo directory and
 * returns the file's absolute path, or an empty string if opening or writing throws.
 */
package com.lk.plugin.skin.viewmodel

import android.graphics.Bitmap
import com.lk.plugin.common.ClsNameConstants
import java.io.File
import java.io.FileOutputStream

/**
 *保存appLogo到本地的挂起函数
 */
class AppLogoSaver(
    private val pkgName: String,
    private val logo: Bitmap?
) {
    /**
     * 执行保存logo到本地的操作，返回logo在本地的路径字符串
     */
    suspend fun save(): String {
        val myIcon = File(ClsNameConstants.appLogoLocalPath, "$pkgName.png")
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(myIcon)
            logo?.compress(Bitmap.CompressFormat.PNG, 100, fos)
            myIcon.absolutePath
        } catch (e: Exception) {
            ""
        } finally {
            // Runs after the return value is chosen, so the stream is closed on both success and
            // failure.
            fos?.close()
        }
    }

}
