package contacts

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import app.contacts.Contact
import app.contacts.ContactsCallback
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain

class ContactsLoader(
	private val context: Context,
	private val callback: ContactsCallback
) : LoaderManager.LoaderCallbacks<Cursor> {

	private val phoneUri: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
	private var query: String? = null
	private val disposables = CompositeDisposable()

	private fun getProjection(): Array<String> {
		val projection: Array<String> =
			arrayOf(
				ContactsContract.PhoneLookup.DISPLAY_NAME, // Получение имени контакта
				ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, // Получение номера телефона контакта
				ContactsContract.CommonDataKinds.Phone.PHOTO_URI
			)
		return projection
	}

	private val numericRegex = Regex("\\d*")

	private fun buildSelection(): String {
		// кавычки в запросе экранируются, чтобы не ломать SQL-условие
		val text = query?.replace("'", "''")
		return when {
			text.isNullOrBlank() -> "${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} IS NOT NULL "
			text.matches(numericRegex) -> "${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} IS NOT NULL AND ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} LIKE '%${text}%'"
			else -> "${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} IS NOT NULL " +
				"AND ${ContactsContract.PhoneLookup.DISPLAY_NAME} LIKE '%${text}%' " +
				"OR ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} LIKE '%${text}%'"
		}
	}

	private fun buildSortOrder(): String {
		return "${ContactsContract.PhoneLookup.DISPLAY_NAME} GLOB '[А-Яа-я]*' DESC, ${ContactsContract.PhoneLookup.DISPLAY_NAME} GLOB '[A-Za-z]*' DESC, ${ContactsContract.PhoneLookup.DISPLAY_NAME}"
	}

	private fun addDisposable(disposable: Disposable): Disposable {
		disposables.add(disposable)
		return disposable
	}

	fun reset() {
		disposables.clear()
	}

	@SuppressLint("Range")
	private fun loadContacts(data: Cursor): Single<List<Contact>> {
		return Single.fromCallable {
			val contacts: MutableList<Contact> = mutableListOf()
			if (data.moveToFirst()) {
				do {
					// извлечение значений в строке
					val name: String =
						data.getString(data.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
					val phoneNumber: String =
						data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER))
					val photo =
						data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))
					contacts.add(Contact(name, phoneNumber, photo))
				} while (data.moveToNext())
			} else {
				throw Exception("Cursor can't move to first item")
			}
			return@fromCallable contacts.filter { it.phone.contains("+7") }
		}
	}

	/**
	 * Called when a previously created loader has finished its load.
	 * Note that normally an application is not allowed to commit fragment transactions while
	 * in this call, since it can happen after an
	 * [activity's state is saved][Activity.onSaveInstanceState]. See
	 * [FragmentManager.beginTransaction()][androidx.fragment.app.FragmentManager.beginTransaction]
	 * and [androidx.fragment.app.FragmentTransaction.commitAllowingStateLoss]
	 * for situations where losing a commit can be tolerated.
	 * @param loader The Loader that has finished.
	 */
	override fun onLoadFinished(
		loader: Loader<Cursor>,
		data: Cursor?
	) {
		if (data == null) return callback.onLoadFailed()

		loadContacts(data)
			.subscribeOn(SchedulersIo.io())
			.observeOn(SchedulersMain.main())
			.subscribe(
				{
					callback.onContactsLoaded(it)
				},
				{
					callback.onLoadFailed()
				}
			)
			.apply(::addDisposable)
	}

	/**
	 * Called when a previously created loader is being reset, and thus
	 * making its data unavailable. The application should at this point remove any references
	 * it has to the Loader's data.
	 */
	override fun onLoaderReset(loader: Loader<Cursor>) = Unit

	fun setSearchQuery(query: String?) {
		this.query = query
	}

	/**
	 * @param id The ID whose loader is to be created.
	 * @param args Any arguments supplied by the caller.
	 * Instantiate and return a new Loader for the given ID.
	 * This will always be called from the process's main thread.
	 */
	override fun onCreateLoader(
		id: Int,
		args: Bundle?
	): Loader<Cursor> {
		callback.onLoadStarted()
		// выполняем iнициализацию Cursor Loader-а
		return CursorLoader(
			context,
			phoneUri, // URI контактов
			getProjection(), // поля контакта
			buildSelection(), // условие выборки
			null,
			buildSortOrder() // порядок сортировки
		)
	}

	companion object
}
