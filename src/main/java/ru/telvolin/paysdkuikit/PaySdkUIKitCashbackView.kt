/*
 * A cashback panel with a balance line, a deny button, an allow button with a badge, and a
 * description. The init block inflates the layout into this view, finds the children, and then
 * applies the rounded outline, the click listeners and the balance icon. A tap on either button
 * first restyles the pair through applyActiveState and then reports the choice through
 * onCashbackClick. The host sets the state through the public setters, which share two flags:
 * additionalTextShown keeps the badge hidden in setCashbackAllow, and cashbackAllowed decides
 * whether setUseCashback has any effect.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.createInsetDrawable
import app.livedata.getDimensionPixelSize
import app.livedata.setStartDrawable
import app.livedata.setVisibleOrGone
import app.payment.ui.DimenIds
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.StringIds
import app.payment.ui.ViewIds
import ui.click.setOnSingleClickListener
import app.ui.util.createRoundOutlineProviderFromDimen
import ru.telvolin.design.Button
import ru.telvolin.design.ButtonVariant

/**
 * Содержит функционал для работы с кешбэком
 *
 * [onCashbackClick] тапа по кнопке.
 *
 * [setCashbackAllow] устанавливает возможность использовать кешбэк.
 */
public class PaySdkUIKitCashbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val container: ConstraintLayout
    private val balanceView: TextView
    private val denyButton: Button
    private val allowButton: PaySdkUiKitButtonBadge
    private val descriptionView: TextView

    /**
     * This is set by showAdditionalText and never cleared.
     */
    private var additionalTextShown: Boolean = false
    /**
     * This keeps the value from the last setCashbackAllow call and is read only by setUseCashback.
     */
    private var cashbackAllowed: Boolean = false
    private var cashbackClickListener: ((Boolean) -> Unit)? = null

    public var onCashbackClick: ((Boolean) -> Unit)?
        get() = cashbackClickListener
        set(value) {
            cashbackClickListener = value
        }

    init {
        // The layout must be inflated before the findViewById lookups below, because they search
        // the children it adds.
        inflate(context, LayoutRes.cashbackView, this)

        container = findViewById(ViewIds.cashbackContainer)
        balanceView = findViewById(ViewIds.cashbackValue)
        denyButton = findViewById(ViewIds.cashbackDeny)
        allowButton = findViewById(ViewIds.cashbackAllow)
        descriptionView = findViewById(ViewIds.cashbackDescription)

        setupContainer()
        setupListeners()
        setupBalanceStyle()
    }

    private fun setupContainer() {
        with(container) {
            clipToOutline = true
            outlineProvider = createRoundOutlineProviderFromDimen(DimenIds.cashbackRadius)
        }
    }

    private fun setupListeners() {
        denyButton.setOnSingleClickListener { onDenyClicked() }
        allowButton.setOnClickListener { onAllowClicked() }
    }

    private fun onDenyClicked() {
        // The buttons are restyled before the callback runs, so the listener sees the new state.
        applyActiveState(isEnabled = false)
        onCashbackClick?.invoke(false)
    }

    private fun onAllowClicked() {
        applyActiveState(isEnabled = true)
        onCashbackClick?.invoke(true)
    }

    private fun setupBalanceStyle() {
        balanceView.setStartDrawable(
            drawable = createInsetDrawable(
                DrawableRes.cashbackActiveIcon,
                null,
                null,
                context.getDimensionPixelSize(DimenIds.cashbackInset),
                null
            )
        )
    }

    /**
     * One button is always SECONDARY_INVERTED and the other GHOST. For example, true makes allow
     * SECONDARY_INVERTED and deny GHOST.
     */
    private fun applyActiveState(isEnabled: Boolean) {
        if (isEnabled) {
            allowButton.setButtonType(ButtonVariant.SECONDARY_INVERTED)
            denyButton.typeState = ButtonVariant.GHOST
        } else {
            allowButton.setButtonType(ButtonVariant.GHOST)
            denyButton.typeState = ButtonVariant.SECONDARY_INVERTED
        }
    }

    /**
     * This swaps the allow label, removes its drawables and hides the badge. The flag also keeps
     * the badge hidden in later setCashbackAllow(true) calls.
     */
    public fun showAdditionalText() {
        additionalTextShown = true
        with(allowButton.context) {
            allowButton.setButtonText(getString(StringIds.cashbackAllowAdditionalText))
            allowButton.clearButtonDrawables()
            allowButton.setBadgeVisibility(false)
        }
    }

    public fun setCashbackAllow(isAllow: Boolean) {
        cashbackAllowed = isAllow
        // For example, isAllow true after showAdditionalText gives true && false, so the badge
        // stays hidden.
        allowButton.setBadgeVisibility(isAllow && !additionalTextShown)
        // The description shows only when cashback is not allowed; a later setCashbackDescription
        // can change that.
        descriptionView.setVisibleOrGone(!isAllow)

        with(allowButton) {
            // When cashback is not allowed, the allow button stops taking taps, so it cannot
            // report true.
            isClickable = isAllow
            if (isAllow) {
                clearButtonDrawables()
                setBadgeDrawable(DrawableRes.cashbackActiveIcon, 0)
            } else {
                setButtonDrawable(DrawableRes.cashbackInactiveIcon, 1)
            }
        }
    }

    public fun setCashbackBalance(availableCashback: String) {
        balanceView.text = availableCashback
    }

    public fun setCashbackDescription(text: String?) {
        // Null or empty text hides the view. Empty text is still written, while null keeps the
        // previous text.
        descriptionView.setVisibleOrGone(!text.isNullOrEmpty())
        text?.let { descriptionView.text = it }
    }

    public fun setCashbackIsActive(isActive: Boolean) {
        applyActiveState(isActive)
    }

    public fun setUseCashback(useCashback: String) {
        // The label is ignored unless the last setCashbackAllow passed true, and it is not stored.
        // Call this after setCashbackAllow(true).
        if (cashbackAllowed) {
            allowButton.setBadgeText(useCashback)
        }
    }
}
