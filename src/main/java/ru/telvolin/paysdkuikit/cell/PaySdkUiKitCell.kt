/*
 * Draws one list row with a left icon, a title, a subtitle and a formatted balance. The left icon
 * is either a service icon inside a card or a rounded image. Optional master-account and premium
 * markers can show, and the right icon works as a checkbox or gives way to a progress bar. The
 * flags kept by the setters decide which left view later calls target, so setService should run
 * before loadImage, setLeftResourceImage and setIconBackgroundColor. Each text setter hides its
 * view when given null or empty text.
 */
package ru.telvolin.paysdkuikit.cell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import app.livedata.getColorCompat
import app.livedata.setGone
import app.livedata.setVisible
import app.livedata.setVisibleOrGone
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.StringIds
import app.payment.ui.ViewIds

class PaySdkUiKitCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val accountImageView: ImageView
    private val cardView: CardView
    private val itemIconView: ImageView
    private val roundedIconView: ShapeableImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val balanceView: TextView
    private val masterAccountView: TextView
    private val rightIconView: ImageView
    private val progressBar: ProgressBar

    /**
     * When true, images and background colour go to itemIconView and the card; when false, they go
     * to roundedIconView.
     */
    private var isService = false
    private var isLoading = false
    private var isMasterAccount = false
    private var isPremiumAccount = false

    init {
        inflate(context, LayoutRes.cellLayout, this)
        accountImageView = findViewById(ViewIds.paySdkUiKitCellImageViewAccountNimbus)
        cardView = findViewById(ViewIds.paySdkUiKitCellCardViewItemBackground)
        itemIconView = findViewById(ViewIds.paySdkUikitCellImageViewItemIcon)
        roundedIconView = findViewById(ViewIds.paySdkUiKitCellShapeableImageViewRoundedIcon)
        titleView = findViewById(ViewIds.paySdkUiKitCellTextViewTitle)
        subtitleView = findViewById(ViewIds.paySdkUiKitCellTextViewSubTitle)
        balanceView = findViewById(ViewIds.paySdkUiKitCellTextViewCaption)
        masterAccountView = findViewById(ViewIds.paySdkUiKitCellTextViewMasterAccount)
        rightIconView = findViewById(ViewIds.paySdkUiKitCellImageViewRightIcon)
        progressBar = findViewById(ViewIds.paySdkUiKitCellProgressBar)

        // Every flag is still false here, so a new cell shows the rounded icon and hides the card,
        // the service icon and both account markers.
        updateVisibility()
    }

    fun setChecked(isChecked: Boolean) {
        // Only swaps the drawable; visibility set by setRightIconVisibility or setLoading stays as
        // it is.
        rightIconView.setImageResource(if (isChecked) DrawableRes.checkedIcon else DrawableRes.uncheckedIcon)
    }

    fun setMasterAccount(value: Boolean) {
        isMasterAccount = value
        masterAccountView.setVisibleOrGone(value)
    }

    fun setPremiumAccount(value: Boolean) {
        isPremiumAccount = value
        accountImageView.setVisibleOrGone(value)
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        // INVISIBLE rather than GONE keeps the right icon's space in the layout while the progress
        // bar is shown.
        rightIconView.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        progressBar.setVisibleOrGone(isLoading)
    }

    fun setService(value: Boolean) {
        this.isService = value
        cardView.setVisibleOrGone(value)
        itemIconView.setVisibleOrGone(value)
        // The rounded icon is always toggled opposite to the card and service icon, so exactly one
        // left style shows.
        roundedIconView.setVisibleOrGone(!value)
    }

    fun loadImage(imageUrl: String?, placeholderResId: Int) {
        // A non-null URL is loaded into the left view chosen by the current isService, with the
        // placeholder shown while loading and on error. into() returns a target, so loaded is null
        // only when imageUrl is null.
        val loaded = imageUrl?.let {
            Glide.with(this).load(it)
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(if (isService) itemIconView else roundedIconView)
        }

        if (loaded == null) {
            // With no URL, the placeholder is set straight on the same left view that Glide would
            // have used.
            setLeftResourceImage(placeholderResId)
        }
    }

    fun setLeftResourceImage(imageId: Int) {
        if (isService) itemIconView.setImageResource(imageId) else roundedIconView.setImageResource(imageId)
    }

    fun setRightResourceImage(imageId: Int) {
        rightIconView.setImageResource(imageId)
    }

    fun setRightIconVisibility(isVisible: Boolean) {
        rightIconView.setVisibleOrGone(isVisible)
    }

    fun setBalanceColorResource(colorId: Int) {
        balanceView.setTextColor(context.getColorCompat(colorId))
    }

    fun setIconBackgroundColor(colorId: Int) {
        val colorInt = context.getColorCompat(colorId)
        // In service style the card behind the icon is coloured; otherwise the rounded image's own
        // background is coloured.
        if (isService) cardView.setCardBackgroundColor(colorInt) else roundedIconView.setBackgroundColor(colorInt)
    }

    fun setOnRightIconClickListener(listener: OnClickListener) {
        rightIconView.setOnClickListener(listener)
    }

    fun setTitle(value: String?) {
        // Null or empty hides the view but keeps its old text, so getTitle still returns the
        // previous value. The same holds for subtitle and balance.
        if (value.isNullOrEmpty()) {
            titleView.setGone()
        } else {
            titleView.setVisible()
            titleView.text = value
        }
    }

    fun setSubtitle(value: String?) {
        if (value.isNullOrEmpty()) {
            subtitleView.setGone()
        } else {
            subtitleView.setVisible()
            subtitleView.text = value
        }
    }

    fun setBalance(value: String?) {
        if (value.isNullOrEmpty()) {
            balanceView.setGone()
        } else {
            balanceView.setVisible()
            // The value goes into the balanceFormat string, so getBalance returns the formatted
            // text rather than the value passed in.
            balanceView.text = balanceView.context.getString(StringIds.balanceFormat, value)
        }
    }

    fun getTitle() = titleView.text.toString()
    fun getSubtitle() = subtitleView.text.toString()
    fun getBalance() = balanceView.text.toString()

    /**
     * Applies all four flags at once, while each setter changes its own views directly.
     */
    private fun updateVisibility() {
        if (isService) {
            cardView.setVisible()
            itemIconView.setVisible()
            roundedIconView.setGone()
        } else {
            cardView.setGone()
            itemIconView.setGone()
            roundedIconView.setVisible()
        }
        masterAccountView.setVisibleOrGone(isMasterAccount)
        accountImageView.setVisibleOrGone(isPremiumAccount)
    }

}
