/*
 * Keeps payment state outside the view model: sharedData reads and writes go through the session
 * manager of the PaySdk singleton, so every screen using that instance sees one SharedData. Both
 * reset paths replace that data and return to the simple init screen.
 */
package ru.telvolin.paysdk

import app.livedata.SingleLiveEvent
import app.payment.MTSPayInitOptions
import payment3.SharedData
import miretro.PaySharedViewModel
import ru.telvolin.paysdk.PaySdk.Companion.obtain
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

internal class SharedViewModelImpl: PaySdkBaseViewModel(), PaySharedViewModel {

    override val payOptions: SingleLiveEvent<MTSPayInitOptions> = SingleLiveEvent()
    override val loading: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private var firstLaunch = true

    /**
     * paymentManager throws if applyPayOptions has not run yet, because sessionManager is still
     * null then.
     */
    override var sharedData: SharedData
        get() = obtain().paymentManager.sharedData
        set(sharedData) {
            obtain().paymentManager.sharedData = sharedData
        }

    override fun reset() {
        val refillOptions = sharedData.refillServiceOptions
        // Only refillServiceOptions survive; every other SharedData field returns to its default.
        sharedData = SharedData(refillOptions)
        obtain().navigator.showSimpleInit()
    }

    override fun onBackPressed() {
        val refillOptions = obtain().paymentManager.initOptions.refillOptions
        // Unlike reset, this also drops the refill service options.
        sharedData = SharedData()
        obtain().navigator.showSimpleInit()
    }
}
