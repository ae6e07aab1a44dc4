/*
 * Matches a PlAppData against a fixed one by equal package name and start activity class name,
 * ignoring every other field.
 */
package com.lk.plugin.skin.viewmodel

import com.lk.plugin.data.PlAppData

class AddCommonAppsPredicate(private val hoodPlAppData: PlAppData) : (PlAppData) -> Boolean {
    override fun invoke(plAppData: PlAppData): Boolean {
        return hoodPlAppData.appPkg == plAppData.appPkg && hoodPlAppData.startActivityClassName == plAppData.startActivityClassName
    }
}
