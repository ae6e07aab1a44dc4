/*
 * Turns three broadcasts into shared flows tied to a lifecycle owner. onStart stores the owner's
 * coroutine scope and registers one receiver on the plugin application for all three actions.
 * onStop clears the scope and unregisters the receiver, so each start must be paired with a stop.
 * For each matching broadcast, the receiver launches an emit in the stored scope. Events that
 * arrive while the scope is null are dropped. The flows are built with no replay, so an event
 * emitted while nothing collects is lost.
 */
package com.lk.plugin.skin.commons

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Network
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lk.plugin.common.PluginContextX
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BroadcastCommon : DefaultLifecycleObserver{

    /**
     * 高德地图Home按钮点击
     * emit 点击的时间戳
     */
    val mapGdHomeClickFlow = MutableSharedFlow<Int>()

    /**
     * 系统Home按钮点击
     * emit 点击的时间戳
     */
    val sysHomeKeyClickFlow = MutableSharedFlow<Int>()

    /**
     * 网络变化
     */
    val netStatChangeFlow = MutableSharedFlow<Network?>()

    /**
     * Non-null only between onStart and onStop; the receiver reads it to decide whether it can
     * launch an emit.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        lifecycleScope = owner.lifecycleScope
        registerReceiver()
    }


    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        lifecycleScope = null
        // Unregisters the same receiver instance that registerReceiver passed in, so it must have
        // been registered by onStart first.
        PluginContextX.application.unregisterReceiver(broadcastReceiver)
    }


    private fun registerReceiver(){
        val intentFilter = IntentFilter()
        // This literal equals LannoroAutoNaviBroadcastSend, which the receiver matches on.
        intentFilter.addAction("LANNORO_AUTONAVI_BROADCAST_SEND")   //注册高德地图发送的广播
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")  //注册系统发送的广播
        intentFilter.addAction("com.lk.car.el.sysstats.MonitorNetworkChange")  //注册宿主发送的网络变化广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //判断Android版本 如果版本 不低于 33 则设置广播为导出广播
            PluginContextX.application.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            PluginContextX.application.registerReceiver(broadcastReceiver, intentFilter )
        }
    }


    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action){
                "com.lk.car.el.sysstats.MonitorNetworkChange"->{
                    // The extra may be missing; a null network is emitted as it is.
                    val network = intent.getParcelableExtra<Network>("network")
                    lifecycleScope?.launch { netStatChangeFlow.emit(network) }
                }
                LannoroAutoNaviBroadcastSend->{
                    // A missing KEY_TYPE reads as -1, which never matches.
                    val type = intent.getIntExtra("KEY_TYPE",-1)
                    if(type == 10001 /*高德地图主页界面 */){
                        /**
                         * 高德地图主页按钮点击
                         */
                        lifecycleScope?.launch { mapGdHomeClickFlow.emit((System.currentTimeMillis()/1000).toInt()) }
                    }
                }
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS->{
                    val reason = intent.getStringExtra("reason")
                    // Only the "homekey" reason is forwarded; other reasons for closing system
                    // dialogs are ignored.
                    if(reason=="homekey"){
                        /**
                         * homekey 点击了Home按钮
                         */
                        lifecycleScope?.launch { sysHomeKeyClickFlow.emit((System.currentTimeMillis()/1000).toInt()) }
                    }
                }
            }
        }
    }
}
