package ru.telvolin.design

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import snackbarbinding.SnackbarLayoutBinding

/**
 * Компонент для создания кастомных Snackbars с различными вариантами стилей и содержимого.
 *
 * Этот компонент позволяет легко создавать стилизованные Snackbars
 * с настраиваемым текстом сообщения, иконкой и нижним отступом.
 *
 * Класс можно использовать как в Java, так и в Kotlin.
 *
 * ## Использование (Kotlin):
 *
 * ```kotlin
 * // Базовое использование
 * CustomSnackbar.Builder(view)
 *     .withMessage("Это сообщение")
 *     .show()
 *
 * // Успешное уведомление
 * CustomSnackbar.SuccessSnackbarBuilder(view)
 *     .withMessage("Операция завершена")
 *     .show()
 * ```
 *
 * ## Использование (Java):
 *
 * ```java
 * // Базовое использование
 * new CustomSnackbar.Builder(view)
 *     .withMessage("Это сообщение")
 *     .show();
 *
 * // Успешное уведомление
 * new CustomSnackbar.SuccessSnackbarBuilder(view)
 *     .withMessage("Операция завершена")
 *     .show();
 * ```
 */
open class CustomSnackbar {

    /**
     * Базовый класс построителя, задающий общую конфигурацию.
     */
    open class Builder @JvmOverloads constructor(private val rootView: View) {
        /**
         * No builder here sets a title, so by default the title view is hidden and the background
         * without a title is chosen.
         */
        protected open val title: String? = ""
        protected open var message: String? = ""
        protected open val duration: Int = 2000
        /**
         * Zero or a negative value means the default horizontal margin is used as the bottom
         * margin too.
         */
        protected open var marginBottom: Int = 0
        protected open val icon: Drawable?  = null

        /**
         * Задаёт сообщение для Snackbar
         *
         * @param message текст сообщения
         * @return this builder для цепочки вызовов
         */
        @JvmOverloads
        open fun withMessage(message: String): Builder {
            // Each call replaces the previous message; the last one wins.
            this.message = message
            return this
        }

        /**
         * Задаёт отступ снизу для Snackbar (полезно, когда под Snackbar есть панель).
         *
         * @param marginBottom отступ в пикселях
         * @return this builder для цепочки вызовов
         */
        fun withMarginBottom(marginBottom: Int): Builder {
            this.marginBottom = marginBottom
            return this
        }

        /**
         * Строит настроенный Snackbar.
         *
         * @return экземпляр Snackbar
         */
        open fun show(): Snackbar {
            // The returned Snackbar is already showing, so callers can keep it to dismiss it
            // early.
            return buildSnackbar(title, message, icon, duration, marginBottom, rootView).also { it.show() }
        }
    }

    /**
     * Класс построителя для Snackbars с иконкой успеха.
     */
    class SuccessSnackbarBuilder(rootView: View) : Builder(rootView) {


        /**
         * This override is read only when show() runs, after construction, so the success icon
         * replaces the base null; the same holds for the other icon builders.
         */
        override val icon: Drawable? =
            ContextCompat.getDrawable(rootView.context, snackbarres.SnackbarIcons.successIcon)
    }

    /**
     * Класс построителя для Snackbars с иконкой предупреждения.
     */
    class WarningSnackbarBuilder(rootView: View) : Builder(rootView) {

        override val icon: Drawable? =
            ContextCompat.getDrawable(rootView.context, snackbarres.SnackbarIcons.warningIcon)
    }

    /**
     * Класс построителя для Snackbars с иконкой ошибки.
     */
    class ErrorSnackbarBuilder(rootView: View) : Builder(rootView) {

        override val icon: Drawable? =
            ContextCompat.getDrawable(rootView.context, snackbarres.SnackbarIcons.errorIcon)
    }

    /**
     * Класс построителя для Snackbars с иконкой информации.
     */
    class InfoSnackbarBuilder(rootView: View) : Builder(rootView) {

        override val icon: Drawable? =
            ContextCompat.getDrawable(rootView.context, snackbarres.SnackbarIcons.infoIcon)
    }

