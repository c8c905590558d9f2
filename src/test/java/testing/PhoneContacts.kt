package testing

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/** The phone's contacts: phone rows of the contacts provider, queried with SQL as the provider does. */
class PhoneContacts : ContentProvider() {
    /**
     * An in-memory database, so each provider starts with the same four rows.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE phones (display_name TEXT, data4 TEXT, photo_uri TEXT)")
        // Пётр has no number, and Bob's number is not Russian, to cover rows that get filtered or
        // rejected.
        listOf("Иван Петров" to "+79161234567", "Anna Smith" to "+79035550011", "Пётр" to null, "Bob Kiev" to "+380441234567")
            .forEach { (name, phone) -> execSQL("INSERT INTO phones VALUES (?, ?, NULL)", arrayOf(name, phone)) }
    }

    override fun onCreate() = true
    /**
     * The uri is ignored. Projection, selection and sort go straight to SQL, so the column names
     * must match the table.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        db.query("phones", projection, selection, args, null, null, sortOrder)
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are ignored. The contacts never change.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
