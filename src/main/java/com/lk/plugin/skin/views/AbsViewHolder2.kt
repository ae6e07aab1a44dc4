package com.lk.plugin.skin.views

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Holds the views of one included layout: built from the parent view and the id of the include,
 * it finds its views in init, which runs when the observed lifecycle is created, and is the click
 * listener of those views.
 */
abstract class AbsViewHolder2(
    protected val context: Context,
    parent: View,
    includeId: Int,
) : DefaultLifecycleObserver, View.OnClickListener {

    private val view: View = parent.findViewById(includeId)

    fun getView(): View = view

    abstract fun init()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        init()
    }
}
