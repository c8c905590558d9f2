/*
 * Full-screen card-scanning screen that offers camera and NFC scanning as pager tabs. On creation
 * it gets the view model from the provider's factory and registers it as a lifecycle observer.
 * After that, the fragment uses the view model only through its back and close callbacks.
 * onViewCreated builds the tab list from device capabilities, links the tabs to the pager, sets up
 * the title bar and selects the first tab once the pager has been laid out.
 */
package scancard.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.livedata.hideKeyboard
import app.livedata.setVisibleOrGone
import app.screens.ScreenPagerAdapter
import card.nfc.NfcReaderController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import payment.ui.utils.isServiceAvailable
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import screens.ScreenKind
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog
import ru.telvolin.paysdk.presentation.scan.ScanCardRootFragmentViewModelImpl
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle

public class ScanCardFragment : BaseFragment(LayoutIds.scanCardFragment) {
    /**
     * Typed as the action interface, and onCreate must assign it before any back or close handler
     * runs.
     */
    private lateinit var viewModel: ScanCardActions

    fun isFullScreen(): Boolean {
        return true
    }

    private lateinit var tableLayout: TabLayout
    private lateinit var simpleViewPager: ViewPager2
    private lateinit var simpleAdapter: ScreenPagerAdapter
    private lateinit var titleView: PaySdkUIKitViewTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelFactoryProvider.createFactory())
            .get(ScanCardRootFragmentViewModelImpl::class.java)
        // The cast is needed because addObserver takes a LifecycleObserver, and the interface type
        // is not one.
        lifecycle.addObserver(viewModel as ScanCardRootFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        // Hides any soft keyboard left open each time the screen comes back to the foreground.
        requireView().hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        tableLayout = view.findViewById<TabLayout>(Ids.scanMethodTabs)

        simpleViewPager = view.findViewById<ViewPager2>(Ids.scanMethodPager).apply {
            // ViewPager2 keeps its pages in an inner RecyclerView, so the overscroll glow is
            // turned off there, but only if that child already exists.
            if (childCount > 0) (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }

        val scanMethods = availableScanMethods()
        // The tab strip shows only when there are two or more methods, so a single method fills
        // the pager without tabs.
        tableLayout.setVisibleOrGone(scanMethods.size > 1)

        simpleAdapter = ScreenPagerAdapter(this, scanMethods)
        simpleViewPager.adapter = simpleAdapter
        // Each tab's label is the string resource id that the adapter reports for that position.
        TabLayoutMediator(tableLayout, simpleViewPager) { tab: TabLayout.Tab, position: Int ->
            tab.setText(simpleAdapter.getScreenId(position))
        }.attach()

        titleView = view.findViewById<PaySdkUIKitViewTitle>(Ids.paySdkRefillUiTitle)
        titleView.onClosePressed = {
            viewModel.onBack()
            requireActivity().finish()
        }
        setupTitle()

        // Select the first tab once the pager has been laid out.
        simpleViewPager.post {
            tableLayout.selectTab(tableLayout.getTabAt(0), true)
            simpleViewPager.setCurrentItem(0, false)
        }
    }

    override fun onBackPressed() = viewModel.onBack()

    /**
     * Camera is added first when the service check passes and NFC second when the device supports
     * it, so with both, tab 0 is camera.
     */
    private fun availableScanMethods(): List<ScreenKind> = buildList {
        if (requireContext().isServiceAvailable()) add(ScreenKind.CAMERA)
        if (NfcReaderController.isNfcSupported(requireContext())) add(ScreenKind.NFC)
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(Strings.scanCardTitle))
        titleView.onBackPressed = { viewModel.onBack() }
        // Finishes the activity before notifying the view model through onClose.
        titleView.onClosePressed = {
            requireActivity().finish()
            viewModel.onClose()
        }
    }

    companion object
}
