/*
 * Receives the start, the failure or the loaded list of a contact load.
 */
package app.contacts

interface ContactsCallback {

    fun onLoadStarted()
    fun onLoadFailed()
    fun onContactsLoaded(result: List<Contact>)
}
