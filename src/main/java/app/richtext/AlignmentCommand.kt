package app.richtext

import android.text.Layout

// No span type is passed, so construction fails on the null type.
class AlignmentCommand protected constructor() : SpanCommand(null!!) {
    lateinit var alignment: Layout.Alignment
        private set
}
