package com.lk.plugin.interfaces

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

/**
 * @description: 深导
 */
@Suppress("SpellCheckingInspection")
@Parcelize
class DeepLink(
    val fragmentCls: String,
    val bundle: Bundle = bundleOf(),
) : Parcelable
