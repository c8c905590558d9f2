/*
 * Runs a contact picker screen that lets the user choose a contact, and switches between a
 * contacts list, a services list and an empty-state text. onCreate builds the view model from the
 * shared SDK config and registers the contact picker repository as a lifecycle observer.
 * onViewCreated looks up the views, configures them, then subscribes to the view model's streams.
 * onStart checks READ_CONTACTS and may ask for it; the answer goes to the view model, whose
 * streams then attach the repository, switch the input hints and toggle the denied banner. The
 * repository reports load events back through contactsListener into the view model.
 */
package app.contacts.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.Contact
import app.contacts.ContactsCallback
import app.livedata.hideKeyboard
import app.livedata.setGone
import app.livedata.setVisibleOrGone
import app.livedata.showKeyboard
import app.payment.ui.MessageType
import app.payment.ui.SnackbarPresenter
import payment.ui.utils.getErrorMessage
import app.payment.ui.DimenIds
import app.ui.services.ServicesAdapter
import contactlist.ContactsAdapter
import payment9.RefillServicesRepository
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.service.contacts.ContactsViewModelImpl
import ru.telvolin.paysdkcontactpicker.PaySdkContactPickerRepository
import ru.telvolin.paysdkuikit.PaySdkUiKitBanner
import ru.telvolin.paysdkuikit.contacts.PaySdkUiKitEditTextContactsInput
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import app.model.service.SimpleServiceParams
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog

class ContactsFragment : BaseFragment(LayoutIds.fragmentContacts) {

    companion object

    /**
     * Assigned in onCreate; the listener and adapter lambdas below only read it when invoked, so
     * they can be built as field initializers before it exists.
     */
    private lateinit var viewModel: ContactsViewModelContract
    private lateinit var title: PaySdkUIKitViewTitle
    private lateinit var input: PaySdkUiKitEditTextContactsInput
    private lateinit var recyclerViewContacts: RecyclerView
    private lateinit var recyclerViewServices: RecyclerView
    private lateinit var bannerPermissionDenied: PaySdkUiKitBanner
    private lateinit var textViewEmpty: TextView

    /**
     * Relays the repository's load events to the view model: a failure triggers refreshContacts, a
     * start triggers loadContacts, and each delivered batch is passed to addContacts.
     */
    private val contactsListener = object : ContactsCallback {
        override fun onLoadFailed() {
            viewModel.refreshContacts()
        }

        override fun onContactsLoaded(result: List<Contact>) {
            viewModel.addContacts(result)
        }

        override fun onLoadStarted() {
            viewModel.loadContacts()
        }
    }

    /**
     * Built at construction with this fragment as owner. It is registered as a lifecycle observer
     * in onCreate, attached to a context only when isRefreshing emits true, and released in every
     * onStop.
     */
    private val repository = PaySdkContactPickerRepository(this, contactsListener)

    private val contactsAdapter = ContactsAdapter(onClickListener = { item ->
        viewModel.selectContact(item)
    })

    private val servicesAdapter = ServicesAdapter(onItemClick = { item ->
        viewModel.openServices(item)
    })

