/*
 * Builds the home screen from a fixed layout: a 63dp top bar with an app-list shortcut and clock,
 * a middle row holding the music panel, FM tile and map box with picture-in-picture, and a bottom
 * row of shortcut icons beside a weather tile. Display data is read from PluginViewModel during
 * composition: date and time, music status and weather. User actions leave through three routes.
 * SkinPluginStartPageCallback receives fragment class names and click or long-click codes,
 * MusicControlListener receives playback commands, and the view model opens the weather page.
 * HomePage is the only public entry, and every other function here is a private piece that it
 * places.
 */
package com.lk.plugin.skin.composes

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.extensions.painterResourcePlugin
import com.lk.plugin.interfaces.DeepLink
import com.lk.plugin.interfaces.MusicControlListener
import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.R
import com.lk.plugin.skin.commons.GdWeather
import com.lk.plugin.skin.composes.unis.BackgroundBox
import com.lk.plugin.skin.composes.unis.MainMusicCoverRotateImage
import com.lk.plugin.skin.composes.unis.MainPicInPic
import com.lk.plugin.skin.viewmodel.PluginViewModel

@Composable
fun HomePage(
    fm: FragmentManager,
    pluginViewModel: PluginViewModel,
    skinPluginStartPage: SkinPluginStartPageCallback,
    musicControl: MusicControlListener,
) {
    BackgroundBox(bgResId = R.drawable.bg_home_background) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = HorizontalCustom()) {
            BackgroundBox(bgResId = R.drawable.bg_home_top, modifier = Modifier
                .fillMaxWidth()
                .height(63.dp)) {
                Image(
                    painter = painterResourcePlugin(id = R.drawable.ic_zh_app),
                    contentDescription = "",
                    modifier = Modifier
                        .align(BiasAlignment(-1f, -1f))
                        .fillMaxHeight()
                        .clickable {
                            // The host is given a fully qualified fragment class name as a plain
                            // string. Renaming or moving that class will not fail at compile time;
                            // the tap will simply target a name that no longer exists.
                            skinPluginStartPage
                                .startFragmentThroughActivityPage("com.lk.car.el.ui.fragments.homepage.HomePageAppListFragment")
                        }
                )
                // The clock line joins four fields with spaces and a colon, so zero padding of
                // hour and minute depends on how the view model formats them.
                val timerState = pluginViewModel.dateTimeState
                Text(
                    text = "${timerState.currentYMD} ${timerState.currentWeek} ${timerState.currentHour}:${timerState.currentMinute}",
                    color = Color(0xFFC4FEFF),
                    fontSize = 20.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            // With weight(1f), this row takes whatever height the Column has left after the 63dp
            // top bar and the bottom row, so it absorbs any change in screen size.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Absolute.Left,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(
                        horizontal = 20.dp
                    )
                    .padding(top = 20.dp)
            ) {
                // The left column is fixed at 273dp wide. Inside it, the music panel's weight(1f)
                // gives it the height left after the 20dp spacer and the 122dp FM tile.
                Column(
                    modifier = Modifier
                        .width(273.dp)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = HorizontalCustom()
                ) {
                    HPMusicPanel(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f), pluginViewModel, musicControl, skinPluginStartPage
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // STFm draws only the tile and handles no input itself, so the tap and
                    // long-press behaviour is attached here. Because the pointerInput key is the
                    // constant true, the gesture block is not restarted on recomposition and keeps
                    // the callback captured in the first composition.
                    STFm(
                        Modifier
                            .fillMaxWidth()
                            .height(122.dp)
                            .pointerInput(true) {
                                detectTapGestures(onLongPress = {
                                    skinPluginStartPage.onLongClick(ClsNameConstants.LongClickType.LongClickChooseFm)
                                }, onTap = {
                                    skinPluginStartPage.onClick(ClsNameConstants.ClickType.ClickOpenFm)
                                })
                            })
                }
                Spacer(modifier = Modifier.width(20.dp))
                // The map box takes the width left after the 273dp column and the 20dp spacer. Box
                // draws its children in order, so the stretched map background sits under the
                // picture-in-picture content.
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                    Image(
                        painter = painterResourcePlugin(id = R.drawable.ic_zh_home_page_map_bg),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    HPPicInPic(
                        Modifier.fillMaxSize(), fm, pluginViewModel, skinPluginStartPage
                    )
                }
            }
            // The padding comes before the height here, so 66dp is the content height and the row
            // takes 66 + 20 + 20 = 106dp of the Column's height in total.
            Row(
                modifier = Modifier
                    .padding(20.dp)
                    .height(66.dp),
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Absolute.Left
            ) {
                // Both children have weight(1f), so they split the width left after the 13dp
                // spacer into equal halves.
                LeftBtnList(Modifier
                    .weight(1f)
                    .height(66.dp), skinPluginStartPage)
                Spacer(modifier = Modifier.width(13.dp))
                STWeather(Modifier
                    .weight(1f)
                    .height(66.dp), pluginViewModel)
            }
        }
    }
}

