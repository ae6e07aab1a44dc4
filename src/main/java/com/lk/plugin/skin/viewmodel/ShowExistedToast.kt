package com.lk.plugin.skin.viewmodel

import com.lannoro.plugin.skin.res.R
import com.gq.basic.common.ToastCommon
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.PlAppData
import com.lk.plugin.extensions.getText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showExistedToast(plAppData: PlAppData) {
    // Showing a toast needs a Looper: the main thread's shows it without blocking the caller
    withContext(Dispatchers.Main) {
        ToastCommon.showCenterToast("${plAppData.appLabel}${PluginContextX.getText(R.string.pl_existed)}")
    }
}