    /**
     * Статические методы для создания Snackbars
     */
    companion object {
        /**
         * Создаёт и настраивает Snackbar.
         *
         * @param title         Заголовок Snackbar.
         * @param message       Основное сообщение Snackbar.
         * @param icon          Иконка, отображаемая в Snackbar.
         * @param duration      Длительность отображения Snackbar.
         * @param marginBottom  Отступ в пикселях от нижней границы экрана.
         * @param rootView      Корневое представление для привязки Snackbar.
         * @return Сконфигурированный экземпляр Snackbar.
         */
        @Suppress("LongParameterList")
        private fun buildSnackbar(
            title: String?,
            message: String?,
            icon: Drawable?,
            duration: Int,
            marginBottom: Int,
            rootView: View
        ): Snackbar {
            val context = rootView.context

            // The binding is inflated without a parent, so its root has no layout params;
            // attachToSnackbar therefore sets them itself before adding the root to the Snackbar
            // view.
            val binding = SnackbarLayoutBinding.inflate(LayoutInflater.from(context))

            with(binding) {
                bindText(title, this.title)
                bindText(message, this.message)
                // let runs for null too; a null icon clears the image and hides the view instead
                // of keeping a stale one.
                icon.let {
                    this.icon.apply {
                        setImageDrawable(it)
                        visibility = if (it != null) View.VISIBLE else View.GONE
                    }
                }

                // The background follows the same null-or-empty rule that bindText uses to hide
                // the title, so the background always matches the title's visibility.
                container.background = ContextCompat.getDrawable(
                    context,
                    if (title.isNullOrEmpty()) snackbarres.SnackbarIcons.backgroundWithoutTitle
                    else snackbarres.SnackbarIcons.backgroundWithTitle
                )

                return attachToSnackbar(root, rootView, marginBottom).also {
                    // This overwrites the LENGTH_INDEFINITE passed to Snackbar.make, so the
                    // builder's duration decides how long the Snackbar stays; the base value 2000
                    // is read as milliseconds.
                    it.duration = duration
                }
            }
        }


        /**
         * Обеспечивает согласованную обработку текста для заголовка и сообщения.
         *
         * @param text         Текст, который нужно привязать.
         * @param textView     TextView для установки текста.
         */
        private fun bindText(
            text: String?,
            textView: TextView
        ) {
            textView.apply {
                this.text = text
                // Null and empty text are treated alike: the view is hidden rather than shown with
                // no text.
                visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

        /**
         * Прикрепляет индивидуальный макет к Snackbar.
         *
         * @param customLayout  Представление индивидуального макета.
         * @param rootView      Корневое представление для привязки Snackbar.
         * @param marginBottom  Нижний отступ в пикселях.
         * @return Настроенный экземпляр Snackbar.
         */
        private fun attachToSnackbar(
            customLayout: View,
            rootView: View,
            marginBottom: Int
        ): Snackbar {
            val snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE)


            // Устанавливаем параметры макета
            customLayout.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // Вычисляем боковые отступы
            val defaultMargin =
                rootView.context.resources.getDimensionPixelOffset(snackbarres.SnackbarDimens.horizontalMargin)

            // Используем переданный marginBottom или значение по умолчанию
            val finalMarginBottom = if (marginBottom > 0) marginBottom else defaultMargin

            // Apply margins directly to the custom layout using MarginLayoutParams
            (customLayout.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                defaultMargin,
                0,
                defaultMargin,
                finalMarginBottom
            )

            // Настраиваем Snackbar
            with(snackbar) {
                // Получаем view и убираем все отступы
                val snackbarView = view
                // Zero padding and a transparent background leave only the custom layout's own
                // background and margins visible.
                snackbarView.setPadding(0, 0, 0, 0)
                snackbarView.setBackgroundColor(
                    ContextCompat.getColor(
                        rootView.context,
                        android.R.color.transparent
                    )
                )

                // Убираем все дочерние view и добавляем кастомный layout
                (snackbarView as ViewGroup).apply {
                    // Dropping the Snackbar's own children removes its default text view, so the
                    // empty text given to make() is never shown; only the custom layout remains.
                    removeAllViews()
                    addView(customLayout)
                }

                // Устанавливаем режим анимации
                animationMode = 1
            }

            return snackbar
        }
    }
}
