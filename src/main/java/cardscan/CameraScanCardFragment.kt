/*
 * Shows a live camera preview that reads bank card details, or a permission panel when camera
 * access is denied. The nullable permissionGranted flag drives onResume: while it is null the
 * fragment asks for the camera permission, and otherwise it reapplies the stored answer. A grant
 * starts the card reader on the view lifecycle, and onPause stops it. The reader callback keeps
 * the torch button in step with the reader. Once a result holds both a number and an expiry date,
 * the callback shows a snackbar, saves the result through the view model and stops reading.
 */
package cardscan

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ui.base.BaseFragment
import app.camera.CameraCardReaderCallback
import app.camera.CameraCardReaderHolder
import miretro.Colors
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.cameracardreader.MTSCameraCardReaderView
import ru.telvolin.design.ButtonVariant
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.presentation.scan.camera.CameraScanCardFragmentViewModelImpl
import utils.loadDrawable

/**
 * Фрагмент сканирования банковской карты.
 */
internal class CameraScanCardFragment : BaseFragment(LayoutIds.cameraScanCardFragment) {

    /**
     * Assigned in onCreate. The same instance is cast to CameraScanCardFragmentViewModelImpl
     * there, so the factory must return that class.
     */
    private lateinit var viewModel: ScanCardFragmentViewModel

    private lateinit var buttonTorch: ru.telvolin.design.Button
    private lateinit var buttonBack: ru.telvolin.design.Button
    private lateinit var buttonSettings: ru.telvolin.design.Button
    private lateinit var cameraPreview: MTSCameraCardReaderView
    private lateinit var cameraPermissionGroup: Group
    private lateinit var cameraGroup: Group

    private val cardReader: CameraCardReaderHolder = CameraCardReaderHolder()

    /**
     * Null until a permission answer arrives. onResume requests the permission while it is null
     * and otherwise reuses the stored answer.
     */
    private var permissionGranted: Boolean? = null

    /**
     * Mirrors the torch state last reported by the reader. The torch button's click handler
     * branches on this value, not on its own clicks.
     */
    private var torchOn: Boolean = false

    private val cardReaderCallback = object : CameraCardReaderCallback {
        override fun onResult(result: Map<String, String>) {
            // Partial results are ignored. Scanning goes on until a single map carries both keys.
            if (result.containsKey("number") && result.containsKey("expiry_date")) {
                CustomSnackbar.WarningSnackbarBuilder(requireView())
                    .withMessage(getString(Strings.scanComplete))
                    .show()
                viewModel.saveScanResult(result)
                // Reading stops once a complete result has been saved. onPause also stops the
                // reader.
                cardReader.stop()
            }
        }

        override fun onPresenceChanged(isPresence: Boolean) {
            // The torch button is shown only while the reader reports presence.
            buttonTorch.visibility = if (isPresence) View.VISIBLE else View.GONE
        }

        override fun onTorchChanged(isTorchOn: Boolean) {
            torchOn = isTorchOn
            // Icon, style and label switch together, so the button always shows the state the
            // reader reports.
            if (torchOn) {
                buttonTorch.leftDrawable = loadDrawable(requireContext(), Colors.torchOnIcon)
                buttonTorch.typeState = ButtonVariant.PRIMARY_ALTERNATIVE
                buttonTorch.text = getString(Strings.torchOn)
            } else {
                buttonTorch.leftDrawable = loadDrawable(requireContext(), Colors.torchOffIcon)
                buttonTorch.typeState = ButtonVariant.ALWAYS_WHITE
                buttonTorch.text = getString(Strings.torchOff)
            }
        }

        override fun onError(exception: Exception) {
        }
    }

    fun isBackHandled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, ScanCardFactoryHolder.createViewModelFactory())
            .get(CameraScanCardFragmentViewModelImpl::class.java)
        // The cast lets the view model follow this fragment's lifecycle. It throws if the provider
        // returns another type.
        lifecycle.addObserver(viewModel as CameraScanCardFragmentViewModelImpl)
    }

    override fun onPause() {
        // Stopping here pairs with onResume, which restarts the reader through
        // updateCameraVisibility when the permission is known to be granted.
        cardReader.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Example: on first launch the flag is null, so the permission is requested. If the dialog
        // answers true, that is stored and the reader starts. A later resume then calls
        // updateCameraVisibility(true) without asking again.
        permissionGranted?.let {
            updateCameraVisibility(it)
        } ?: requestCameraPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraPreview = view.findViewById(Ids.paySdkMtsPayCameraView)
        cameraGroup = view.findViewById(Ids.paySdkMtsPayCameraViewGroup)
        cameraPermissionGroup = view.findViewById(Ids.paySdkMtsPayCameraPermissionGroup)
        buttonSettings = view.findViewById(Ids.paySdkMtsPayButtonOpenCameraPermission)
        buttonTorch = view.findViewById(Ids.paySdkMtsPayTorchButton)
        buttonBack = view.findViewById(Ids.paySdkMtsPayCameraReturnButton)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        buttonSettings.setOnClickListener {
            openAppSettings()
        }

        buttonBack.setOnClickListener {
            viewModel.navigateBack()
        }

        buttonTorch.setOnClickListener {
            if (torchOn) {
                cardReader.pause()
            } else {
                cardReader.resume()
            }
        }
    }

    private fun openAppSettings() {
        // Clearing the stored answer makes the next onResume ask again, so a change made on the
        // settings screen takes effect.
        permissionGranted = null
        startActivity(Intent(
            ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${requireActivity().packageName}")
        ).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    private fun requestCameraPermission() {
        // The launcher is registered on the activity's registry under a fixed key and launched at
        // once. Its callback stores the answer and updates the views.
        requireActivity().activityResultRegistry
            .register("PERMISSION_CAMERA_KEY", RequestPermission(), { isGranted ->
                permissionGranted = isGranted
                updateCameraVisibility(isGranted)
            }).launch(Manifest.permission.CAMERA)
    }

    private fun updateCameraVisibility(isGranted: Boolean) {
        if (isGranted) {
            // The reader is tied to viewLifecycleOwner and draws into cameraPreview.
            cardReader.start(viewLifecycleOwner, cardReaderCallback, cameraPreview)
            cameraPermissionGroup.visibility = View.GONE
            cameraGroup.visibility = View.VISIBLE
        } else {
            cameraPermissionGroup.visibility = View.VISIBLE
            cameraGroup.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return CameraScanCardFragment()
        }
    }
}
