/*
 * Banner view that inflates its layout and fills the title, subtitle and icon views from strings.
 * The background is a rounded rectangle built from a color string. The icon is fetched by URL
 * through Glide into an IconLoader that wraps the image view. A ShakeAnimator bound to the whole
 * banner plays only when startAnimation is called.
 */
package ru.telvolin.paysdkuikit.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getDimensionFloat
import app.livedata.setVisibleOrGone
import app.payment.ui.DimenIds
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import images.IconLoader
import ui.animation.ShakeAnimator

class PaySdkUiKitBannerAD @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val rootContainer: ConstraintLayout
    private val titleView: TextView
    private val subtitleView: TextView
    private val iconView: ShapeableImageView
    private val iconLoader: IconLoader
    private val animator: ShakeAnimator

    init {
        inflate(context, LayoutRes.paySdkUiKitBannerAd, this)

        rootContainer = findViewById(ViewIds.paySdkUiKitBannerAdRootContainer)
        titleView = findViewById(ViewIds.paySdkUiKitBannerAdTextViewTitle)
        subtitleView = findViewById(ViewIds.paySdkUiKitBannerAdTextViewSubtitle)
        iconView = findViewById(ViewIds.paySdkUiKitBannerAdImageViewIcon)
        iconLoader = IconLoader(iconView)
        // Created once and bound to this whole banner rather than the inner container, so the
        // entire view shakes.
        animator = ShakeAnimator(
            this,
            500L,
            context.getDimensionFloat(DimenIds.bannerAnimationAmplitude),
            2.0f
        )
    }

    private fun createBackground(color: String) = GradientDrawable().apply {
        this.shape = GradientDrawable.RECTANGLE
        this.cornerRadius = context.getDimensionFloat(DimenIds.bannerCornerRadius)
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        this.setColor(Color.parseColor(color))
    }

    fun setContainerColor(color: String) {
        // A new drawable is built on each call, so the corner radius dimension is read again every
        // time.
        rootContainer.background = createBackground(color)
    }

    fun setSubtitle(subtitle: String?) {
        // An empty string hides the view but is still assigned; null hides it and leaves the old
        // text in place.
        subtitleView.setVisibleOrGone(subtitle.isNullOrEmpty().not())
        if (subtitle != null) {
            subtitleView.text = subtitle
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun loadIcon(iconUrl: String?) {
        // An empty URL hides the icon but still reaches Glide; null hides it and skips loading.
        iconView.setVisibleOrGone(iconUrl.isNullOrEmpty().not())
        if (iconUrl != null) {
            // Glide.with(view) ties the request to that view's lifecycle, and the result goes to
            // iconLoader rather than directly into the image view.
            Glide.with(iconView)
                .load(iconUrl)
                .centerCrop()
                .into(iconLoader)
        }
    }

    fun startAnimation() {
        // Each call passes ANIMATION_DELAY to the same animator created in init.
        animator.startDelayed(ANIMATION_DELAY)
    }

    companion object {
        private const val ANIMATION_DELAY = 500L
    }
}
