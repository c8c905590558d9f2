// Stand-in for Material's MaterialDivider (an AAR): a thin view filled with the divider colour.
package com.google.android.material.divider

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

open class MaterialDivider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    init {
        setBackgroundColor(Color.LTGRAY)
    }
}
