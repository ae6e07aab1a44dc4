package com.lk.plugin.skin.viewmodel

import android.os.Looper
import com.lannoro.plugin.skin.res.R
import com.gq.basic.common.ToastCommon
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.PlAppData
import com.lk.plugin.extensions.getText

suspend fun showExistedToast(plAppData: PlAppData) {
    // Showing a toast needs a Looper on the current thread
    val ownLooper = Looper.myLooper() == null
    if (ownLooper) Looper.prepare()
    ToastCommon.showCenterToast("${plAppData.appLabel}${PluginContextX.getText(R.string.pl_existed)}")
    // A Looper prepared here runs this thread's message queue so the toast is shown, and blocks
    // until it quits; a thread that already loops, such as the main thread, shows it by itself.
    if (ownLooper) Looper.loop()
}
