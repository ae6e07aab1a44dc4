/*
 * Connects five menu buttons inside a parent view to a listener and keeps the matching icon
 * highlighted. It must be registered as a lifecycle observer, because onCreate attaches it as the
 * click handler for every button and as the long-click handler for the location and music buttons.
 * A click clears all icon selections, selects the icon paired with the pressed button, and then
 * forwards the event to the listener. Long clicks forward the event without changing the
 * highlight. setMenuSelect and setHomeSelect change the highlight from code without calling the
 * listener.
 */
package com.lk.plugin.skin.views

import android.content.Context
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.lk.plugin.skin.R

class HomeMenuBtnViewHolder(context: Context, parent: View) : DefaultLifecycleObserver, View.OnClickListener, View.OnLongClickListener {

    interface HomeMenuBtnViewHolderListener {
        fun onMenuClick()
        fun onLocationClick()
        fun onLocationLongClick()
        fun onPhoneClick()
        fun onMusicClick()
        fun onMusicLongClick()
        fun onHomeClick()
    }

    /**
     * Stays null until the owner sets it; while it is null, events are dropped, but icon selection
     * still changes.
     */
    var listener: HomeMenuBtnViewHolderListener? = null


    /**
     * Views are looked up on first access, so the parent must already contain these ids when
     * onCreate or a select method first runs.
     */
    private val btnMenu: View by lazy { parent.findViewById(R.id.btnMenu) }

    private val btnLocation: View by lazy { parent.findViewById(R.id.btnLocation) }

    private val btnPhone: View by lazy { parent.findViewById(R.id.btnPhone) }

    private val btnMusic: View by lazy { parent.findViewById(R.id.btnMusic) }

    private val btnHome: View by lazy { parent.findViewById(R.id.btnHome) }

    private val ivMenu: View by lazy { parent.findViewById(R.id.ivMenu) }

    private val ivLocation: View by lazy { parent.findViewById(R.id.ivLocation) }

    private val ivPhone: View by lazy { parent.findViewById(R.id.ivPhone) }

    private val ivMusic: View by lazy { parent.findViewById(R.id.ivMusic) }

    private val ivHome: View by lazy { parent.findViewById(R.id.ivHome) }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        btnMenu.setOnClickListener(this)
        btnLocation.setOnClickListener(this)
        btnPhone.setOnClickListener(this)
        btnMusic.setOnClickListener(this)
        btnHome.setOnClickListener(this)

        btnLocation.setOnLongClickListener(this)
        btnMusic.setOnLongClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clearing first leaves at most one icon selected; a click from an unrecognised id leaves
        // none selected.
        resetSelected()

        when (v?.id) {
            R.id.btnMenu -> {
                ivMenu.isSelected = true
                listener?.onMenuClick()
            }

            R.id.btnLocation -> {
                ivLocation.isSelected = true
                listener?.onLocationClick()
            }

            R.id.btnPhone -> {
                ivPhone.isSelected = true
                listener?.onPhoneClick()
            }

            R.id.btnMusic -> {
                ivMusic.isSelected = true
                listener?.onMusicClick()
            }

            R.id.btnHome -> {
                ivHome.isSelected = true
                listener?.onHomeClick()
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.btnLocation -> {
                listener?.onLocationLongClick()
            }

            R.id.btnMusic -> {
                listener?.onMusicLongClick()
            }
        }

        // Returning true consumes the long press, so no click follows it and the current highlight
        // stays unchanged.
        return true
    }

    fun resetSelected()
    {
        ivMenu.isSelected = false
        ivLocation.isSelected = false
        ivPhone.isSelected = false
        ivMusic.isSelected = false
        ivHome.isSelected = false
    }

    fun setMenuSelect()
    {
        resetSelected()

        ivMenu.isSelected = true
    }

    fun setHomeSelect()
    {
        resetSelected()

        ivHome.isSelected = true
    }
}
