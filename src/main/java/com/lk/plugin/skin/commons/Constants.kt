/*
 * Holds DataStore preference keys, each storing a string value, in one object. Four keys reuse the
 * shared ClsNameConstants definitions and one is created locally by name.
 */
package com.lk.plugin.skin.commons

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lk.plugin.common.ClsNameConstants

object Constants {

    /**
     * Reusing the shared key means that readers and writers elsewhere address the same stored
     * entry.
     */
    val selectedPicInPicPackage: Preferences.Key<String> = ClsNameConstants.DataStoreKey.selectedPicInPicPackage


    val selectedMapAppPackage: Preferences.Key<String> = ClsNameConstants.DataStoreKey.selectedMapAppPackage

    val selectedMusicAppPackage: Preferences.Key<String> = ClsNameConstants.DataStoreKey.selectedMusicAppPackage

    val selectedFMAppPackage: Preferences.Key<String> = ClsNameConstants.DataStoreKey.selectedFMAppPackage

    //公版画中画（SDK导航）Fragment类名
    val DSKeyPublicEditionPiPPkg: Preferences.Key<String> = stringPreferencesKey("PublicEditionPiPPkg")

}
