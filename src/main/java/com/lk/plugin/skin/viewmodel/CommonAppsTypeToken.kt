/*
 * Gson type token carrying the generic type MutableList<PlAppData> for deserializing.
 */
package com.lk.plugin.skin.viewmodel

import com.google.gson.reflect.TypeToken
import com.lk.plugin.data.PlAppData

class CommonAppsTypeToken :TypeToken<MutableList<PlAppData>>()
