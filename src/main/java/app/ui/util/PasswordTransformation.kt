package app.ui.util

import android.text.method.PasswordTransformationMethod

/** Скрывает введённые символы точками. */
class PasswordTransformation : PasswordTransformationMethod()
