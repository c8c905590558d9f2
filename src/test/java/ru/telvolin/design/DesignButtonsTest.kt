package ru.telvolin.design

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import app.payment.ui.InfoContent
import app.payment.ui.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.paysdkuikit.PaySdkUIKitAutoPaymentView
import ru.telvolin.paysdkuikit.PaySdkUIKitErrorView
import ru.telvolin.paysdkuikit.show
import ru.telvolin.paysdkuikit.tap
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.travel.R

@RunWith(RobolectricTestRunner::class)
class DesignButtonsTest {

    @Test
    fun buttonTapsReachTheScreenUnlessLoadingOrDisabled() {
        val view = show { PaySdkUIKitErrorView(it) }
        var taps = 0
        view.onButtonTopClicked = { taps++ }
        view.bind(InfoContent(textTitle = "Ошибка", buttonTextTop = "Повторить"))
        val button = view.findViewById<Button>(ViewIds.paySdkUIKitButtonTop)
        assertEquals("Повторить", button.findViewById<TextView>(R.id.textView).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(ViewIds.paySdkUIKitButtonBottom).visibility)
        button.customTextColor = android.graphics.Color.RED
        button.customTextColor = android.graphics.Color.WHITE
        assertEquals(android.graphics.Color.WHITE, button.findViewById<TextView>(R.id.textView).currentTextColor)

        button.tap()
        button.showLoader()
        button.tap()
        assertEquals(1, taps)
        assertTrue(button.isLoading())

        button.hideLoader()
        button.isEnabled = false
        button.tap()
        assertEquals(1, taps)

        val state = SparseArray<Parcelable>()
        view.saveHierarchyState(state)
        val restored = show { PaySdkUIKitErrorView(it) }
        restored.restoreHierarchyState(state)
        assertFalse(restored.findViewById<Button>(ViewIds.paySdkUIKitButtonTop).isEnabled)
    }

    @Test
    fun iconButtonAndSwitchAnswerTaps() {
        val title = show { PaySdkUIKitViewTitle(it) }
        var closed = false
        title.onClosePressed = { closed = true }
        title.findViewById<IconButton>(ViewIds.paySdkUiKitTitleClose).performClick()
        assertTrue(closed)

        val autoPayment = show { PaySdkUIKitAutoPaymentView(it) }
        var switched: Boolean? = null
        autoPayment.onAutoPaymentSwitched = { switched = it }
        autoPayment.findViewById<View>(ViewIds.autoPaymentContainer).performClick()
        assertEquals(true, switched)
        assertTrue(autoPayment.findViewById<Switch>(ViewIds.autoPaymentSwitch).isChecked)
        assertEquals(View.VISIBLE, autoPayment.findViewById<View>(ViewIds.autoPaymentSettings).visibility)
    }
}
