/*
 * Reads the payment options passed to the activity, loads them into the shared PaySdk singleton,
 * then builds the screen and starts navigation. PaySdk keeps the router, session manager and
 * component between calls, so processPayOptions must run before anything reads paymentManager or
 * component, and showPayFragment must run before navigator is used. Saved state brings back the
 * fragment tag and SharedData, so a recreated activity resumes its current screen instead of
 * restarting.
 */
package ru.telvolin.paysdk

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.navigation.FragmentNavigatorImpl
import app.payment.MTSPayInitOptions
import app.payment.PayResult
import app.payment.PayResultType
import app.payment.ui.MessageType
import app.payment.ui.SnackbarPresenter
import payment3.SharedData
import miretro.PaySharedViewModel
import miretro.SharedViewModelFactoryProvider

internal class MTSPayActivity : AppCompatActivity() {

    private lateinit var sharedViewModel: PaySharedViewModel

    private lateinit var mainContainer: ConstraintLayout

    private var fragmentTag: String? = null


    private fun showPayFragment() {
        PaySdk.obtain().apply {
            // Each call replaces the SDK router with one bound to this activity's fragment manager
            // and container. This keeps routing tied to the current instance after recreation.
            initNavigation(FragmentNavigatorImpl(supportFragmentManager, R.id.paySdkFragmentContainer, fragmentTag))
        }
    }

    /**
     * With no "payOptions" extra, the activity finishes and onCreate stops right after
     * super.onCreate. startSession sends the token only while PaySdk's tokenPending flag is true.
     */
    private fun processPayOptions() {
        val data = intent.extras?.get("payOptions")

        if (data != null) {
            val payOptions = data as MTSPayInitOptions
            PaySdk.obtain().apply {
                applyPayOptions(payOptions)
            }
            PaySdk.obtain().run {
                payOptions.refillOptions
                startSession(null, packageName)
            }
        } else {
            finish()
            return
        }
        // Applies the options' night mode to the AppCompat delegate, if one is set.
        PaySdk.obtain().paymentManager.initOptions.nightMode?.let {
            delegate.localNightMode = it
        }
        PaySdk.obtain().initComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the night mode is set before the activity's own creation.
        processPayOptions()
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.pay_sdk_activity)
        fragmentTag = savedInstanceState?.getString("fragmentTag")
        val sharedData = savedInstanceState?.getSerializable("sharedData")
        sharedViewModel = ViewModelProvider(this, SharedViewModelFactoryProvider.createViewModelFactory()).get(
            SharedViewModelImpl::class.java
        )
        if (sharedData != null) {
            sharedViewModel.sharedData = sharedData as SharedData
        }

        mainContainer = findViewById(R.id.paySdkUiContainer)
        showPayFragment()
        // Only a fresh start, with no saved tag, opens the initial screen.
        if (fragmentTag == null) {
            PaySdk.obtain().navigator.showSimpleInit()
        }

        val intent = Intent()
        intent.putExtra(
            "paySdkResultMessage",
            PayResult(
                resultType = PayResultType.PAY_USER_CANCEL,
            )
        )
        // Code 399 with PAY_USER_CANCEL is the default result. It stays unless a later setResult
        // replaces it.
        setResult(399, intent)
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("fragmentTag", PaySdk.obtain().navigator.currentTag)
        outState.putSerializable("sharedData", sharedViewModel.sharedData)
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds navigation around whichever screen is currently shown.
        fragmentTag = PaySdk.obtain().navigator.currentTag
        showPayFragment()
    }

    private fun observeViewModel() {
        sharedViewModel.apply {
            payOptions.observe(this@MTSPayActivity
            ) {
                // New options from the view model replace the intent extra so processPayOptions
                // reads them. The flow then restarts from the initial screen.
                intent.putExtra("payOptions", it)
                processPayOptions()
                PaySdk.obtain().navigator.showSimpleInit()
            }
            loading.observe(this@MTSPayActivity) {
                // A true loading value shows the VPN warning snackbar.
                if (it) {
                    SnackbarPresenter(mainContainer).showWithActionText(
                        MessageType.WARNING,
                        getString(R.string.pay_sdk_vpn_active_description),
                        getString(R.string.pay_sdk_vpn_active_action)
                    )
                }
            }
        }
    }

    companion object
}
