/*
 * Stores and reads two DataStore preferences, a translucency level and a chosen color-card id, and
 * draws the dialog that edits them. Each put function writes through DataStoreCommon.putBasicType.
 * Each get comes in two forms: one returns the current value once, and the other collects forever
 * and hands every new value to a callback on the main thread. MainFloatingTransItemColorSelector
 * stacks a title with a close icon, ColorPalette, AlphaSlider and two buttons. Tapping a card or
 * moving the slider writes to storage at once, so the close icon, cancel and confirm all just call
 * onClose.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.intPreferencesKey
import com.lannoro.plugin.skin.res.R
import com.github.krottv.compose.sliders.SliderValueHorizontal
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Default alpha on a 0..255 scale (0x99 is 153), used when no TransAlpha is stored and as the
 * slider's value until the stored one loads.
 */
const val FloatingItemDefaultAlpha = 0x99
/**
 * Each entry holds an id equal to its list index, two RGB triples that ColorCard turns into the
 * top and bottom of a vertical gradient, and a card alpha of 255. ColorPalette puts spacers after
 * the first four entries, so changing the entry count means changing that bound too.
 */
val FloatingItemColorDataList = listOf(
    ColorCardData(0, arrayOf(intArrayOf(40, 45, 75), intArrayOf(50, 55, 91)), 255),
    ColorCardData(1, arrayOf(intArrayOf(227, 125, 118), intArrayOf(248, 195, 165)), 255),
    ColorCardData(2, arrayOf(intArrayOf(255, 212, 101), intArrayOf(249, 206, 65)), 255),
    ColorCardData(3, arrayOf(intArrayOf(103, 157, 222), intArrayOf(136, 179, 227)), 255),
    ColorCardData(4, arrayOf(intArrayOf(152, 175, 135), intArrayOf(82, 126, 47)), 255),
)
/**
 * Preference key names; renaming one leaves any value already stored under the old name unread.
 */
private val TransColorDataId = intPreferencesKey("TransColorDataId")
private val TransAlpha = intPreferencesKey("TransAlpha")

suspend fun DataStoreCommon.putTransparentColorAlpha(alpha: Int) {
    putBasicType(TransAlpha, alpha)
}

suspend fun DataStoreCommon.getTransparentColorAlpha(): Int {
    // Takes only the first emission, so the caller suspends until the store is read once, and gets
    // FloatingItemDefaultAlpha when the key is absent.
    return getDataStore(AppContextX.application).data.map { preferences ->
        preferences[TransAlpha] ?: FloatingItemDefaultAlpha
    }.first()
}

// Keeps collecting and delivers every stored value on the main thread
suspend fun DataStoreCommon.getTransparentColorAlpha(alpha: (v: Int) -> Unit) {
    // collect never completes on its own, so this call suspends until its coroutine is cancelled.
    getDataStore(AppContextX.application).data.map { preferences ->
        preferences[TransAlpha] ?: FloatingItemDefaultAlpha
    }.collect {
        // Switching to Main lets the callback touch UI state; the next value is not handled until
        // the callback returns.
        withContext(Dispatchers.Main) {
            alpha(it)
        }
    }

}

suspend fun DataStoreCommon.putTransparentColorDataId(id: Int) {
    putBasicType(TransColorDataId, id)
}

suspend fun DataStoreCommon.getTransparentColorDataId(): Int {
    // Yields -1 when nothing is stored; no entry in FloatingItemColorDataList has id -1.
    return getDataStore(AppContextX.application).data.map { preferences ->
        preferences[TransColorDataId] ?: -1
    }.first()
}

// Keeps collecting and delivers every stored value on the main thread
suspend fun DataStoreCommon.getTransparentColorDataId(callback: (v: Int) -> Unit) {
    getDataStore(AppContextX.application).data.map { preferences ->
        preferences[TransColorDataId] ?: -1
    }.collect {
        withContext(Dispatchers.Main) {
            callback(it)
        }
    }

}

