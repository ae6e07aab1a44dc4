/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package com.lk.plugin.skin.composes

internal  object EmptyAction : () -> Unit {
    override fun invoke() {
    }

}
