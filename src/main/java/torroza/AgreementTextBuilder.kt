/*
 * Builds the two-part coloured agreement text as a Spanned and keeps the last input text and
 * colour so the text can be rebuilt later. buildAgreementText records the text.
 * buildLatestAgreementText renders that text again with a new accent colour and stores the colour
 * for later builds.
 */
package torroza

import android.content.Context
import android.text.Spanned
import app.livedata.getColorCompat
import app.richtext.SpannedBuilder
import miretro.AgreementTexts
import miretro.Strings

internal class AgreementTextBuilder {

    private var colorResId: Int? = null

    private var latestAgreementText: String? = null


    fun buildAgreementText(context: Context, text: String): Spanned {
        val spannedBuilder = SpannedBuilder(context)
        latestAgreementText = text
        spannedBuilder.appendTextColor(context.getColorCompat(AgreementTexts.primaryText))
        spannedBuilder.append(context.getString(Strings.agreementText1, text))
        // Uses the colour last passed to buildLatestAgreementText, or the default accent if none
        // was passed.
        spannedBuilder.appendTextColor(context.getColorCompat(colorResId ?: AgreementTexts.accentText))
        spannedBuilder.append(" ${context.getString(Strings.agreementText2)}")
        return spannedBuilder.build()
    }

    fun buildLatestAgreementText(context: Context, colorResId: Int): Spanned? {
        // Returns null until buildAgreementText has stored a non-empty text.
        if (latestAgreementText.isNullOrEmpty()) {
            return null
        }
        val spannedBuilder = SpannedBuilder(context)
        this.colorResId = colorResId
        spannedBuilder.appendTextColor(context.getColorCompat(AgreementTexts.primaryText))
        spannedBuilder.append(context.getString(Strings.agreementText1, latestAgreementText))
        spannedBuilder.appendTextColor(context.getColorCompat(colorResId))
        spannedBuilder.append(" ${context.getString(Strings.agreementText2)}")
        return spannedBuilder.build()
    }
}
