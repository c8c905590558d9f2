/*
 * Shows a dialog header whose back button, logo, title text and close button are toggled by the
 * kind of DialogTitle passed to setTitleType. Button taps are relayed to the nullable
 * onBackPressed and onClosePressed callbacks. Each setTitleType call stores the type and reapplies
 * visibility at once. Until the first call, the inflated layout's own state is shown, because init
 * never applies the default type.
 */
package ru.telvolin.paysdkuikit.title

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.click.setOnSingleClickListener
import ui.dialog.DialogTitle
import ui.dialog.EmptyDialogMessage
import ui.dialog.EmptyDialogTitle
import ui.dialog.ResourceMessageDialog
import ui.dialog.ResourceTitleDialog
import app.livedata.getColorCompat
import app.livedata.setVisibleOrGone
import app.payment.ui.ColorIds
import app.payment.ui.LayoutRes
import app.payment.ui.StringIds
import app.payment.ui.ViewIds
import ru.telvolin.design.IconButton

class PaySdkUIKitViewTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val backButton: IconButton
    private val logo: ImageView
    private val closeButton: IconButton
    private val titleText: TextView

    var onBackPressed: (() -> Unit)? = null
    var onClosePressed: (() -> Unit)? = null
    /**
     * Read only by updateTitleVisibility, so change it through setTitleType to keep the views in
     * sync.
     */
    private var titleType: DialogTitle = ResourceTitleDialog(StringIds.defaultTitle)

    init {
        inflate(context, LayoutRes.layoutTitle, this)
        backButton = findViewById(ViewIds.paySdkUiKitTitleBack)
        logo = findViewById(ViewIds.paySdkUiKitTitleLogo)
        closeButton = findViewById(ViewIds.paySdkUiKitTitleClose)
        titleText = findViewById(ViewIds.paySdkUiKitTitleText)

        backButton.setOnSingleClickListener(::onBackClicked)
        closeButton.setOnSingleClickListener(::onCloseClicked)
    }

    private fun onBackClicked(view: View) {
        onBackPressed?.invoke()
    }

    private fun onCloseClicked(view: View) {
        onClosePressed?.invoke()
    }

    /**
     * Only the four listed types change anything; for any other DialogTitle the views keep their
     * current state. Every handled case shows the close button.
     */
    private fun updateTitleVisibility() {
        val currentType = titleType
        when {
            currentType is EmptyDialogMessage -> {
                backButton.setVisibleOrGone(false)
                logo.setVisibleOrGone(false)
                titleText.setVisibleOrGone(false)
                closeButton.setVisibleOrGone(true)
            }
            // The logo is not touched here or in the ResourceMessageDialog branch, so it keeps
            // whatever visibility the previous type left.
            currentType is ResourceTitleDialog -> {
                backButton.setVisibleOrGone(false)
                closeButton.setVisibleOrGone(true)

                val number = currentType.titleText
                if (number != null) {
                    titleText.setText(number)
                    titleText.setTextColor(context.getColorCompat(ColorIds.titleTextColor))
                    titleText.gravity = Gravity.LEFT
                    titleText.setVisibleOrGone(true)
                } else {
                    // With no titleText the view is shown but keeps its previous text, color and
                    // gravity.
                    titleText.setVisibleOrGone(true)
                }
            }
            // Same as the title case, except that the back button is shown and the text is
            // centered rather than left-aligned.
            currentType is ResourceMessageDialog -> {
                backButton.setVisibleOrGone(true)
                closeButton.setVisibleOrGone(true)

                val number = currentType.titleText
                if (number != null) {
                    titleText.setText(number)
                    titleText.setTextColor(context.getColorCompat(ColorIds.titleTextColor))
                    titleText.gravity = Gravity.CENTER
                    titleText.setVisibleOrGone(true)
                } else {
                    titleText.setVisibleOrGone(true)
                }
            }
            // Logo-only header: the logo takes the text's place, unlike EmptyDialogMessage, which
            // leaves only the close button.
            currentType is EmptyDialogTitle -> {
                backButton.setVisibleOrGone(false)
                titleText.setVisibleOrGone(false)
                logo.setVisibleOrGone(true)
                closeButton.setVisibleOrGone(true)
            }
        }
    }

    fun setTitleType(type: DialogTitle) {
        titleType = type
        updateTitleVisibility()
    }
}
