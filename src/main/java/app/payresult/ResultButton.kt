/*
 * Lists the buttons a result screen can show, each pairing a string resource with a drawable
 * resource.
 */
package app.payresult

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import miretro.Colors
import app.res.Strings

/**
 * The drawableRes values come from Colors; AUTO_PAY_CONNECT and REPEAT share one icon and differ
 * only by text.
 */
enum class ResultButton(@StringRes val stringRes: Int, @DrawableRes val drawableRes: Int) {
    CHECK(Strings.resultCheck, Colors.checkIcon), AUTO_PAY_CONNECT(Strings.resultAutoPayConnect, Colors.repeatIcon), AUTO_PAY_OPEN_ACTION(
        Strings.resultAutoPayOpenAction,
        Colors.autoPayIcon
    ),
    NEW_PAY(Strings.resultNewPay, Colors.newPayIcon), REPEAT(Strings.resultRepeat, Colors.repeatIcon), COPY_ERROR(
        Strings.resultCopyError,
        Colors.copyIcon
    ),
    CALL_SUPPORT(Strings.resultCallSupport, Colors.supportIcon)
}
