/*
 * Builds a LinearLayout container whose id, candidatesArea, is where PublicEditionFragmentLoader
 * puts its fragment.
 */
package com.lk.plugin.skin.composes.unis

import android.content.Context
import android.widget.LinearLayout

object PublicEditionLayoutFactory : Function1<Context, LinearLayout> {
    override fun invoke(ctx: Context): LinearLayout {
        return LinearLayout(ctx).apply {
            id = android.R.id.candidatesArea
        }
    }

}
