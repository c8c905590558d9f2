/*
 * Runs a contacts loader through the owner's LoaderManager so each change of search query reloads
 * contacts, using a ContactsLoader built with the result callback. attach must be called first:
 * until it sets both references, setSearchQuery and clearSearch do nothing. Every reload uses
 * loader id 0, which is initialised the first time and restarted after that. release and onStop
 * both destroy that loader and reset the ContactsLoader, but only release drops the references, so
 * attach is needed again after release.
 */
package ru.telvolin.paysdkcontactpicker

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.loader.app.LoaderManager
import app.contacts.ContactsCallback
import contacts.ContactsLoader

internal class PaySdkContactPickerRepository<T>(
    private val owner: T,
    private val resultCallback: ContactsCallback
) : DefaultLifecycleObserver where T : LifecycleOwner, T : ViewModelStoreOwner {

    internal companion object {

        @JvmStatic
        fun isAvailable(): Boolean = true
    }

    /**
     * Both fields stay null until attach and become null again after release; every use goes
     * through safe calls.
     */
    private var loaderManager: LoaderManager? = null
    private var contactsLoader: ContactsLoader? = null

    private fun restartOrInitLoader() {
        contactsLoader?.let { loader ->
            val id = 0

            // No loader with id 0 exists yet, so it is initialised; otherwise restartLoader drops
            // the old one and loads again with the query just set.
            if (loaderManager?.getLoader<Any>(id) == null) {
                loaderManager?.initLoader(id, null, loader)
            } else {
                loaderManager?.restartLoader(id, null, loader)
            }
        }
    }

    /**
     * The query is stored on the loader before the restart so that the new load uses it.
     */
    internal fun setSearchQuery(searchedQuery: String?) {
        contactsLoader?.setSearchQuery(searchedQuery)
        restartOrInitLoader()
    }

    internal fun attach(context: Context) {
        loaderManager = LoaderManager.getInstance(owner)
        contactsLoader = ContactsLoader(context, resultCallback)
    }

    internal fun clearSearch() {
        contactsLoader?.setSearchQuery(null)
        restartOrInitLoader()
    }

    internal fun release() {
        loaderManager?.destroyLoader(0)
        contactsLoader?.reset()
        loaderManager = null
        contactsLoader = null
    }

    /**
     * This runs only while the repository is registered as an observer; it keeps both references,
     * so a later query starts a fresh loader through initLoader.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        loaderManager?.destroyLoader(0)
        contactsLoader?.reset()
    }
}