@Composable
private fun LeftBtnList(
    modifier: Modifier,
    page: SkinPluginStartPageCallback,
) {
    // The six entries below each become one equal-width cell. Their order in the list is their
    // left-to-right order on screen.
    BackgroundBox(modifier, R.drawable.bg_bottom_btn) {
        Row(verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Absolute.Left,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 12.dp)) {
            // icon, tap action, long-press action
            listOf(Triple(R.drawable.ic_zh_menu_un,{
                // The menu, message and skin entries have empty long-press lambdas, so a long
                // press on those cells is detected but does nothing.
                page?.startFragmentThroughActivityPage("com.lk.car.el.ui.fragments.menu.HFTopMenuFragment")
            },{
            }),
                Triple(R.drawable.ic_zh_phone_un,{
                    page?.onClick(ClsNameConstants.ClickType.ClickOpenPhone)
                },{
                    page.onLongClick(19)
                }),
                Triple(R.drawable.ic_zh_msg_un,{
                    // The message button opens the same menu fragment as the first button, but
                    // adds a DeepLink that names the conversation fragment for the host to handle.
                    page.startFragmentThroughActivityPage(
                        "com.lk.car.el.ui.fragments.menu.HFTopMenuFragment",
                        DeepLink("com.lk.car.el.ui.fragments.menu.HFTConversationFragment")
                    )
                },{
                }),
                Triple(R.drawable.ic_zh_app_music,{
                    page.onClick(ClsNameConstants.ClickType.ClickOpenMusic)
                },{
                    page.onLongClick(ClsNameConstants.LongClickType.LongClickChooseMusic)
                }),
                Triple(R.drawable.ic_zh_skin_un,{
                    page?.startFragmentThroughActivityPage("com.lk.car.el.ui.fragments.menu.SkinManageFragment")
                },{
                }),
                Triple(R.drawable.ic_zh_navigation_un,{
                    page.onClick(ClsNameConstants.ClickType.ClickOpenMap)
                },{
                    page.onLongClick(ClsNameConstants.LongClickType.LongClickChooseMap)
                })
            ).forEach { triple ->
                ItemLeftBtn(
                    modifier = Modifier
                        .weight(1f)
                        .pointerInput(true) {
                            // The whole weighted cell is the touch target, not just the 44dp icon.
                            // With the constant key, each cell keeps the lambdas from its first
                            // composition even though the list is rebuilt on every recomposition.
                            detectTapGestures(onLongPress = {
                                triple.third.invoke()
                            }, onTap = {
                                triple.second.invoke()
                            })
                        }, resId = triple.first
                )
            }
        }
    }
}

@Composable
private fun ItemLeftBtn(modifier: Modifier = Modifier, resId: Int) {
    // The icon is centred inside a cell that fills the width given by its weight, so the icons
    // stay evenly spaced whatever their intrinsic widths.
    Box(
        modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResourcePlugin(id = resId),
            contentDescription = null,
            modifier = Modifier.height(44.dp)
        )
    }
}

/**
 * Music panel: rotating cover, title, artist, seek bar and the three controls; a tap opens the
 * music page, a long press picks the music app.
 */
