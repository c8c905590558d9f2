/*
 * Fluent builder that appends text and opens span commands at the current end of that text. There
 * is no call that closes a command: build applies every pushed command, so each span covers all
 * text appended after its push, up to the end.
 */
package app.richtext

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.richtext.SpanCommand.SpanType
import java.util.Stack

class SpannedBuilder constructor(private val context: Context) {
    private val text = SpannableStringBuilder()
    private val spanStack = Stack<SpanCommand>()
    private fun pushCommand(spanCommand: SpanCommand): SpannedBuilder {
        spanCommand.setStart(text.length)
        spanStack.push(spanCommand)
        return this
    }

    fun appendResource(resource: Int): SpannedBuilder {
        text.append(context.getString(resource))
        return this
    }

    fun append(string: CharSequence): SpannedBuilder {
        text.append(string)
        return this
    }

    fun build(): Spanned {
        // Stack iterates bottom to top, so spans are set in push order; clearing afterwards keeps
        // a second build from applying them again.
        for (command in spanStack)
            command.apply(text)
        spanStack.clear()
        return text
    }

    fun appendAppearance(appearance: Int) =
        pushCommand(AppearanceCommand(SpanType.Appearance, context, appearance))

    fun appendStrikethrough() = pushCommand(SpanCommand(SpanType.Strikethrough))
    fun appendSuperscript() = pushCommand(SpanCommand(SpanType.Superscript))
    fun appendTextColor(color: Int) = pushCommand(ValueCommand(SpanType.TextColor, color))
}