@Composable
fun MainFloatingTransItemColorSelector(modifier: Modifier = Modifier, onClose: () -> Unit) {
    // Scope bound to this composable; coroutines launched from the tap handlers are cancelled when
    // the dialog leaves composition.
    val coroutineScope = rememberCoroutineScope()
    Surface(modifier, shape = RoundedCornerShape(12.dp), color = Color.White) {
        Column(Modifier.fillMaxWidth().padding(24.dp)) {
            Row(Modifier.fillMaxWidth()) {
                Text(
                    stringResource(R.string.pl_select_theme_color),
                    Modifier.weight(1f),
                    color = Color.Black,
                    fontSize = 21.sp
                )
                Image(Icons.Default.Close, "",
                    Modifier.size(24.dp).pointerInput(true) {
                        detectTapGestures {
                            coroutineScope.launch {
                                onClose()
                            }
                        }
                    }.padding(2.dp)
                )
            }
            Spacer(Modifier.height(20.dp))
            ColorPalette(Modifier.fillMaxWidth().height(100.dp))
            Spacer(Modifier.height(10.dp))
            AlphaSlider(Modifier.fillMaxWidth())
            Spacer(Modifier.height(10.dp))
            // Neither button writes anything: the color id and alpha were already stored as the
            // user changed them, so cancel and confirm both only call onClose.
            Row(Modifier.fillMaxWidth()) {
                Spacer(Modifier.weight(1f))
                Box(
                    Modifier.size(177.dp, 66.dp)
                        .border(1.dp, Color(0xFF_A1A1A1), shape = RoundedCornerShape(12.dp))
                        .pointerInput(true) {
                            detectTapGestures {
                                coroutineScope.launch {
                                    onClose()
                                }
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.pl_msg_board_i_cancel),
                        color = Color(0xFF_4C526F),
                        fontSize = 20.sp
                    )
                }
                Spacer(Modifier.width(16.dp))
                Box(
                    Modifier.size(177.dp, 66.dp)
                        .background(Color(0xFF_2E83EB), shape = RoundedCornerShape(12.dp))
                        .pointerInput(true) {
                            detectTapGestures {
                                coroutineScope.launch {
                                    onClose()
                                }
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.pl_msg_board_i_confirm),
                        color = Color.White,
                        fontSize = 20.sp
                    )
                }

            }
        }

    }
}

@Composable
private fun AlphaSlider(modifier: Modifier = Modifier) {
    val coroutineScope = rememberCoroutineScope()
    // Starts at FloatingItemDefaultAlpha so the slider can draw immediately; the LaunchedEffect
    // then replaces it with the stored value.
    var alpha by remember {
        mutableStateOf(FloatingItemDefaultAlpha)
    }
    // Constant key, so the store is read once each time AlphaSlider enters composition.
    LaunchedEffect(true) {
        alpha = DataStoreCommon.getTransparentColorAlpha()
    }
    // The range 0f..255f matches the alpha channel. Each change is truncated (153.7 becomes 153),
    // shown locally and written in its own coroutine, so one drag issues many writes.
    SliderValueHorizontal(
        value = alpha.toFloat(),
        onValueChange = {
            alpha = it.toInt()
            coroutineScope.launch {
                DataStoreCommon.putTransparentColorAlpha(it.toInt())
            }
        },
        modifier = modifier,
        valueRange = 0f..255f
    )

}

@Composable
private fun ColorPalette(modifier: Modifier = Modifier) {
    LaunchedEffect(true) {
        // Does not return: it keeps passing each stored color id to ColorPaletteSelection on the
        // main thread until ColorPalette leaves composition, so ids written by card taps arrive
        // here too.
        DataStoreCommon.getTransparentColorDataId(ColorPaletteSelection)
    }
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        FloatingItemColorDataList.forEachIndexed { index, colorData ->
            ColorCard(Modifier.fillMaxHeight().weight(1f), colorData)
            // With five entries, indexes 0 to 3 get a 12dp gap after them and the last card gets
            // none.
            if (index < 4) Spacer(Modifier.width(12.dp))
        }
    }
}

@Composable
private fun ColorCard(modifier: Modifier = Modifier, data: ColorCardData) {
    // Each RGB triple becomes one gradient stop from 0..255 ints, all sharing the card's alpha;
    // the first triple is the top color.
    val colors = data.rgbs.map {
        Color(
            red = it[0],
            green = it[1],
            blue = it[2],
            alpha = data.alpha
        )
    }
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier.background(
            Brush.verticalGradient(colors),
            shape = RoundedCornerShape(12.dp)
        ).pointerInput(true) {
            detectTapGestures {
                coroutineScope.launch {
                    // Stores only the id; the check mark depends on data.selected, which this tap
                    // does not change.
                    DataStoreCommon.putTransparentColorDataId(data.id)
                }
            }
        },
                contentAlignment = Alignment.Center
    ) {
        // The check image appears only for a card whose data.selected is true.
        if (data.selected) {
            Image(
                painterResource(R.drawable.ic_floating_trnas_color_card_sel),
                "",
                Modifier.size(36.dp))
        }

    }
}