@Composable
private fun HPMusicPanel(
    modifier: Modifier,
    pluginViewModel: PluginViewModel,
    musicControl: MusicControlListener,
    page: SkinPluginStartPageCallback,
) {
    val music = pluginViewModel.musicStatusState
    // The gestures are attached to the panel's outer modifier. The play, skip and seek controls
    // below install their own pointer handlers inside it.
    BackgroundBox(modifier.pointerInput(true) { panelTapGestures(page) }, R.drawable.zh_home_page_music_bg) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The cover is read once into a local so the null check and the bitmap conversion see
            // the same value. When it is null, the bundled default artwork is shown instead.
            val cover = music.musicCover
            MainMusicCoverRotateImage(
                modifier = Modifier.height(96.dp),
                painter = if (cover != null) BitmapPainter(cover.asImageBitmap())
                else painterResourcePlugin(id = R.drawable.ic_music_default_1),
                pluginViewModel = pluginViewModel,
            )
            Text(text = music.musicTitle, color = Color.White, fontSize = 20.sp, maxLines = 1)
            Text(text = music.musicArtist, color = Color(0xFFC4FEFF), fontSize = 16.sp, maxLines = 1)
            // The guard avoids dividing by zero before a duration is known. For example,
            // currentPos 30000 with duration 120000 gives 0.25, which fits the Slider's default 0
            // to 1 range.
            val progress = if (music.duration > 0) music.currentPos.toFloat() / music.duration else 0f
            // While the user is dragging, the thumb follows the dragged value rather than the
            // playback position, so position updates do not pull it back mid-drag.
            Slider(
                value = if (music.seekBarBeingDragged) music.seekBarDraggedFloat else progress,
                onValueChange = SeekBarDragAction(pluginViewModel),
                onValueChangeFinished = SeekBarReleaseAction(pluginViewModel, musicControl),
            )
            Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
                // Only the middle icon changes with isPlaying. The same PlayPauseAction is used
                // for both states.
                listOf(
                    R.drawable.ic_music_pre to PreviousTrackAction(musicControl),
                    (if (music.isPlaying) R.drawable.ic_music_pause else R.drawable.ic_music_start) to PlayPauseAction(musicControl),
                    R.drawable.ic_music_next to NextTrackAction(musicControl),
                ).forEach { (icon, action) ->
                    Image(
                        painter = painterResourcePlugin(id = icon),
                        contentDescription = null,
                        modifier = Modifier
                            .height(44.dp)
                            .pointerInput(icon) { detectTapGestures(onTap = { action() }) }
                    )
                }
            }
        }
    }
}

@Composable
private fun STFm(modifier: Modifier) {
    // The FM tile only displays content. Its taps and long presses come from the modifier supplied
    // by HomePage.
    BackgroundBox(modifier, R.drawable.ic_zh_home_page_fm_bg, contentAlignment = Alignment.Center) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResourcePlugin(id = R.drawable.ic_home_fm_start), contentDescription = null)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = "FM", color = Color.White, fontSize = 24.sp)
        }
    }
}

@Composable
private fun HPPicInPic(
    modifier: Modifier,
    fm: FragmentManager,
    pluginViewModel: PluginViewModel,
    page: SkinPluginStartPageCallback,
) {
    // This wrapper forwards its arguments to MainPicInPic unchanged, keeping HomePage's call sites
    // uniform.
    MainPicInPic(modifier = modifier, fm = fm, pluginViewModel = pluginViewModel, skinPluginStartPage = page)
}

/**
 * Weather tile: icon, weather text and temperature; a tap opens the host's weather page.
 */
@Composable
private fun STWeather(modifier: Modifier, pluginViewModel: PluginViewModel) {
    val weather = pluginViewModel.weatherState
    // The icon lookup reruns only when code or weatherFcst changes. Updates to the weather text or
    // the temperature recompose the text line but reuse the cached bitmap.
    val icon = remember(weather.code, weather.weatherFcst) { GdWeather.getImageBitmap(weather) }
    BackgroundBox(
        modifier.clickable { pluginViewModel.openWeatherActivity() },
        R.drawable.ic_zh_home_page_weather_bg,
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(bitmap = icon, contentDescription = null, modifier = Modifier.height(44.dp))
            Spacer(modifier = Modifier.width(12.dp))
            // The text is built directly from state fields, so a missing value shows up as an
            // empty or placeholder segment in front of the ℃ sign.
            Text(text = "${weather.weather} ${weather.airTemperature}℃", color = Color.White, fontSize = 20.sp)
        }
    }
}
