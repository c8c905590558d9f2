/*
 * Maps a provider display name to an icon resource by exact string match; two names share the
 * Moscow icon, and any other name, empty included, gets the interactive TV icon.
 */
package app.livedata

import androidx.annotation.DrawableRes
import app.payment.ui.ProviderIcons

@DrawableRes
internal fun resolveIconRes(name: String): Int {
    return when (name) {
        "МТС" -> ProviderIcons.operatorIcon
        "МТС Home" -> ProviderIcons.homeIcon
        "МТС Home (Москва)" -> ProviderIcons.moscowIcon
        "МГТС" -> ProviderIcons.moscowIcon
        "Интерактивное спутниковое ТВ МТС" -> ProviderIcons.interactiveTvIcon
        "Спутниковое ТВ МТС" -> ProviderIcons.satelliteTvIcon
        else -> ProviderIcons.interactiveTvIcon
    }
}
