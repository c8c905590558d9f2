/*
 * Displays the chosen payment tool as a rounded card that scales on touch. The card holds a title,
 * a cell with the tool's image, title and subtitle, and a change label. Construction inflates the
 * layout, caches the children and styles the container, and the setters then push data into the
 * cell and the title. The card reacts to clicks only after updateSinglePaymentMode(false) attaches
 * the container listener. That listener forwards to onViewClicked while this view is enabled.
 * showToolTip anchors a tooltip to the cell.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.setVisibleOrGone
import app.payment.ui.ImageTextItem
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import app.ui.util.createRoundOutlineProvider
import app.ui.util.createTouchScaleListener
import ru.telvolin.design.EdgeSide
import ru.telvolin.design.Tooltip
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell

class PaySdkUIKitPaymentToolsView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Слушатель нажатий на вью PaymentCard
     */
    var onViewClicked: (() -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var toolsCell: PaySdkUiKitCell
    private lateinit var changeView: TextView
    private lateinit var toolsContainer: ConstraintLayout
    private lateinit var titleView: TextView

    init {
        // Inflation comes first because initViews looks children up by id, and setupContainer
        // needs the toolsContainer field that initViews sets.
        inflate(context, LayoutRes.paymentToolsLayout, this)
        initViews()
        setupContainer()
    }

    /**
     * Initializes view references from the inflated layout
     */
    private fun initViews() {
        toolsContainer = findViewById(ViewIds.paySdkUIKitToolsContainer)
        toolsCell = findViewById(ViewIds.paySdkUiKitToolsCell)
        changeView = findViewById(ViewIds.paySdkUIKitToolsChange)
        titleView = findViewById(ViewIds.paySdkUIKitToolsTitle)
    }

    /**
     * Configures the container with shape and touch behavior
     */
    private fun setupContainer() {
        toolsContainer.apply {
            // clipToOutline makes the outline from createRoundOutlineProvider also clip the
            // container's content.
            clipToOutline = true
            outlineProvider = createRoundOutlineProvider()
            setOnTouchListener(createTouchScaleListener())
        }
    }

    /**
     * Обрабатывает клик на вью
     */
    private fun handleViewClick(view: View) {
        // Checks the enabled state of this outer view, not of the container, so disabling this
        // view silences clicks while the listener stays attached.
        if (isEnabled) onViewClicked?.invoke()
    }

    /**
     * Устанавливает текст заголовка для вью
     */
    fun setCardTitle(title: String) {
        titleView.text = title
    }

    /**
     * Устанавливает данные для вью
     */
    fun setPaymentToolInfo(toolConfig: ImageTextItem) {
        toolsCell.setTitle(toolConfig.textTitle)
        toolsCell.setSubtitle(toolConfig.textSubTitle)
        // Both the URL and the resource id are passed on, and the cell decides which one it uses.
        toolsCell.loadImage(toolConfig.imageUrl, toolConfig.imageResId)
    }

    /**
     * Изменение отображаемых данных в соответствии с передаваемым
     * состоянием действий над сущностью
     */
    fun updateSinglePaymentMode(isSinglePaymentTool: Boolean) {
        // Example: false, meaning several tools, shows the change label and the right icon and
        // makes the card clickable; true hides both.
        changeView.setVisibleOrGone(!isSinglePaymentTool)
        toolsCell.setRightIconVisibility(!isSinglePaymentTool)

        if (!isSinglePaymentTool) {
            // This is the only place the container gets a click listener, so onViewClicked never
            // fires before a call with false.
            toolsContainer.setOnClickListener(::handleViewClick)
        }
    }

    /**
     * Показывает подсказку под ячейкой инструмента оплаты
     */
    fun showToolTip(toolTipText: String) {
        // Each call builds and shows a new tooltip anchored below the cell.
        Tooltip.Builder(toolsCell)
            .setText(toolTipText)
            .setGravity(EdgeSide.BOTTOM)
            .build()
            .show()
    }
}
