/*
 * List entry pairing an SSO account with mutable selected, checked and expanded flags; the short
 * constructor starts these three as false.
 */
package app.seamless.login

import auth.SsoAccount

class AccountItem(

    val account: SsoAccount,
    var selected: Boolean,
    var checked: Boolean,
    val removable: Boolean,
    var expanded: Boolean
) {
    constructor(account: SsoAccount, removable: Boolean)
            : this(account, false, false, removable, false)

}
