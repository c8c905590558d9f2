package app.account.ui

import account.AccountSsoLocator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.seamless.login.AccountItem
import app.seamless.login.LoginView
import app.seamless.login.SeamlessLoginManager
import app.util.CipherUtil
import auth.AuthRequest
import auth.SsoAccount
import auth.SsoAuthResult
import auth.maskedMsisdn as getMaskedMsisdn
import res.ViewIds
import res.ViewLayouts
import analytics.AccountSelectionTapEvent as AccountClicked
import analytics.DeleteAccountTapEvent as AccountSelected
import analytics.AddAccountTapEvent as CancelClicked
import analytics.StayTapEvent as DeleteAccountCancelled
import analytics.DeleteTapEvent as DeleteAccountConfirmed
import analytics.AccountSelectionShownEvent as DialogShown
import auth.token.TokenUrlSource

internal class AuthDialog constructor() : BaseBottomSheetDialogFragment(), LoginView {

    private var deleteDialog: DeleteConfirmationDialog? = null

    /**
     * Settings go into the fragment arguments so they are restored when the framework recreates
     * the fragment through the no-arg constructor; the theme key is written only when a theme is
     * given.
     */
    constructor(ssoSettings: AuthRequest, bottomDialogShapeTheme: Int? = null) : this() {
        arguments = Bundle().apply {
            putSerializable(ARG_SSO_SETTINGS, ssoSettings)
            bottomDialogShapeTheme?.let { putInt(ARG_THEME, it) }
        }
    }

    /**
     * Read on first use, which is onAttach when the presenter is built; a missing or
     * non-AuthRequest argument throws IllegalArgumentException.
     */
    private val ssoSettings: AuthRequest by lazy {
        arguments?.getSerializable(ARG_SSO_SETTINGS) as? AuthRequest
            ?: throw IllegalArgumentException("You should pass ssoSettings")
    }

    private val eventBus by lazy { AccountSsoLocator.eventBus }

    /**
     * Both callbacks go through requirePresenter, so taps only work between onAttach and onDetach;
     * onDelete passes a list position to selectAccount.
     */
    private val adapter =
        ItemGroupAdapter(onClick = { account ->
            eventBus.onEvent(AccountClicked(ssoSettings.state))
            requirePresenter().loginWithAccount(account)
        }, onDelete = { position ->
            eventBus.onEvent(AccountSelected())
            requirePresenter().selectAccount(position)
        })

    private var listener: AuthCallback? = null

    private var rootLayout: ConstraintLayout? = null

    /**
     * Created in onAttach and cleared in onDetach; requirePresenter throws IllegalStateException
     * outside that window.
     */
    private var presenter: SeamlessLoginManager? = null

    init {
        isCancelable = true
    }

    private fun requirePresenter(): SeamlessLoginManager =
        presenter ?: throw IllegalStateException("Presenter is null(")

    /**
     * The adapter is attached before reloadAccounts is called, so items that arrive through
     * updateAccounts have a list to show in. Tapping the root notifies the listener, logs
     * CancelClicked and clears the user repository value inside CipherUtil.runSafely.
     */
    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        rootLayout = view.findViewById(ViewIds.rootLayout)
        recyclerView.adapter = adapter
        rootLayout?.setOnClickListener {
            listener?.onAddAccount()
            eventBus.onEvent(CancelClicked(ssoSettings.state))
            CipherUtil.runSafely { AccountSsoLocator.userRepository.value = null }
        }
        requirePresenter().reloadAccounts()
    }

    override fun addAccount(msisdn: String?) {
        listener?.onAddAccount(msisdn)
    }

    fun setListener(listener: AuthCallback?) {
        this.listener = listener
    }

    /**
     * dismissIfHidden runs before show, and both happen before the shown event is logged.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        dismissIfHidden()
        show(fragmentManager, BOTTOM_SHEET_TAG)
        AccountSsoLocator.fallbackClient // accessed only for its side effect
        AccountSsoLocator.eventBus.onEvent(DialogShown())
    }

    override fun openUrl(url: String) {
        listener?.onUrlClicked(url)
    }

    /**
     * Any visible earlier delete dialog is dismissed before the field is replaced, so at most one
     * is tracked.
     */
    override fun onAccountSelected(account: SsoAccount) {
        if (deleteDialog?.isVisible == true) {
            deleteDialog?.dismissAllowingStateLoss()
        }
        // Both callbacks put back the dim that is cleared below; cancel also scrolls every item
        // back to its start.
        deleteDialog = DeleteConfirmationDialog.Factory.newInstance(
            account.getMaskedMsisdn(requireContext()),
            onDelete = {
                eventBus.onEvent(DeleteAccountConfirmed())
                requirePresenter().removeAccount(account)
                dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            },
            onCancel = {
                eventBus.onEvent(DeleteAccountCancelled())
                dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                adapter.scrollAllToStart()
            }
        )
        // The dim behind this sheet is removed while the delete dialog is up, and the delete
        // dialog is shown on the activity's fragment manager.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        deleteDialog?.show(requireActivity().supportFragmentManager, "DeleteDialog")
    }

    override fun onLoginSuccess(result: SsoAuthResult) {
        listener?.onAuthSuccess(result)
    }

    override fun updateAccounts(list: List<AccountItem>) {
        adapter.setItems(list)
    }

    override fun showError(e: Exception) {
        listener?.onError(e)
    }

    /**
     * After loading, the root stops taking clicks, so the add-account tap set in
     * onContentViewCreated no longer fires.
     */
    override fun hideLoading() {
        rootLayout?.isClickable = false
        rootLayout?.isFocusable = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The token source gets the socket factory from httpConfig, or null when httpConfig is
        // null.
        presenter = SeamlessLoginManager(this, ssoSettings, TokenUrlSource(AccountSsoLocator.httpConfig?.getSocketFactory()))
    }

    override fun showAccountItems(items: List<AccountItem>) {
        // The listener receives only the accounts unwrapped from the items.
        listener?.onAccountsLoaded(items.map { it.account })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(ViewLayouts.accountsDialog, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed layout is not kept alive until the next
        // onContentViewCreated.
        rootLayout = null
    }

    override fun onDetach() {
        super.onDetach()
        // Nothing to release if the presenter was never created. Otherwise the in-flight request
        // is shut down and the presenter is released.
        val presenter = presenter ?: return
        presenter.currentRequest?.shutdown()
        presenter.currentRequest = null
        this.presenter = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onCancel()
        // This uses requirePresenter, so a dismiss that arrives after onDetach has cleared the
        // presenter throws.
        requirePresenter().cancelRequest()
    }

    override fun onPause() {
        super.onPause()
        // The delete dialog is closed with state loss allowed, because this may run after state is
        // saved.
        if (deleteDialog?.isVisible == true) {
            deleteDialog?.dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val ARG_SSO_SETTINGS = "arg_sso_settings"
        private const val ARG_THEME = "arg_theme"
        /**
         * Tag used by showDialog when adding this sheet.
         */
        private const val BOTTOM_SHEET_TAG = "AccountsBottomDialog"
    }
}
