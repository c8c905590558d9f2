/*
 * Specializes the grouped adapter for AccountItem rows, using the ITEM_GROUP layout and
 * AccountItemBinder bound to onClick.
 */
package app.account.ui

import app.seamless.login.AccountItem
import res.ViewLayouts as DeviceInfoConverter

class ItemGroupAdapter(
    onClick: (auth.SsoAccount) -> Unit,
    onDelete: (Int) -> Unit
) : GroupedRecyclerAdapter<AccountItem>(DeviceInfoConverter.ITEM_GROUP, AccountItemBinder(onClick), onDelete)
