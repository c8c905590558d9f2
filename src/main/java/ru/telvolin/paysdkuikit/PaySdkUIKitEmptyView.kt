package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.telvolin.design.Button

/**
 * EmptyView, которая включает в себя текстовое поле и кнопку.
 */
public class PaySdkUIKitEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleTextView: TextView
    private var actionButton: Button

    public var onButtonEmptyViewClicked: (() -> Unit)? = null

    init {
        inflate(context, R.layout.pay_sdk_ui_kit_view_empty_view, this)
        titleTextView = findViewById(R.id.paySdkUIKitTextViewMessageTitle)
        actionButton = findViewById(R.id.paySdkUIKitButtonEmptyView)
        actionButton.setOnClickListener { onButtonEmptyViewClicked?.invoke() }
    }

    /**
     * Метод для установки текста.
     *
     * @param title: текст для отображения на экране.
     */
    public fun setText(title: String) {
        titleTextView.text = title
    }

    /**
     * Метод для установки текста на кнопку.
     *
     * @param text: текст кнопки для отображения на экране.
     */
    public fun setButtonText(text: String) {
        actionButton.text = text
    }
}
