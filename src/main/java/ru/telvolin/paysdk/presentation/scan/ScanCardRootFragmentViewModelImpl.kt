/*
 * Handles the root card-scanning screen's actions: back asks the SDK navigator to navigate back,
 * while close has no effect.
 */
package ru.telvolin.paysdk.presentation.scan

import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import scancard.ui.ScanCardActions

internal class ScanCardRootFragmentViewModelImpl : PaySdkBaseViewModel(), ScanCardActions {

    override fun onClose() {
        // DO nothing
    }

    override fun onBack() {
        PaySdk.get().navigator.navigateBack()
    }
}
