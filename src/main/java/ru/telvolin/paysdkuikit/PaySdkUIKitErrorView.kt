/*
 * Shows a payment error screen with an image, a title, an optional description and up to two
 * buttons, all taken from an inflated layout. Construction inflates the layout, caches the child
 * views and wires both buttons to the nullable callbacks. The callbacks are read at click time, so
 * they can be assigned any time after construction. bind then fills the children from an
 * InfoContent and can be called again to refill them.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.setVisibleOrGone
import app.payment.ui.InfoContent
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import ru.telvolin.design.Button

class PaySdkUIKitErrorView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Слушатель нажатий на верхнюю кнопку
     */
    var onButtonTopClicked: (() -> Unit)? = null

    /**
     * Слушатель нажатий на нижнюю кнопку
     */
    var onButtonBottomClicked: (() -> Unit)? = null

    /**
     * Both shorter constructors pass defStyleAttr 0; the two-argument one is the constructor
     * Android's layout inflation uses when the view is declared in XML.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var errorImage: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var topButton: Button
    private lateinit var bottomButton: Button

    init {
        // Inflation must run first: initViews finds the children by id, and setupButtonListeners
        // uses the lateinit fields that initViews fills, so any other order fails.
        inflate(context, LayoutRes.errorLayout, this)
        initViews()
        setupButtonListeners()
    }

    /**
     * Initializes view references from the inflated layout
     */
    private fun initViews() {
        errorImage = findViewById(ViewIds.paySdkUIKitErrorImageView)
        titleView = findViewById(ViewIds.paySdkUIKitTextViewMessageTitle)
        descriptionView = findViewById(ViewIds.paySdkUIKitTextViewMessageDescription)
        topButton = findViewById(ViewIds.paySdkUIKitButtonTop)
        bottomButton = findViewById(ViewIds.paySdkUIKitButtonBottom)
    }

    /**
     * Sets up click listeners for the action buttons
     */
    private fun setupButtonListeners() {
        topButton.setOnClickListener { handleTopButtonClick(it) }
        bottomButton.setOnClickListener { handleBottomButtonClick(it) }
    }

    /**
     * Handles clicks on the top action button
     */
    private fun handleTopButtonClick(view: View) {
        // A null callback makes the click a no-op.
        onButtonTopClicked?.invoke()
    }

    /**
     * Handles clicks on the bottom action button
     */
    private fun handleBottomButtonClick(view: View) {
        onButtonBottomClicked?.invoke()
    }

    /**
     * Заполнение элементов вью данными
     */
    fun bind(config: InfoContent) {
        // The image and the top button text are always set, and this method never changes the top
        // button's visibility. Only the description and the bottom button depend on nulls.
        titleView.text = config.textTitle
        errorImage.setImageResource(config.imageResId)
        topButton.text = config.buttonTextTop

        // Example: textDescription null and buttonTextBottom "Retry" hide the description and show
        // the bottom button labelled Retry.
        config.textDescription?.let { text ->
            descriptionView.text = text
            descriptionView.setVisibleOrGone(true)
        } ?: run {
            descriptionView.setVisibleOrGone(false)
        }

        config.buttonTextBottom?.let { text ->
            bottomButton.text = text
            bottomButton.setVisibleOrGone(true)
        } ?: run {
            bottomButton.setVisibleOrGone(false)
        }
    }
}
