/*
 * Helpers that turn payment domain models into what the payment screens show. They build list
 * items for payment tools, and styled description and receipt-delivery text through
 * SpannedBuilder. They also produce HTML with a link inserted at a "#reftext" marker, and intents
 * that open links in a browser or a bank app. Image URLs get resource suffixes appended, and
 * strings pass through non-breaking-space or Cyrillic-to-Latin transforms before display. The
 * functions share no state: each reads only its receiver, its arguments and resources.
 */
package payment.ui.utils

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.autopay.state.PromoItem
import app.bank.BankUrlInfo
import app.livedata.capitalizeFirst
import app.livedata.formatAmountDefault
import app.livedata.formatPhoneNumber
import app.livedata.getColorCompat
import app.livedata.stripCountryCode
import app.camera.CameraCardReaderHolder
import app.payerror.PayException
import app.payment.models.DurationType
import app.payment.models.PaymentDetails
import app.payment.ui.ImageTextItem
import miretro.AgreementTexts
import miretro.Colors
import app.resources.Strings
import app.resources.TextAppearances
import app.richtext.SpannedBuilder
import payment.service.AutoPaymentTextType
import payment.service.ServicePaymentInfo
import payment3.BankAppOpenResult
import payment3.FiscalData
import payment3.FiscalType
import payment6.SubscriptionType
import payment7.ErrorDomainModel
import payment7.ErrorType
import payment7.MessageType
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.ResultMessage
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkcontactpicker.PaySdkContactPickerRepository
import java.math.BigDecimal

/**
 * Appends only the base image suffix; createPaymentMethodItem and appendNullableSuffix also insert
 * the size suffix before it.
 */
internal fun Context.appendSuffix(imageUrl: String) = imageUrl + getString(Strings.image_url_suffix)

/**
 * Every whitespace match, including tabs and newlines, becomes U+00A0, so names and details cannot
 * wrap in the middle.
 */
internal fun String.replaceSpacesWithNbsp(): String = replace("\\s".toRegex(), "\u00a0")

/**
 * A zero remainder against one means there is no fractional part, so setScale(0) needs no rounding
 * and cannot throw; e.g. 150.00 becomes 150 while 150.50 is returned unchanged.
 */
internal fun BigDecimal.toIntegerScaleIfWhole(): BigDecimal = if (this.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) setScale(0) else this

/**
 * Mutates and returns the receiver; an https URI with an empty scheme-specific part matches
 * activities that handle web links, which is why createBrowserIntent uses it as a selector.
 */
internal fun Intent.setBrowsableWebIntent(): Intent {
    action = Intent.ACTION_VIEW
    data = Uri.fromParts("https", "", null)
    addCategory(Intent.CATEGORY_BROWSABLE)
    return this
}

/**
 * The subtitle is dropped when it equals the display title, so the same text is not shown twice. A
 * balance becomes the whole subtitle, capitalized, when there is no other subtitle; otherwise it
 * follows the subtitle after a comma, so subtitle "Visa" gives "Visa, " plus the formatted balance
 * text. Without a balance, the plain subtitle is used.
 */
internal fun Context.createPaymentMethodItem(paymentMethodTool: PaymentMethodTool): ImageTextItem {
    val subTitle = if (paymentMethodTool.subTitle != paymentMethodTool.getDisplayTitle()) paymentMethodTool.subTitle else null
    val balanceText = paymentMethodTool.balance?.amount?.let {
        getString(
            Strings.payment_tool_balance,
            it.formatAmountDefault()
        )
    }?.let { balanceString ->
        if (subTitle.isNullOrEmpty()) balanceString.capitalizeFirst() else "$subTitle, $balanceString"
    } ?: subTitle

    // A null image URL stays null; otherwise the size suffix and then the base suffix are
    // appended.
    val imageFullUrl = paymentMethodTool.imageUrl?.let { url ->
        url + getString(Strings.image_url_size_suffix) + getString(Strings.image_url_suffix)
    }

    // SBP ignores the tool's own text and image and uses fixed resources; NEW_CARD keeps the
    // computed subtitle and image but uses a fixed title.
    return when(paymentMethodTool.cardType) {
        CardType.SBP -> {
            ImageTextItem(
                textTitle = getString(Strings.sbp_title),
                textSubTitle = getString(Strings.sbp_subtitle),
                imageUrl = null,
                imageResId = Colors.ic_sbp
            )
        }
        CardType.NEW_CARD -> {
            ImageTextItem(
                textTitle = getString(Strings.payment_tool_new_card),
                textSubTitle = balanceText,
                imageUrl = imageFullUrl,
                imageResId = Colors.ic_new_card
            )
        }
        else -> {
            ImageTextItem(
                textTitle = paymentMethodTool.getDisplayTitle().orEmpty(),
                textSubTitle = balanceText,
                imageUrl = imageFullUrl,
                imageResId = Colors.ic_card_default
            )
        }
    }
}


