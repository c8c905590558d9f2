/*
 * Binds one AccountItem to an account row view. The item's selected or checked flag makes the row
 * count as in progress, and that one state sets the spinner, the background, whether the row is
 * clickable and whether the three-dots icon shows. A ConstraintSet then moves the number label
 * depending on whether an owner name is shown. The binder also loads the avatar and wires click
 * and long-click listeners to the companion handlers. Instances serve as a (View, AccountItem)
 * function, and invoke only delegates to bind.
 */
package app.account.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import res.DrawableIds
import res.ViewIds
import app.seamless.login.AccountItem
import app.util.ImageUtils
import app.util.dpToPx
import auth.SsoAccount
import auth.maskedMsisdn as getMaskedMsisdn

internal class AccountItemBinder(
    private val onAccountClick: (SsoAccount) -> Unit
) : (View, AccountItem) -> Unit {
    override operator fun invoke(view: View, viewModel: AccountItem) = bind(view, viewModel)

    fun bind(root: View, viewModel: AccountItem) {
        val account = viewModel.account
        val tvMsisdn = root.findViewById<TextView>(ViewIds.tvMsisdn)
        val tvName = root.findViewById<TextView>(ViewIds.tvName)
        val tvError = root.findViewById<TextView>(ViewIds.tvError)
        val ivAvatar = root.findViewById<AppCompatImageView>(ViewIds.ivAvatar)
        val progress = root.findViewById<ProgressBar>(ViewIds.progress)
        val ivCurrent = root.findViewById<AppCompatImageView>(ViewIds.ivCurrent)
        val ivThreeDots = root.findViewById<AppCompatImageView>(ViewIds.ivThreeDots)
        val layout = root.findViewById<ConstraintLayout>(ViewIds.layout)

        // For example, selected false and checked true still counts as in progress, so the row
        // shows the progress bar and the selected background and stops taking clicks.
        val isInProgress = viewModel.selected || viewModel.checked
        progress.isVisible = isInProgress
        tvError.isVisible = viewModel.expanded
        ivCurrent.isVisible = viewModel.removable
        ivThreeDots.isVisible = !isInProgress
        root.isClickable = !isInProgress
        root.setBackgroundResource(if (isInProgress) DrawableIds.backgroundSelected else DrawableIds.background)

        tvMsisdn.text = account.getMaskedMsisdn(root.context)
        tvName.text = account.accountOwner
        // A null, empty or blank owner hides the name, and this visibility is read again below to
        // choose the number's anchor.
        tvName.isVisible = !account.accountOwner.isNullOrBlank()

        // Если есть имя, то номер над именем. Если пустое имя, то номер по центру
        val layoutParams = tvMsisdn.layoutParams as ConstraintLayout.LayoutParams
        // Cloning starts from the layout's current constraints, so applying the set only replaces
        // the number's bottom anchor.
        val constraintSet = ConstraintSet().apply { clone(layout) }

        // With a visible name, the number's bottom attaches to the name's top; otherwise it
        // attaches to the parent's bottom.
        constraintSet.connect(
            tvMsisdn.id,
            ConstraintSet.BOTTOM,
            if (tvName.isVisible) tvName.id else layout.id,
            if (tvName.isVisible) ConstraintSet.TOP else ConstraintSet.BOTTOM,
            0
        )

        constraintSet.applyTo(layout)

        // This size is reused by the first load and by the long-click reload.
        val avatarSize = dpToPx(44)
        account.avatarUrl?.let { url ->
            ivAvatar?.let { ImageUtils.loadCircle(it, url, avatarSize) }
        }

        root.setOnClickListener {
            onItemClick(progress, viewModel, onAccountClick, account)
        }

        root.setOnLongClickListener {
            onItemLongClick(account, ivAvatar, avatarSize)
        }
    }

    companion object {
        private fun onItemClick(
            progress: ProgressBar,
            viewModel: AccountItem,
            onAccountClick: (SsoAccount) -> Unit,
            account: SsoAccount
        ) {
            // Visibility is read when the click happens, and checked items are ignored, so the
            // callback fires only for rows that are neither in progress nor checked.
            val isInProgress = progress.isVisible
            val isChecked = viewModel.checked
            if (!isInProgress && !isChecked)
                onAccountClick.invoke(account)
        }

        private fun onItemLongClick(
            account: SsoAccount,
            ivAvatar: AppCompatImageView?,
            avatarSize: Int
        ): Boolean {
            account.avatarUrl?.let { url ->
                ivAvatar?.let { ImageUtils.loadInto(avatarSize, it, url, isCircle = true) }
            }
            // Returning true consumes the long press, so no regular click follows it.
            return true
        }
    }
}
