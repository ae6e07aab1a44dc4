/*
 * Holds one colour card (an id, an array of RGB int arrays and an alpha) with a Compose-observable
 * selection flag, and passes through an Android Parcel. Equality and hashing use only the array
 * contents and alpha, so cards with different ids but the same colours are equal.
 */
package com.lk.plugin.skin.composes.unis

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

data class ColorCardData(
    val id: Int,
    val rgbs: Array<IntArray>,
    val alpha: Int,
) : Parcelable {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and the parcel; a card
     * rebuilt from a Parcel starts unselected.
     */
    var selected by mutableStateOf(false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ColorCardData
        // contentDeepEquals compares nested arrays element by element.
        if (!rgbs.contentDeepEquals(other.rgbs)) return false
        return alpha == other.alpha
    }

    override fun hashCode(): Int {
        var result = rgbs.contentDeepHashCode()
        result = 31 * result + alpha
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, array count, each array, then alpha; createFromParcel reads in exactly this
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        val size = rgbs.size
        out.writeInt(size)
        for (i in 0 until size) {
            out.writeIntArray(rgbs[i])
        }
        out.writeInt(alpha)
    }

    companion object CREATOR : Parcelable.Creator<ColorCardData> {
        override fun createFromParcel(src: Parcel): ColorCardData {
            val id = src.readInt()
            val size = src.readInt()
            val rgbs = Array(size) { src.createIntArray()!! }
            val alpha = src.readInt()
            return ColorCardData(id, rgbs, alpha)
        }

        override fun newArray(size: Int): Array<ColorCardData?> = arrayOfNulls(size)
    }
}
