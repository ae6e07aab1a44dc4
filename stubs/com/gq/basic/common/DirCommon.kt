// Stand-in for the host's base library (com.gq.basic), which the host provides at run time and no
// registry serves: folders under the application's files and cache directories, made on demand.
package com.gq.basic.common

import com.lk.plugin.common.AppContextX
import java.io.File

object DirCommon {
    fun getFilesDirFile(name: String): File = File(AppContextX.application.filesDir, name).apply { mkdirs() }

    fun getCacheDirFile(name: String): File = File(AppContextX.application.cacheDir, name).apply { mkdirs() }
}
