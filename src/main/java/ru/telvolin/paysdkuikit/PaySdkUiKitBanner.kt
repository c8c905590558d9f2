/*
 * Shows a banner with a title, a body and an optional action button whose clicks go to
 * onActionButtonClick; a null callback makes a click a no-op. Construction inflates the layout,
 * caches the three children and wires the button. The setter and getter pairs then write and read
 * the children's text. The button text setter also decides whether the button is shown.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.setGone
import app.livedata.setVisible
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import ru.telvolin.design.Button

class PaySdkUiKitBanner(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Слушатель нажатий на кнопку действия
     */
    var onActionButtonClick: (() -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var titleView: TextView
    private lateinit var bodyView: TextView
    private lateinit var actionButton: Button

    init {
        // Inflation comes first because initViews finds children by id, and setupButtonListener
        // uses the button field that initViews sets.
        inflate(context, LayoutRes.bannerLayout, this)
        initViews()
        setupButtonListener()
    }

    /**
     * Initializes view references from the inflated layout
     */
    private fun initViews() {
        titleView = findViewById(ViewIds.paySdkUiKitBannerTextViewTitle)
        bodyView = findViewById(ViewIds.paySdkUiKitBannerTextViewBody)
        actionButton = findViewById(ViewIds.paySdkUiKitBannerButtonAction)
    }

    /**
     * Sets up the click listener for the action button
     */
    private fun setupButtonListener() {
        actionButton.setOnClickListener(::handleActionClick)
    }

    /**
     * Обрабатывает клик на кнопку действия
     */
    private fun handleActionClick(view: View) {
        onActionButtonClick?.invoke()
    }

    /**
     * Устанавливает заголовок
     */
    fun setTitle(value: String) {
        titleView.text = value
    }

    fun getTitle(): String {
        // Converts the TextView's CharSequence to a String, so any styling spans on the text are
        // dropped.
        return titleView.text.toString()
    }

    /**
     * Устанавливает тело сообщения
     */
    fun setBody(value: String) {
        bodyView.text = value
    }

    fun getBody(): String {
        return bodyView.text.toString()
    }

    /**
     * Устанавливает текст на кнопке действия
     */
    fun setButtonText(value: String?) {
        // Null hides the button and leaves its earlier text in place, while any non-null value,
        // even an empty string, shows it. Example: setButtonText(null) followed by
        // setButtonText("Pay") shows the button labelled Pay.
        if (value == null) {
            actionButton.setGone()
            return
        }

        actionButton.text = value
        actionButton.setVisible()
    }

    fun getButtonText(): String? {
        // Returns the button's current text even while the button is hidden.
        return actionButton.text
    }
}
