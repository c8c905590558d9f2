package app.account.ui

import app.seamless.login.AccountItem
import resources.DeviceInfoConverter

class ItemGroupAdapter(
    onClick: AccountClickHandler,
    onDelete: DeleteHandler
) : GroupedRecyclerAdapter<AccountItem>(DeviceInfoConverter.ITEM_GROUP, AccountItemBinder(onClick), onDelete)