/**
 * The parts are appended in order: style and secondary colour, then the intro text, service name,
 * payment details, the third part and the tool name. Spaces in names become non-breaking so they
 * do not split across lines.
 */
internal fun Context.buildPaymentDescription(message: ServicePaymentInfo): Spanned {
    val spanned = SpannedBuilder(this@buildPaymentDescription)
    spanned.appendAppearance(TextAppearances.payment_description)
    spanned.appendTextColor(
        getColorCompat(
            AgreementTexts.secondary_text
        )
    )
    spanned.append(getString(Strings.payment_title_desc_part_1))
    spanned.append(" ${message.serviceName.replaceSpacesWithNbsp()},")
    spanned.append(" ${message.payDetails.replaceSpacesWithNbsp()} ")
    spanned.append(getString(Strings.payment_title_desc_part_3))

    // For a new card, the card's display name is preferred; a generic new-card string is used when
    // that name is null or empty.
    if (message.paymentTool.cardType == CardType.NEW_CARD) {
        if (message.paymentTool.card?.cardDisplayName.isNullOrEmpty()) {
            spanned.append(" ${getString(Strings.payment_new_card_name)}")
        } else {
            spanned.append(" ${message.paymentTool.card?.cardDisplayName?.replaceSpacesWithNbsp()}")
        }
    } else {
        spanned.append(" ${message.paymentTool.getDisplayTitle()?.replaceSpacesWithNbsp()}")
    }

    // ALL adds nothing more. The other types re-apply the style and colour before any autopayment
    // text, and only the SINGLE_SCHEDULE text is preceded by a space.
    if (message.autoPaymentTextType != AutoPaymentTextType.ALL) {
        spanned.appendAppearance(TextAppearances.payment_description)
        spanned.appendTextColor(
            getColorCompat(
                AgreementTexts.secondary_text
            )
        )
        if (message.autoPaymentTextType == AutoPaymentTextType.SINGLE_BALANCE) {
            spanned.appendResource(Strings.autopayment_single_balance)
        }
        if (message.autoPaymentTextType == AutoPaymentTextType.SINGLE_SCHEDULE) {
            spanned.append(" ${getString(Strings.autopayment_single_schedule)}")
        }
    }

    return spanned.build()
}

/**
 * Replaces every case-sensitive "#reftext" marker with an HTML anchor built from the reference URL
 * and text. Without a reference, the text is returned unchanged. The result is an HTML string that
 * is not parsed here.
 */
internal fun buildMandatoryInfoText(paymentMandatoryInfo: ResultMessage): String {
    return with(paymentMandatoryInfo) {
        text.let { reqText ->
            reference?.let { ref ->
                reqText.replace("#reftext", "<a href='${ref.extUrl}'>${ref.text}</a>", ignoreCase = false)
            } ?: reqText
        }
    }
}

/**
 * Uses the same marker substitution as buildMandatoryInfoText but parses the result with
 * Html.fromHtml, whose single-argument form is deprecated, hence the suppression.
 */
@Suppress("DEPRECATION")
internal fun toPromoSpanned(promoParams: PromoItem): Spanned {
    var result = promoParams.title
    if (promoParams.reference != null) {
        result = result.replace("#reftext", "<a href='${promoParams.reference?.extUrl}'>${promoParams.reference?.text}</a>", ignoreCase = false)
    }
    return Html.fromHtml(result)
}

/**
 * Each character is uppercased so the table in transliterateChar applies, then the output is
 * lowercased; e.g. "Щи" gives "SCH" and "I", which yield "schi". Spaces become "_".
 */
internal fun String.transliterateToLatinLower(): String {
    val builder = StringBuilder()
    this.toCharArray().forEach { char ->
        builder.append(char.uppercaseChar().transliterateChar().lowercase())
    }
    return builder.toString()
}

/**
 * Follows the case of each source character, but a multi-letter output stays entirely uppercase;
 * e.g. "Жук" gives "ZHuk".
 */
