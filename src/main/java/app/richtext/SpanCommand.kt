/*
 * Describes one pending text span as a span type plus the start offset recorded when the command
 * is pushed. When applied, the type's factory builds a fresh span object from the command, casting
 * it to the subclass that holds its data. The span is then attached from the start offset to the
 * builder's current end. The subclasses hold the values the span types read.
 */
package app.richtext

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TextAppearanceSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan

open class SpanCommand(private val type: SpanType) {
    /**
     * Offset in the builder's text where the span begins; it stays 0 until setStart is called.
     */
    private var start = 0
    fun apply(sb: SpannableStringBuilder) {
        // The span runs from start to whatever length sb has now, e.g. start 5 on a 12-char
        // builder covers 5..12; EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge
        // outside the span.
        sb.setSpan(type.createSpan(this), start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setStart(pos: Int) {
        start = pos
    }

    /**
     * Each constant is a span factory; the command passed in must be the subclass its branch casts
     * to, or the cast throws ClassCastException.
     */
    enum class SpanType {
        Normal {
            override fun createSpan(spanCommand: SpanCommand) = StyleSpan(Typeface.NORMAL)
        },
        Bold {
            override fun createSpan(spanCommand: SpanCommand): Any = StyleSpan(Typeface.BOLD)
        },
        Italic {
            override fun createSpan(spanCommand: SpanCommand) = StyleSpan(Typeface.ITALIC)
        },
        Appearance {
            override fun createSpan(spanCommand: SpanCommand): Any {
                val appearanceCommand = spanCommand as AppearanceCommand
                return TextAppearanceSpan(appearanceCommand.context, appearanceCommand.appearance)
            }
        },
        BgColor {
            override fun createSpan(spanCommand: SpanCommand) =
                BackgroundColorSpan((spanCommand as ValueCommand).value)
        },
        TextColor {
            override fun createSpan(spanCommand: SpanCommand) =
                ForegroundColorSpan((spanCommand as ValueCommand).value)
        },
        Subscript {
            override fun createSpan(spanCommand: SpanCommand) = SubscriptSpan()
        },
        Superscript {
            override fun createSpan(spanCommand: SpanCommand) = SuperscriptSpan()
        },
        Underline {
            override fun createSpan(spanCommand: SpanCommand) = UnderlineSpan()
        },
        Strikethrough {
            override fun createSpan(spanCommand: SpanCommand) = StrikethroughSpan()
        },
        Font {
            override fun createSpan(spanCommand: SpanCommand): Any =
                (spanCommand as FontCommand).run {
                    (typeface ?: return TypefaceSpan(family))
                        .let { FontSpan(family, it) }
                }

        },
        RelativeTextSize {
            override fun createSpan(spanCommand: SpanCommand) =
                RelativeSizeSpan((spanCommand as RelativeSizeCommand).size)
        },
        AbsoluteTextSize {
            // The true flag makes the value count as density-independent pixels.
            override fun createSpan(spanCommand: SpanCommand) =
                AbsoluteSizeSpan((spanCommand as ValueCommand).value, true)
        },
        TextScaleX {
            // Reads the same size field as RelativeTextSize, here as a horizontal scale factor.
            override fun createSpan(spanCommand: SpanCommand) =
                ScaleXSpan((spanCommand as RelativeSizeCommand).size)
        },
        LeadingMargin {
            override fun createSpan(spanCommand: SpanCommand) =
                (spanCommand as LeadingMarginCommand).run {
                    LeadingMarginSpan.Standard(firstLineMargin, restMargin)
                }
        },
        Alignment {
            override fun createSpan(spanCommand: SpanCommand) =
                AlignmentSpan.Standard((spanCommand as AlignmentCommand).alignment)
        };
        abstract fun createSpan(spanCommand: SpanCommand): Any
    }
}
