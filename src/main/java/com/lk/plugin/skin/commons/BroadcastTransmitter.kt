/*
 * Sends broadcasts through AppContextX.application. One helper tells the receiving app whether the
 * SDK map shows a Home button.
 */
package com.lk.plugin.skin.commons

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import com.lk.plugin.common.AppContextX
import com.lk.plugin.extensions.toInt

@SuppressLint("StaticFieldLeak")
object BroadcastTransmitter {

    /**
     *  发送SDK地图是否显示Home按钮，广播给高德地图
     */
    fun sendSDKMapIsHomeBtn(bool:Boolean){
        Log.d("插件","发送：SDK地图是否显示Home按钮: $bool")

        sendBroadcast(Intent().apply {
            action = LannoroAutoNaviBroadcastRecv
            putExtra("KEY_TYPE",10002)
            putExtra("EXTRA_STATE", 1)
            // STYLE carries the negated flag, converted through toInt.
            putExtra("STYLE", (!bool).toInt())
        })
    }

    fun sendBroadcast(intent: Intent){
        AppContextX.application.sendBroadcast(intent)
    }
}
