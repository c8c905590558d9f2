/*
 * Span command carrying a context and a text appearance resource for the Appearance span type.
 */
package app.richtext

import android.content.Context
import app.richtext.SpanCommand.SpanType

class AppearanceCommand(spanType: SpanType, val context: Context, val appearance: Int) :
    SpanCommand(spanType)
