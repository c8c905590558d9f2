package app.nfc

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.livedata.setVisibleOrGone
import app.res.R
import card.nfc.NfcReaderController
import card.nfc.ReaderEvent
import card.nfc.ReaderListener
import ru.telvolin.design.Button
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.presentation.scan.nfc.NfcScanCardFragmentViewModelImpl
import ui.base.BaseFragment

internal class NfcScanCardFragment : BaseFragment(R.layout.scan_card_nfc_fragment) {

    companion object Factory {
        @JvmStatic
        fun newInstance(): Fragment {
            return NfcScanCardFragment()
        }
    }

    private lateinit var imageViewScan: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewSubTitle: TextView
    private lateinit var buttonOpenNfcSettings: Button
    private lateinit var buttonBack: Button

    private lateinit var viewModel: ScanViewModel

    private val scanListener = object : ReaderListener {
        override fun onEvent(data: ReaderEvent) {
            when (data) {
                ReaderEvent.NfcOff -> updateScanUi(false)
                ReaderEvent.NfcOn -> NfcReaderController.getInstance().startReader()
                is ReaderEvent.CardRead -> {
                    CustomSnackbar
                        .WarningSnackbarBuilder(requireView())
                        .withMessage(getString(R.string.nfc_snackbar_success_scan))
                        .show().show()
                    viewModel.onCardScanned(data.card)
                }
                ReaderEvent.ReadFailed -> showNfcError()
                ReaderEvent.ForegroundEnabled -> updateScanUi(true)
                ReaderEvent.ForegroundDisabled -> {}
                ReaderEvent.CardBlocked -> showNfcError()
                ReaderEvent.TagDetected -> {}
            }
        }
    }

    override fun onBackPressed() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ScanViewModelFactoryProvider.createViewModelFactory()
        )[NfcScanCardFragmentViewModelImpl::class.java]
        (viewModel as NfcScanCardFragmentViewModelImpl).let { lifecycle.addObserver(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NfcReaderController.clearInstance()
    }

    override fun onPause() {
        super.onPause()
        NfcReaderController.getInstance().stopReader()
    }

    override fun onResume() {
        super.onResume()
        NfcReaderController.getInstance().startReader()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageViewScan = view.findViewById(R.id.paySdkMtsPayImageViewScanNfc)
        textViewTitle = view.findViewById(R.id.paySdkMtsPayTextViewTitle)
        textViewSubTitle = view.findViewById(R.id.paySdkMtsPayTextViewSubTitle)
        buttonOpenNfcSettings = view.findViewById(R.id.paySdkMtsPayButtonOpenNfcSettings)
        buttonBack = view.findViewById(R.id.paySdkMtsPayButtonBottom)

        subscribeToScanState()
        setupButtons()
    }

    private fun setupButtons() {
        buttonOpenNfcSettings.setOnClickListener {
            NfcReaderController.openNfcSettings(requireContext())
        }
        buttonBack.setOnClickListener { viewModel.cancel() }
    }

    private fun subscribeToScanState() {
        NfcReaderController.getInstance().setActivity(requireActivity())
        NfcReaderController.getInstance().setListener(scanListener)
        updateScanUi(NfcReaderController.isNfcEnabled(requireContext()))
    }

    private fun updateScanUi(isReadyToScan: Boolean) {
        if (isReadyToScan) {
            imageViewScan.setImageResource(R.drawable.ic_scan_nfc_40x40)
            textViewTitle.setText(R.string.nfc_scan_card_screen_title)
            textViewSubTitle.setText(R.string.nfc_scan_card_screen_sub_title)
        } else {
            imageViewScan.setImageResource(R.drawable.ic_cant_scan_56x54)
            textViewTitle.setText(R.string.nfc_off_screen_title)
            textViewSubTitle.setText(R.string.nfc_off_screen_sub_title)
        }
        buttonOpenNfcSettings.setVisibleOrGone(!isReadyToScan)
    }

    private fun showNfcError() {
        CustomSnackbar
            .ErrorSnackbarBuilder(requireView())
            .withMessage(getString(R.string.nfc_snackbar_error_scan))
            .show().show()
    }
}
