package res

import ru.telvolin.travel.R

/** Resource ids of the SSO screens, from the generated R. */
object ViewIds {
    val authForm get() = R.id.authForm
    val webView get() = R.id.webView
    val progressBar get() = R.id.progressBar
    val recyclerView get() = R.id.recyclerView
    val rootLayout get() = R.id.rootLayout
    val RECYCLER get() = R.id.sdk_sso_group_recycler
    val MORE get() = R.id.sdk_sso_more
    val BUTTON_CONTAINER get() = R.id.sdk_sso_button_container
    val TEXT get() = R.id.sdk_sso_delete_text
    val DELETE get() = R.id.sdk_sso_delete
    val BUTTON_CANCEL get() = R.id.sdk_sso_cancel
    val tvMsisdn get() = R.id.tvMsisdn
    val tvName get() = R.id.tvName
    val tvError get() = R.id.tvError
    val ivAvatar get() = R.id.ivAvatar
    val progress get() = R.id.progress
    val ivCurrent get() = R.id.ivCurrent
    val ivThreeDots get() = R.id.ivThreeDots
    val layout get() = R.id.layout
}

object ViewLayouts {
    val fragment_sso_auth get() = R.layout.fragment_sso_auth
    val accountsDialog get() = R.layout.sdk_sso_accounts_dialog
    val ITEM_GROUP get() = R.layout.sdk_sso_item_account
    val ITEM_BUTTON_ROW get() = R.layout.sdk_sso_item_delete_button
    val DIALOG_DELETE get() = R.layout.sdk_sso_dialog_delete
}

object StringIds {
    val TAG_KEY get() = R.id.sdk_sso_tag
    val DELETE_PROMPT get() = R.string.sdk_sso_delete_prompt
}

object StyleIds {
    val progressBarTheme get() = R.style.SdkSsoProgressBar
    val DEFAULT_THEME get() = R.style.SdkSsoBottomSheet
}

object ColorIds {
    val background get() = R.color.sdk_sso_background
}

object DrawableIds {
    val background get() = R.drawable.sdk_sso_account_background
    val backgroundSelected get() = R.drawable.sdk_sso_account_background_selected
}
