package ru.telvolin.paysdkuikit

import android.view.View
import android.widget.TextView
import app.payment.ui.ViewIds
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import ru.telvolin.paysdkuikit.prepared.PaySdkUiKitPreparedAmountRecycler
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.travel.R
import ui.dialog.ResourceTitleDialog

@RunWith(RobolectricTestRunner::class)
class ListsAndCellsTest {

    @Test
    fun preparedAmountsAreListedAndPicked() {
        // The view is built inside a started activity so that layout runs and the recycler has
        // child rows to inspect.
        val view = show { PaySdkUiKitPreparedAmountRecycler(it) }
        var picked: Pair<String, Int>? = null
        view.onItemClick = { amount, position -> picked = amount to position }
        view.setPreparedAmounts(arrayListOf(100, 1500))
        // 700 is not one of the prepared amounts, yet three rows appear, and 1500 ends up at
        // position 2.
        view.setSelectedAmount(700)

        val list = view.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.paySdkUiKitPreparedAmountRecycler)
        assertEquals(3, list.childCount)
        assertEquals("1\u00a0500\u00a0\u20bd", (list.getChildAt(2) as TextView).text.toString())
        list.getChildAt(2).performClick()
        // The click callback gets the amount as an unformatted string ("1500") and the row
        // position.
        assertEquals("1500" to 2, picked)
    }

    @Test
    fun checkboxCellBannerTabAndTitleShowTheirData() {
        val checkBox = show { PaySdkUIKitCheckBoxView(it) }
        var checked: Boolean? = null
        checkBox.checkedListener = { checked = it }
        checkBox.setData(InfoItem.InfoItemWithButton("Сохранить карту", false))
        // Clicking the description text toggles the box as well: `checked` goes from false to
        // true.
        checkBox.findViewById<View>(R.id.paySdkUIKitTextViewDescriptionContent).performClick()
        assertEquals(true, checked)
        checkBox.setData(InfoItem.ErrorInfoItem("Согласие", errorText = "Нужно согласие", isChecked = false))
        assertEquals(View.VISIBLE, checkBox.findViewById<View>(R.id.paySdkUIKitTextViewError).visibility)
        // A disabled item keeps its checked state: the box is not enabled, yet isChecked() is
        // true.
        checkBox.setData(InfoItem.SimpleInfoItem("Недоступно", true, false, null))
        assertFalse(checkBox.findViewById<View>(R.id.paySdkUIKitCheckBox).isEnabled)
        assertTrue(checkBox.isChecked())

        val cell = show { PaySdkUiKitCell(it) }
        cell.setTitle("Основной счёт")
        cell.setBalance("150 ₽")
        // A null subtitle hides the row with GONE, so it takes no space.
        cell.setSubtitle(null)
        // getBalance() returns the set value with the "Баланс: " prefix added.
        assertEquals("Баланс: 150 ₽", cell.getBalance())
        assertEquals(View.GONE, cell.findViewById<View>(ViewIds.paySdkUiKitCellTextViewSubTitle).visibility)

        val banner = show { PaySdkUiKitBanner(it) }
        var action = false
        banner.onActionButtonClick = { action = true }
        banner.setButtonText("Подключить")
        banner.findViewById<View>(ViewIds.paySdkUiKitBannerButtonAction).performClick()
        assertTrue(action)

        val tabs = show { TabLayout(it) }
        // The badge text "2" makes the tab's badge visible.
        PaySdkUIKitTabItem.addTab(tabs.context, tabs, "Карты", "2")
        val tab = tabs.getTabAt(0)!!.customView!!
        assertEquals("Карты", tab.findViewById<TextView>(ViewIds.paySdkUIKitTabText).text.toString())
        assertEquals(View.VISIBLE, tab.findViewById<View>(ViewIds.paySdkUIKitTabBadge).visibility)

        val title = show { PaySdkUIKitViewTitle(it) }
        title.setTitleType(ResourceTitleDialog(R.string.ui_default_title))
        assertEquals("Оплата", title.findViewById<TextView>(ViewIds.paySdkUiKitTitleText).text.toString())
        // With a resource title, the back button is hidden.
        assertEquals(View.GONE, title.findViewById<View>(ViewIds.paySdkUiKitTitleBack).visibility)
    }
}
