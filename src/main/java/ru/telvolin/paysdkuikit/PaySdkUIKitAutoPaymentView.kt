/*
 * A compound view that inflates the auto-payment layout and shows a switch, a description line, a
 * settings button and a promo text with links, passing user actions to three optional callbacks.
 * The switch state controls the rest. When it is on, the settings button and the caller's
 * description are shown. When it is off, a fixed description string is shown only if
 * commission-free info was set. setSwitchChecked changes the switch from code without firing
 * onAutoPaymentSwitched. It does this through a one-shot flag that the change listener clears.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.removeUrlUnderline
import app.livedata.setLinkColor
import app.livedata.setVisibleOrGone
import app.payment.ui.LayoutRes
import app.payment.ui.StringIds
import app.payment.ui.ViewIds
import app.ui.util.LinkClickMovementMethod
import app.ui.util.createRoundOutlineProvider
import app.ui.util.createTouchScaleListener
import ru.telvolin.design.Switch

/**
 * Содержит функционал для отображения автоплатежа при оплате с экрана оплаты и автоплатежа в общем.
 *
 * @property onButtonSettingsClicked тапа по кнопке "Настроить".
 * @property onAutoPaymentSwitched переключения свитча.
 * @property onAutoPaymentLinkClick тапа по ссылке.
 *
 * @see PaySdkUIKitAutoPaymentView.setSwitchChecked устанавливает состояние автоплатежа.
 * @see PaySdkUIKitAutoPaymentView.setAutoPaymentPromoText устанавливает промо текст автоплатежа.
 */
public class PaySdkUIKitAutoPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val container: ConstraintLayout
    private val switchLabel: TextView
    private val descriptionView: TextView
    private val promoView: TextView
    private val settingsView: TextView
    private val switchView: Switch

    /**
     * Set just before a change made from code, so the next change-listener call skips the external
     * callback; every listener call resets it.
     */
    private var suppressSwitchCallback: Boolean = false
    private var autoPaymentSwitchListener: ((Boolean) -> Unit)? = null
    private var buttonSettingsListener: (() -> Unit)? = null
    /**
     * Kept so refreshDescription can decide whether the fixed description shows while the switch
     * is off.
     */
    private var commissionFree: Boolean = false
    private var autoPaymentLinkListener: (() -> Unit)? = null
    /**
     * Null until setDescription is called; shown only while the switch is on.
     */
    private var description: String? = null

    public var onAutoPaymentSwitched: ((Boolean) -> Unit)?
        get() = autoPaymentSwitchListener
        set(value) {
            autoPaymentSwitchListener = value
        }
    public var onAutoPaymentLinkClick: (() -> Unit)?
        get() = autoPaymentLinkListener
        set(value) {
            autoPaymentLinkListener = value
        }
    public var onButtonSettingsClicked: (() -> Unit)?
        get() = buttonSettingsListener
        set(value) {
            buttonSettingsListener = value
        }

    init {
        inflate(context, LayoutRes.autoPaymentView, this)

        container = findViewById(ViewIds.autoPaymentContainer)
        switchLabel = findViewById(ViewIds.autoPaymentSwitchTitle)
        descriptionView = findViewById(ViewIds.autoPaymentDescription)
        promoView = findViewById(ViewIds.autoPaymentPromo)
        settingsView = findViewById(ViewIds.autoPaymentSettings)
        switchView = findViewById(ViewIds.autoPaymentSwitch)

        // Applies the off state: settings hidden, and the description hidden because
        // commissionFree starts false.
        refreshDescription(false)

        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchCheckedChanged(buttonView, isChecked)
        }
        settingsView.setOnClickListener { view ->
            onSettingsButtonClick(view)
        }
        // The callback is read at click time, so a link callback assigned after construction still
        // gets the taps.
        promoView.movementMethod = LinkClickMovementMethod {
            onAutoPaymentLinkClick?.invoke()
        }
        setupContainer()
    }

    /**
     * Устанавливает состояние автоплатежа, если оно отличается от текущего, и обновляет описание.
     *
     * @param isOn если `isOn = true`, то состояние автоплатежа будет включенным.
     */
    public fun setSwitchChecked(isOn: Boolean) {
        // The flag is set only when the value really changes, because assigning the same value
        // fires no change event, and a flag left true would swallow the user's next toggle.
        val needUpdateValue = switchView.isChecked != isOn
        if (needUpdateValue) {
            suppressSwitchCallback = true
            switchView.isChecked = isOn
        }
        // Runs even when the state is unchanged, so the description still matches the given state.
        refreshDescription(isOn)
    }

    /**
     * Устанавливает цвет текста автоплатежа.
     *
     * @param colorResId цвет текста и ссылки автоплатежа.
     */
    public fun setPromoColor(colorResId: Int) {
        promoView.setLinkColor(colorResId)
    }

    /**
     * Устанавливает текст автоплатежа.
     *
     * @param text промо текст автоплатежа.
     */
    public fun setAutoPaymentPromoText(text: Spanned) {
        promoView.text = text
        promoView.removeUrlUnderline()
    }

    /**
     * Only affects the off state; for example, off plus true shows the fixed description, and off
     * plus false hides it.
     */
    public fun setCommissionInfo(showCommissionFree: Boolean) {
        commissionFree = showCommissionFree
        refreshDescription(switchView.isChecked)
    }

    /**
     * Устанавливается текст который будет под переключателем автоплатежа
     */
    public fun setDescription(text: String) {
        this.description = text
        refreshDescription(switchView.isChecked)
    }

    /**
     * Показывает или прячет промо автоплатежа.
     *
     * @param isNeedShow если `isNeedShow = true`, то промо показывается.
     */
    public fun setPromoVisible(isNeedShow: Boolean) {
        promoView.setVisibleOrGone(isNeedShow)
    }

    /**
     * Example: checked shows settings plus the caller's text; unchecked hides settings and uses
     * the fixed string, visible only if commissionFree.
     */
    private fun refreshDescription(isChecked: Boolean) {
        settingsView.setVisibleOrGone(isChecked)
        if (isChecked) {
            descriptionView.setVisibleOrGone(true)
            descriptionView.text = description
        } else {
            // While off, the caller's description is replaced by the fixed string resource rather
            // than hidden text being kept.
            setDescriptionVisible(commissionFree)
        }
    }

    private fun setDescriptionVisible(isNeedShow: Boolean) {
        descriptionView.setVisibleOrGone(isNeedShow)
        descriptionView.setText(StringIds.autoPaymentDescription)
    }

    private fun setupContainer() {
        container.apply {
            clipToOutline = true
            outlineProvider = createRoundOutlineProvider()
            setOnTouchListener(createTouchScaleListener())
            // Toggles without setting suppressSwitchCallback, so a tap on the container reaches
            // onAutoPaymentSwitched like a tap on the switch.
            setOnClickListener { switchView.isChecked = !switchView.isChecked }
        }
    }

    private fun onSettingsButtonClick(view: View?) {
        buttonSettingsListener?.invoke()
    }

    private fun onSwitchCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // Changes made through setSwitchChecked are not reported; user toggles are reported with
        // the new value.
        if (!suppressSwitchCallback) {
            autoPaymentSwitchListener?.invoke(isChecked)
        }
        // Cleared on every call, so the suppression covers exactly one change.
        suppressSwitchCallback = false

        refreshDescription(isChecked)
    }
}
