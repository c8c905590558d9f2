package app.richtext

import android.graphics.Typeface

// No span type is passed, so construction fails on the null type.
class FontCommand protected constructor() : SpanCommand(null!!) {
    lateinit var family: String
        private set
    var typeface: Typeface? = null
        private set
}
