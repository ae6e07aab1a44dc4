/*
 * Shows the app selection drop state in picture-in-picture mode only when
 * AssemblePiPCommon.selectPiPApp() returns false.
 */
package com.lk.plugin.skin.composes.unis

import com.lk.plugin.skin.commons.AssemblePiPCommon
import com.lk.plugin.skin.states.SelectAppDropState

class PublicEditionDropCheck(private val dropState: SelectAppDropState) {
    suspend fun check() {
        if (AssemblePiPCommon.selectPiPApp()) return
        dropState.show(picInPicSel = true)
    }

}
