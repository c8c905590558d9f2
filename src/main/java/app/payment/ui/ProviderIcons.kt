package app.payment.ui

import miretro.R

object ProviderIcons {
    const val operatorIcon = R.drawable.ic_provider_operator
    const val homeIcon = R.drawable.ic_provider_home
    const val moscowIcon = R.drawable.ic_provider_moscow
    const val interactiveTvIcon = R.drawable.ic_provider_interactive_tv
    const val satelliteTvIcon = R.drawable.ic_provider_satellite_tv
}
