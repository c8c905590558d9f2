/*
 * Span command carrying a single int, read as a color or a text size.
 */
package app.richtext

import app.richtext.SpanCommand.SpanType

class ValueCommand(spanType: SpanType, val value: Int) : SpanCommand(spanType)
