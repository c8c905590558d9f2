package ru.telvolin.design

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import avatarmodel.AvatarGender
import avatarmodel.AvatarShowMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.telvolin.paysdkuikit.show
import ru.telvolin.travel.R

@RunWith(RobolectricTestRunner::class)
class AvatarSnackbarTooltipTest {

    @Test
    fun avatarShowsInitialsThenGenderThenPicture() {
        val avatar = show {
            Avatar(it, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.avatarText, "ИП")
                .addAttribute(R.attr.avatarSize, "2")
                .build())
        }
        val initials = avatar.findViewById<TextView>(R.id.avatarTextView)
        assertEquals(View.VISIBLE, initials.visibility)
        assertEquals("ИП", initials.text.toString())

        // The gender is set before the mode, so GENDER mode has a gender to show.
        avatar.avatarGender = AvatarGender.FEMALE
        avatar.showBySecondary = AvatarShowMode.GENDER
        // GENDER mode hides the initials and shows the image instead.
        assertEquals(View.GONE, initials.visibility)
        assertEquals(View.VISIBLE, avatar.imageView.visibility)

        val picture = ColorDrawable()
        avatar.avatarPlaceholder = picture
        // The placeholder is the very drawable set on the image view.
        assertTrue(avatar.imageView.drawable === picture)
    }

    @Test
    fun snackbarShowsMessageWithIconThenHides() {
        val root = show { android.widget.FrameLayout(it) }
        CustomSnackbar.SuccessSnackbarBuilder(root).withMessage("Платёж выполнен").show()

        val shown = root.rootView.findViewById<TextView>(R.id.snackbarMessage)
        assertEquals("Платёж выполнен", shown.text.toString())
        assertEquals(View.VISIBLE, root.rootView.findViewById<View>(R.id.snackbarIcon).visibility)
        // The title stays hidden when the builder sets none.
        assertEquals(View.GONE, root.rootView.findViewById<View>(R.id.snackbarTitle).visibility)

        // After 2.1 s of looper time the snackbar must be gone from the view tree.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(null, root.rootView.findViewById<View>(R.id.snackbarMessage))
    }

    @Test
    fun tooltipOpensUnderItsAnchorAndClosesWithIt() {
        val root = show { android.widget.FrameLayout(it) }
        val anchor = TextView(root.context).apply { text = "?" }
        root.addView(anchor, ViewGroup.LayoutParams(100, 100))
        // The anchor must be attached and laid out before the tooltip measures it.
        ShadowLooper.idleMainLooper()

        val tooltip = Tooltip.Builder(anchor).setText("Подсказка").setGravity(EdgeSide.BOTTOM).build()
        tooltip.show()
        ShadowLooper.idleMainLooper()
        assertTrue(tooltip.isShowing())

        // Removing the anchor closes the tooltip at once, with no looper idle.
        root.removeView(anchor)
        assertFalse(tooltip.isShowing())
    }
}
