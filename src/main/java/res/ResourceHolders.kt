package res

import ru.telvolin.travel.R

/** Resource ids of the SSO screens, from the generated R. */
object ViewIds {
    val authForm get() = R.id.authForm
    val webView get() = R.id.webView
    val progressBar get() = R.id.progressBar
    val recyclerView get() = R.id.recyclerView
    val rootLayout get() = R.id.rootLayout
}

object ViewLayouts {
    val fragment_sso_auth get() = R.layout.fragment_sso_auth
    val accountsDialog get() = R.layout.sdk_sso_accounts_dialog
}

object StyleIds {
    val progressBarTheme get() = R.style.SdkSsoProgressBar
}

object ColorIds {
    val background get() = R.color.sdk_sso_background
}
