package app.richtext

// No span type is passed, so construction fails on the null type.
class RelativeSizeCommand protected constructor() : SpanCommand(null!!) {
    var size: Float = 0f
        private set
}