    // Permission launcher
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onPermissionResult(isGranted) }

    private fun onPermissionResult(isGranted: Boolean) {
        viewModel.setPermissionGranted(isGranted)
    }

    /**
     * The current state is reported first, so the view model reacts even when no dialog is shown.
     * The request launches only while the permission is missing, and that happens again on every
     * onStart until it is granted.
     */
    private fun checkContactsPermission() {
        val hasPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED

        viewModel.setPermissionGranted(hasPermission)

        if (!hasPermission)
            permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
    }

    private fun setupPermissionBanner() {
        // The banner's button opens this app's system settings page instead of repeating the
        // runtime request.
        bannerPermissionDenied.onActionButtonClick = { launchAppSettings() }
        bannerPermissionDenied.setTitle(requireContext().getString(Strings.permissionBannerTitle))
        bannerPermissionDenied.setBody(requireContext().getString(Strings.permissionBannerSubtitle))
        bannerPermissionDenied.setButtonText(requireContext().getString(Strings.permissionBannerButton))
    }

    private fun bindSearchObservers() {
        // Each value from errorMessage becomes the repository's search query.
        viewModel.errorMessage.observeLiveData {
            repository.setSearchQuery(it)
        }

        // Only a true value clears the repository search; false is ignored.
        viewModel.isLoadingMore.observeLiveData {
            if (it) repository.clearSearch()
        }
    }

    private fun bindContactsObservers() {
        viewModel.contacts.observeLiveData { contacts ->
            showContacts(contacts)
        }

        viewModel.serviceResult.observeLiveData { result ->
            showServices(result.services)
        }
    }

    private fun bindInputObservers() {
        // Only a true value shows the warning snackbar; false neither hides nor dismisses it.
        viewModel.isBackEnabled.observeLiveData { isVisible ->
            if (isVisible)
                showErrorSnackbar()
        }

        viewModel.isEmpty.observeLiveData { state ->
            input.setValidState(state)
        }

        viewModel.services.observeLiveData { error ->
            input.setError(error.getErrorMessage())
        }
    }

    private fun bindPermissionObservers() {
        viewModel.isButtonEnabled.observeLiveData { isGranted ->
            input.setPhoneMode(isGranted)
        }

        // For true, the repository is attached and the hint becomes the contacts hint; for false,
        // the repository stays unattached and the input shows the phone label with no hint.
        viewModel.isRefreshing.observeLiveData { needRepository ->
            if (needRepository)
                repository.attach(requireContext())

            updatePermissionHint(needRepository)
        }

        viewModel.isSearchVisible.observeLiveData { isVisible ->
            bannerPermissionDenied.setVisibleOrGone(isVisible)
        }
    }

    private fun setupInput() {
        input.setTopText(getString(Strings.contactsInputTopText))
        input.setDefaultBottomText(getString(Strings.pay_sdk_service_fragment_phone_bottom_text))
        input.setHint(null)

        input.onCompleteInput = { query ->
            viewModel.search(query)
        }
    }

    private fun bindInputText() {
        // Each emission first clears the field and then sets the new query, so the input receives
        // two setText calls per value.
        viewModel.searchQuery.observeLiveData {
            input.setText("")
            input.setText(it)
        }
    }

    private fun bindLoadingObservers() {
        viewModel.isError.observeLiveData {
            input.setLoading(it)
        }

        viewModel.isLoading.observeLiveData {
            setLoadingState(it)
        }
    }

    /**
     * Both lists stack vertically; showContacts and showServices keep at most one of them visible.
     */
    private fun setupRecyclerViews() {
        recyclerViewContacts.adapter = contactsAdapter
        recyclerViewContacts.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        recyclerViewServices.adapter = servicesAdapter
        recyclerViewServices.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    private fun setupTitle() {
        title.setTitleType(ResourceMessageDialog(Strings.contactsTitle))

        title.onBackPressed = {
            onBackPressed()
        }

        // The view model is told to dismiss before the hosting activity finishes.
        title.onClosePressed = {
            viewModel.dismiss()
            requireActivity().finish()
        }
    }

    private fun launchAppSettings() {
        // The package URI targets this app's details page, and FLAG_ACTIVITY_NEW_TASK starts
        // settings in its own task.
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${requireActivity().packageName}")).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(this)
        }
    }

    /**
     * With an empty list, both lists are hidden and the empty text shows; with three contacts,
     * only the contacts list shows. The adapter is updated in both cases.
     */
    private fun showContacts(contacts: List<Contact>) {
        recyclerViewServices.setGone()
        recyclerViewContacts.setVisibleOrGone(contacts.isNotEmpty())
        textViewEmpty.setVisibleOrGone(contacts.isEmpty())

        contactsAdapter.setItems(contacts)
    }

    /**
     * The empty text is always hidden here, so an empty services list leaves all three views
     * hidden.
     */
    private fun showServices(services: List<SimpleServiceParams>) {
        recyclerViewContacts.setGone()
        recyclerViewServices.setVisibleOrGone(services.isNotEmpty())
        textViewEmpty.setGone()

        servicesAdapter.setItems(services)
    }

    private fun setLoadingState(isLoading: Boolean) {
        input.setBlocked(isLoading)

        recyclerViewContacts.isEnabled = !isLoading

        // childCount counts only the row views currently attached, so rows bound later are not
        // affected by this loop.
        for (i in 0 until recyclerViewContacts.childCount) {
            val child = recyclerViewContacts.getChildAt(i)
            child.isEnabled = !isLoading
        }

        // finishLoading is called only when loading ends, never when it starts.
        if (!isLoading)
            contactsAdapter.finishLoading()
    }

    private fun showErrorSnackbar() {
        val view = requireView()
        // The margin is read in pixels and truncated to an int; for example, 56.7 becomes 56.
        val paddingBottom = requireContext().resources.getDimension(DimenIds.snackbarBottomMargin).toInt()

        // The lambda given to show calls clearSelection on the view model.
        SnackbarPresenter(view, paddingBottom).show(message = getString(Strings.phoneSnackErrorText), icon = MessageType.WARNING) {
            viewModel.clearSelection()
        }
    }

    private fun updatePermissionHint(isGranted: Boolean) {
        // Granted gives the contacts top text and the contacts hint; denied gives the phone label
        // and a null hint.
        input.setTopText(getString(if (isGranted) Strings.contactsInputTopText else Strings.pay_sdk_service_fragment_phone_label))
        input.setHint(if (isGranted) getString(Strings.contactsInputHint) else null)
    }

    /**
     * Back clears the input and asks the view model for permission; the fragment itself is not
     * popped here.
     */
    override fun onBackPressed() {
        input.setText("")
        viewModel.requestPermission()
    }

    fun isBackEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Added before anything else, so the repository follows this fragment's lifecycle events
        // from creation onward.
        lifecycle.addObserver(repository)

        val config = PaySdk.obtain()
        val factory = ContactsViewModelFactoryProvider
            .createContactsViewModelFactory(
                RefillServicesRepository(config.analytics, config.paymentManager),
                config.component,
                config.storage,
            )

        // Scoped to this fragment through ViewModelProvider, so the same instance is returned
        // after configuration changes.
        viewModel = ViewModelProvider(this, factory)[ContactsViewModelImpl::class.java]
    }

    override fun onPause() {
        super.onPause()
        input.hideKeyboard()
        input.clearFocus()
    }

    override fun onResume() {
        super.onResume()
        // onStart is called on the view model on every resume, not only the first one.
        viewModel.onStart()

        input.showKeyboard()

        input.requestInputFocus()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the settings page re-checks the permission.
        checkContactsPermission()
    }

    override fun onStop() {
        super.onStop()

        // Released on each stop; it is attached again only when isRefreshing emits true once more.
        repository.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        // Every lateinit view must be assigned before the setup and bind calls below, since they
        // all read these views.
        title = view.findViewById(Ids.paySdkRefillContactsTitle)
        input = view.findViewById(Ids.paySdkRefillContactsEditText)
        recyclerViewContacts = view.findViewById(Ids.paySdkRefillContactsRecyclerViewContacts)
        recyclerViewServices = view.findViewById(Ids.paySdkRefillContactsRecyclerViewServices)
        bannerPermissionDenied = view.findViewById(Ids.paySdkRefillContactsBannerPermissionDenied)
        textViewEmpty = view.findViewById(Ids.paySdkRefillContactsTextViewEmpty)

        setupTitle()
        setupInput()
        setupRecyclerViews()
        setupPermissionBanner()

        // Observers are bound after setup, so their first values land on views that are already
        // configured.
        bindLoadingObservers()
        bindContactsObservers()
        bindSearchObservers()
        bindPermissionObservers()
        bindInputObservers()
        bindInputText()
    }
}
