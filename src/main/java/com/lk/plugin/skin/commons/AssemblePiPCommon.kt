/*
 * Forwards picture-in-picture requests through PluginContextX.unidirectionalBridge. Each call
 * names its target with a signature string and passes its arguments in order. When the bridge is
 * null, every call does nothing, and selectPiPApp then returns false.
 */
package com.lk.plugin.skin.commons

import android.graphics.Rect
import com.lk.plugin.common.PluginContextX

object AssemblePiPCommon {
    /**
     * 选择PiP应用
     */
    suspend fun selectPiPApp(): Boolean {
        // The PiP-prefixed name string is what pluginInvoke receives to tell which call is meant.
        val funName = "PiPselectPiPApp()"
        // A null bridge, or a result that is not a Boolean, both give false.
        return (PluginContextX.unidirectionalBridge?.pluginInvoke(funName) as? Boolean) ?: false
    }

    /**
     * 重新加载PiP应用
     */
    suspend fun reloadPiPApp() {
        val funName = "PiPreloadPiPApp()"
        PluginContextX.unidirectionalBridge?.pluginInvoke(funName)
    }

    /**
     * 修改PiP视图的范围
     *
     * @param rect 指定范围
     */
    suspend fun setPiPViewRect(rect: Rect) {
        val funName = "PiPsetPiPViewRect(rect: Rect)"
        PluginContextX.unidirectionalBridge?.pluginInvoke(funName, rect)
    }

    /**
     * 将PiP视图移动到特定的范围
     *
     * @param rect 指定范围
     */
    suspend fun movePiPView(rect: Rect) {
        val funName = "PiPmovePiPView(rect: Rect)"
        PluginContextX.unidirectionalBridge?.pluginInvoke(funName, rect)
    }

    /**
     * 设置PiP视图四个角的圆角半径，单位Px
     * @param left 左上角
     * @param top 右上角
     * @param right 右下角
     * @param bottom 左下角
     */
    suspend fun setPiPViewRadius(left: Float,top: Float,right:Float,bottom:Float) {
        val funName = "PiPsetPiPViewRadius(left: Float, top: Float, right: Float, bottom: Float)"
        // Arguments go in the same left, top, right, bottom order that the signature string lists.
        PluginContextX.unidirectionalBridge?.pluginInvoke(funName,left,top,right,bottom)
    }
}