internal fun String.transliterateToLatin(): String {
    val builder = StringBuilder()
    this.toCharArray().forEach { char ->
        val isUpper = char.isUpperCase()
        builder.append(if (isUpper) {
            char.uppercaseChar().transliterateChar()
        } else {
            char.uppercaseChar().transliterateChar().lowercase()
        })
    }
    return builder.toString()
}

/**
 * Goes through AppCompatResources so vector drawables load on every supported API level; it
 * returns null when nothing is resolved.
 */
internal fun Context.loadDrawable(drawableRes: Int): Drawable? {
    return androidx.appcompat.content.res.AppCompatResources.getDrawable(this, drawableRes)
}

// Maps an uppercase Cyrillic letter to Latin; a space becomes "_", other characters are kept
internal fun Char.transliterateChar(): String {
    return when (this) {
        'А'  -> "A"
        'Б'  -> "B"
        'В'  -> "V"
        'Г'  -> "G"
        'Д'  -> "D"
        'Е', 'Ё' -> "E"
        'Ж'  -> "ZH"
        'З'  -> "Z"
        'И', 'Й' -> "I"
        'К'  -> "K"
        'Л'  -> "L"
        'М'  -> "M"
        'Н'  -> "N"
        'О'  -> "O"
        'П'  -> "P"
        'Р'  -> "R"
        'С'  -> "S"
        'Т'  -> "T"
        'У'  -> "U"
        'Ф'  -> "F"
        'Х'  -> "H"
        'Ц'  -> "C"
        'Ч'  -> "CH"
        'Ш'  -> "SH"
        'Щ'  -> "SCH"
        'Ъ'  -> ""
        'Ы'  -> "Y"
        'Ь'  -> ""
        'Э'  -> "E"
        'Ю'  -> "U"
        'Я'  -> "YA"
        ' '  -> "_"
        else -> this.toString()
    }
}

/**
 * The when covers each MessageType value with no else, so a new enum value needs a branch here.
 */
@DrawableRes
internal fun MessageType.getStatusIconRes(): Int {
    return when (this) {
        MessageType.INFO -> Colors.ic_message_info
        MessageType.WARNING -> Colors.ic_message_warning
        MessageType.ERROR -> Colors.ic_message_error
        MessageType.DONE -> Colors.ic_message_done
    }
}


/**
 * A network connection error always gets fixed text, whatever the server sent. Other errors use
 * errorUserMessage, or fixed fallback text when that is empty.
 */
internal fun ErrorDomainModel.getErrorMessage(): String {
    return when (errorType) {
        ErrorType.ERROR_NETWORK_CONNECTION -> "Ошибка сети"
        else -> errorUserMessage.ifEmpty { "Неизвестная ошибка" }
    }
}

/**
 * The receiver is chosen by fiscal type. A phone number has its country code stripped and is then
 * formatted, and any exception there yields an empty string so a plain options text is shown
 * instead.
 */
internal fun FiscalData.buildFiscalDeliveryText(context: Context): Spanned {
    val spanned = SpannedBuilder(context)
    spanned.appendAppearance(TextAppearances.fiscal_delivery)

    val receiverText = when (this.fiscalType) {
        FiscalType.EMAIL -> {
            this.email
        }
        FiscalType.PHONE -> {
            val phone = this.phone
            try {
                if (phone.isNullOrEmpty()) {
                    phone
                } else {
                    formatPhoneNumber(stripCountryCode(phone))
                }

            } catch (e: Exception) {
                 ""
            }
        }
        FiscalType.NONE -> {
            ""
        }
        else -> {
            ""
        }
    }

    // A non-empty receiver gives the "delivery to" text in secondary colour followed by the
    // receiver in primary colour; otherwise only the delivery options text is shown, in primary
    // colour.
    if(!receiverText.isNullOrEmpty()) {
        spanned.appendTextColor(context.getColorCompat(AgreementTexts.secondary_text))
        spanned.append(context.getString(Strings.fiscal_delivery_to))
        spanned.appendTextColor(context.getColorCompat(AgreementTexts.primary_text))
        spanned.append(" $receiverText")

    } else {
        spanned.appendTextColor(context.getColorCompat(AgreementTexts.primary_text))
        spanned.append(context.getString(Strings.fiscal_delivery_options))
    }

    return spanned.build()
}

/**
 * Like appendSuffix, but it also inserts the size suffix and passes null through.
 */
