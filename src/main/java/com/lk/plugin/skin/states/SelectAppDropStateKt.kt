/*
 * Keeps one SelectAppDropState per call site, surviving recomposition so its show flag persists.
 */
@file:JvmName("SelectAppDropStateKt")

package com.lk.plugin.skin.states

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSelectAppDropState(): SelectAppDropState {
    return remember {
        SelectAppDropState()
    }
}
