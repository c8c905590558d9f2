/*
 * Styles a SwitchCompat from its constructor: transparent background, custom track and thumb
 * drawables, a minimum width from a dimension truncated to int, and a text appearance.
 */
package ru.telvolin.design

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import switches.SwitchDimens
import switches.SwitchDrawables
import switches.SwitchStyles

/** Switch */
public open class Switch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {

    init {
        applyStyle()
    }

    /**
     * Called from init, so a subclass override runs before that subclass's own properties are
     * initialized.
     */
    public open fun applyStyle() {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        trackDrawable = ContextCompat.getDrawable(context, SwitchDrawables.track)
        thumbDrawable = ContextCompat.getDrawable(context, SwitchDrawables.thumb)
        setEnforceSwitchWidth(false)
        switchMinWidth = resources.getDimension(SwitchDimens.minWidth).toInt()
        TextViewCompat.setTextAppearance(this, SwitchStyles.textAppearance)
    }
}