internal fun Context.appendNullableSuffix(imageUrl: String?): String? {
    return if (imageUrl == null) {
        return null
    } else {
        imageUrl + getString(Strings.image_url_size_suffix) +
                getString(Strings.image_url_suffix)
    }
}


internal fun BankUrlInfo.createBrowserIntent(flow: ((BankAppOpenResult) -> Unit)? = null): Intent {
    Intent(Intent.ACTION_VIEW).also { browserIntent ->
        browserIntent.data = Uri.parse(url)
        bankInfo?.let { bank ->
            if (bank.schema == "allBanks") {
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                browserIntent.selector = Intent().setBrowsableWebIntent()
            } else {
                browserIntent.data = Uri.parse(bank.schema?.let { scheme ->
                    url.replaceFirst("https", scheme, false)
                } ?: url)
            }
            flow?.invoke(BankAppOpenResult.OPEN_APP)

        } ?: flow?.invoke(BankAppOpenResult.OPEN_DEFAULT)
        return browserIntent
    }
}


/**
 * A positive trialPeriod gives TRIAL, and it wins even when a promo exists. A promo maps by
 * duration type, and any other type gives PLAIN. Otherwise, an amount that differs from the
 * subscription amount gives PLAIN_DISCOUNT; with no subscription, the comparison is against null.
 */
fun PaymentDetails.getDiscountType(): SubscriptionType {
    val fullPrice = subscription?.amount
    val hasTrial = (subscription?.trialPeriod ?: 0) > 0
    val hasPromo = subscription?.promo != null && !hasTrial

    return when {
        hasTrial -> SubscriptionType.TRIAL
        hasPromo -> {
            when (subscription?.promo?.durationType) {
                DurationType.QUANT -> SubscriptionType.PROMO_PERIOD
                DurationType.DATE -> SubscriptionType.PROMO_DATE
                else -> SubscriptionType.PLAIN
            }
        }
        amount != fullPrice -> SubscriptionType.PLAIN_DISCOUNT
        else -> SubscriptionType.PLAIN
    }
}

// The optional module may be missing from the classpath
internal fun isContactPickerAvailable(): Boolean {

    // NoClassDefFoundError is an Error, not an Exception, so it must be caught by name; other
    // throwables propagate.
    return try {
        PaySdkContactPickerRepository.isAvailable()
    } catch (e: NoClassDefFoundError) {
        false
    }
}

// The optional module may be missing from the classpath
internal fun Context.isServiceAvailable(): Boolean {

    // Returns false when the camera card reader classes are absent; other throwables propagate.
    return try {
        CameraCardReaderHolder.hasCameraFeature(context = this)
    } catch (e: NoClassDefFoundError) {
        false
    }
}

internal fun String.isTenDigitCode(): Boolean {
    return this.length == 10
}

/**
 * Must be called while the fragment is attached, because requireActivity throws otherwise.
 */
internal fun Fragment.openUriInBrowser(uriString: String) {
    val webpage = Uri.parse(uriString)
    val webIntent = Intent(Intent.ACTION_VIEW, webpage)
    requireActivity().startActivity(webIntent)
}

/**
 * Lays a new span over each existing URLSpan, with the same URL and range, then sets the copied
 * text back. The view only changes once text is reassigned.
 */
internal fun TextView.removeLinkUnderline() {
    val spannableString = SpannableString(text)
    for (span in spannableString.getSpans(0, spannableString.length, URLSpan::class.java)) {
        val newSpan = object : URLSpan(span.url) {
            override fun updateDrawState(ds: TextPaint) {
                // The super call applies the default link colour first, so clearing the underline
                // afterwards takes effect.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        spannableString.setSpan(
            newSpan,
            spannableString.getSpanStart(span),
            spannableString.getSpanEnd(span),
            0
        )
    }

    text = spannableString
}

/**
 * Code -1 shows a failure message with the localized message and stack trace; any other code
 * reports only the error code and its fatal flag to the SDK storage.
 */
internal fun PayException.logError() {
    if (this.code == -1) {
        PaySdk.obtain().storage.showFailureMessage(this.localizedMessage, this.stackTraceToString())
    } else {
        PaySdk.obtain().storage.reportError(
            this.payError.errorCode,
            this.payError.errorIsFatal
        )
    }
}

/**
 * Sets only the left drawable at its intrinsic size and clears the other three positions; a null
 * drawable also clears the left one.
 */
internal fun TextView.setLeftDrawable(@DrawableRes resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(
        context.loadDrawable(
            resId
        ), null, null, null
    )
}
