/*
 * Builds a LinearLayout with id candidatesArea, the same as PublicEditionLayoutFactory, to hold a
 * fragment.
 */
package com.lk.plugin.skin.composes.unis

import android.content.Context
import android.widget.LinearLayout

object SpecialEditionLayoutFactory : Function1<Context, LinearLayout> {
    override fun invoke(ctx: Context): LinearLayout {
        return LinearLayout(ctx).apply {
            id = android.R.id.candidatesArea
        }
    }

}
