/*
 * Drives a sign-in flow that picks an account or opens the sign-in screen. startAuth either lists
 * accounts at once or, through authenticate, loads them on the shared I/O executor behind a
 * progress indicator and posts the result back to the main thread. When accounts exist, a reused
 * AuthDialog is shown, wired to the inner callback; otherwise the container is replaced with
 * SsoAuthFragment. attachFragmentManager must come before startAuth, and release drops the held
 * views. The init block writes the constructor's collaborators into AccountSsoLocator's shared
 * fields.
 */
package sso.ui

import account.AccountRepository
import account.AccountSsoLocator
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import app.account.LocalUserAccountUseCase
import app.account.ui.AuthDialog
import auth.AuthRequest
import auth.MsisdnValidationException
import auth.SsoAccount
import auth.SsoAuthResult
import auth2.AuthCallback as SsoAuthListener
import java.util.concurrent.ExecutorService

class SsoAuthPresenter(
    private val containerId: Int,
    private val repository: AccountRepository,
    private val localUserAccountUseCase: LocalUserAccountUseCase,
    private val settings: AuthRequest,
    private val listener: SsoAuthListener
) : SsoAuthView {

    private var fragmentManager: FragmentManager? = null
    private var authDialog: AuthDialog? = null
    private var viewListener: SsoAuthView.SsoAuthViewListener? = null
    private val executor: ExecutorService = AccountSsoLocator.ioExecutor

    /**
     * Built on first use, so every showAccounts call hands the dialog the same callback instance.
     */
    private val lazyAuthCallback by lazy { AuthCallback(repository) }

    init {
        AccountSsoLocator.callback = repository
        AccountSsoLocator.tokenStore = settings
        AccountSsoLocator.storage = listener
    }

    override fun attachFragmentManager(fm: FragmentManager) {
        fragmentManager = fm
    }

    override fun startAuth() {
        if (AccountSsoLocator.enabled) {
            showAccounts(repository.getAccounts())
        } else {
            authenticate()
        }
    }

    private fun showAccounts(accounts: List<SsoAccount>) {
        if (accounts.isEmpty()) {
            showAuthScreen()
            return
        }

        // The dialog survives repeated calls and is reused until release sets it back to null.
        if (authDialog == null) {
            authDialog = AuthDialog(settings)
        }
        authDialog?.setListener(lazyAuthCallback)
        // Throws if attachFragmentManager was never called or release has run since.
        authDialog?.showDialog(fragmentManager ?: throw Exception("FragmentManager is not initialized"))
        viewListener?.onAuthFailure()
    }

    private fun authenticate() {
        // With no fragment manager, authenticate does nothing: no progress indicator and no
        // account load.
        val fm = fragmentManager ?: return
        SsoProgress.show(fm)
        executor.execute {

            val accounts = repository.getAccounts()

            // Fragment and dialog work must happen on the main thread, so the background result is
            // posted to the main looper; fm was captured earlier, so hide targets the same manager
            // that showed the progress.
            Handler(Looper.getMainLooper()).post {
                SsoProgress.hide(fm)
                showAccounts(accounts)
            }
        }
    }

    override fun showAuthScreen(msisdn: String?, url: String?) {
        authDialog?.dismissIfHidden()
        // The transaction goes on the back stack, so Back returns to what the container held
        // before.
        fragmentManager
            ?.beginTransaction()
            ?.replace(containerId, SsoAuthFragment.newInstance(msisdn, url), TAG)
            ?.addToBackStack(null)
            ?.commit()
            ?: throw Exception("FragmentManager is not initialized")
        viewListener?.onAuthSuccess()
    }

    /**
     * After this, startAuth needs attachFragmentManager again before it can show anything.
     */
    override fun release() {
        authDialog?.dismissIfHidden()
        authDialog = null
        viewListener = null
        fragmentManager = null
    }

    private inner class AuthCallback(
        repository: AccountRepository
    ) : app.account.ui.BaseAuthListener(repository) {

        override fun onAuthSuccess(authResult: SsoAuthResult) {
            listener.onSuccess(authResult)
        }

        override fun onUrlClicked(url: String) {
            showAuthScreen(url = url)
        }

        override fun onAddAccount(msisdn: String?) {
            showAuthScreen(msisdn = msisdn)
        }

        override fun onCancel() {
            viewListener?.onAuthCancel()
        }

        override fun onError(t: Throwable) {
            // Only MsisdnValidationException reopens the sign-in screen, passing its msisdn; every
            // other error is dropped here.
            when (t) {
                is MsisdnValidationException -> {
                    showAuthScreen(msisdn = t.msisdn)
                }
                else -> {}
            }
        }

    }

    companion object {
        /**
         * Tag under which SsoAuthFragment is placed in the container.
         */
        private const val TAG = "login"
    }
}
