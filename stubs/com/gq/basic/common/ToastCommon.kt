// Stand-in for the host's base library (com.gq.basic), which the host provides at run time and no
// registry serves: a short toast in the middle of the screen.
package com.gq.basic.common

import android.view.Gravity
import android.widget.Toast
import com.lk.plugin.common.AppContextX

object ToastCommon {
    fun showCenterToast(text: String) {
        Toast.makeText(AppContextX.application, text, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
