/*
 * Shows Snackbar messages through a custom layout that has an optional status icon, the message
 * text and an action, drawn on a rounded, tinted background. The layout is inflated once per
 * presenter and reused by every call. Each show call runs bindViews first, which creates a fresh
 * indefinite Snackbar and looks up the child views. It then sets which views are visible, fills
 * them in, and inserts the layout into the Snackbar's own view before showing it.
 */
package app.payment.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getColorCompat
import app.livedata.getDimensionFloat
import app.livedata.getDrawableCompat
import app.livedata.setGone
import app.livedata.setVisible
import app.livedata.setVisibleOrGone
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.snackbar.Snackbar
import ru.telvolin.design.IconButton

/**
 * Presenter for snackbars with custom layout
 *
 * Example of using presenter:
 * ```
 * val snackbarPresenter = SnackbarPresenter(rootView)
 * snackbarPresenter.show(MessageType.ERROR, "Some message") { }
 * ```
 */
class SnackbarPresenter(
    private val rootView: View,
    private val bottomMargin: Int = rootView.context.getDimensionFloat(DimenIds.snackbarBottomMargin).toInt()
) {

    /**
     * Replaced on every bindViews call, so dismiss in click handlers acts on the most recently
     * shown Snackbar.
     */
    private var snackbar: Snackbar? = null
    private var snackbarLayout: Snackbar.SnackbarLayout? = null
    /**
     * The lateinit views are assigned only in bindViews, so they must not be read before show or
     * showWithActionText has run.
     */
    private lateinit var snackbarContainer: ConstraintLayout
    private lateinit var imageViewIcon: ImageView
    private lateinit var textViewMessage: TextView
    private lateinit var divider: MaterialDivider
    private lateinit var textViewAction: TextView
    private lateinit var iconButtonAction: IconButton

    private val context: Context = rootView.context
    /**
     * Inflated with no parent and kept for the presenter's lifetime, so text, visibility and
     * listeners persist between calls unless a later call overwrites them.
     */
    private val snackbarView = View.inflate(context, LayoutRes.snackbar, null)

    /**
     * The corner radius comes from a dimension resource, and the color argument is a color
     * resource id that is resolved through the context.
     */
    private fun createBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.getDimensionFloat(DimenIds.snackbarCornerRadius)
            setColor(context.getColorCompat(color))
        }
    }

    /**
     * The when covers all four MessageType values, so every non-null icon maps to a drawable.
     */
    private fun iconDrawable(icon: MessageType) =
        context.getDrawableCompat(
            when (icon) {
                MessageType.SUCCESS -> DrawableRes.iconSuccess
                MessageType.INFO -> DrawableRes.iconInfo
                MessageType.WARNING -> DrawableRes.iconWarning
                MessageType.ERROR -> DrawableRes.iconError
            }
        )

    /**
     * A View can have only one parent, so the reused layout is detached from the previous Snackbar
     * before it is added to the new one.
     */
    private fun bindViews() {
        (snackbarView.parent as? ViewGroup)?.removeView(snackbarView)
        // The empty text and LENGTH_INDEFINITE keep the Snackbar on screen until an action or
        // other code calls dismiss.
        snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE)
        snackbarLayout = snackbar?.view as Snackbar.SnackbarLayout
        snackbarContainer = snackbarView.findViewById(ViewIds.paySdkUiKitSnackbarContainer)
        imageViewIcon = snackbarView.findViewById(ViewIds.paySdkUiKitSnackbarImageViewIcon)
        textViewMessage = snackbarView.findViewById(ViewIds.paySdkUiKitSnackbarTextViewMessage)
        divider = snackbarView.findViewById(ViewIds.paySdkUiKitSnackbarDivider)
        textViewAction = snackbarView.findViewById(ViewIds.paySdkUiKitSnackBarTextViewAction)
        iconButtonAction = snackbarView.findViewById(ViewIds.paySdkUiKitSnackbarIconButtonAction)
    }

    /**
     * Uses the icon button as the only action: the text action is hidden and the divider is shown.
     */
    fun show(icon: MessageType?, message: String, onAction: () -> Unit) {
        bindViews()
        imageViewIcon.setVisibleOrGone(icon != null)
        divider.setVisible()
        textViewAction.setGone()
        iconButtonAction.setVisible()

        snackbarContainer.background = createBackground(ColorIds.snackbarBackground)
        icon?.let {
            imageViewIcon.setImageDrawable(iconDrawable(it))
        }

        textViewMessage.text = message

        // The Snackbar is dismissed before onAction runs, so the callback sees it already closing.
        iconButtonAction.setOnClickListener {
            snackbar?.dismiss()
            onAction()
        }

        snackbarLayout?.let {
            // The default padding is cleared so the custom layout fills the Snackbar area.
            it.setPadding(0, 0, 0, 0)
            // After the detach in bindViews, rootView resolves to snackbarView itself.
            it.addView(snackbarView.rootView, 0)
            // Only the bottom margin is replaced, with the constructor's bottomMargin; the other
            // three keep the Snackbar's values.
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                bottomMargin
            )
            it.layoutParams = layoutParams
        }
        snackbar?.apply {
            // The default Snackbar background is made transparent so only the rounded container
            // background is visible.
            view.setBackgroundColor(Color.TRANSPARENT)
            show()
        }
    }

    /**
     * Uses a text action that only dismisses the Snackbar and takes no callback.
     */
    fun showWithActionText(icon: MessageType?, message: String, actionText: String?) {
        bindViews()
        imageViewIcon.setVisibleOrGone(icon != null)
        // For a null or empty actionText such as "", both the divider and the text action are
        // gone, so only the icon and message show.
        divider.setVisibleOrGone(actionText.isNullOrEmpty().not())
        textViewAction.setVisibleOrGone(actionText.isNullOrEmpty().not())

        snackbarContainer.background = createBackground(ColorIds.snackbarBackground)
        icon?.let {
            imageViewIcon.setImageDrawable(iconDrawable(it))
        }

        textViewMessage.text = message
        textViewAction.text = actionText

        textViewAction.setOnClickListener { snackbar?.dismiss() }

        snackbarLayout?.let {
            it.setPadding(0, 0, 0, 0)
            it.addView(snackbarView.rootView, 0)
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                bottomMargin
            )
            it.layoutParams = layoutParams
        }

        snackbar?.apply {
            view.setBackgroundColor(Color.TRANSPARENT)
            show()
        }
    }
}
