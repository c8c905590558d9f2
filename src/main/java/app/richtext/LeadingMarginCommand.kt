package app.richtext

// No span type is passed, so construction fails on the null type.
class LeadingMarginCommand protected constructor() : SpanCommand(null!!) {
    var firstLineMargin: Int = 0
        private set
    var restMargin: Int = 0
        private set
}
