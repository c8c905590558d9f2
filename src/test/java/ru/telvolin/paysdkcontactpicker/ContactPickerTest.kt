package ru.telvolin.paysdkcontactpicker

import android.os.Looper
import android.provider.ContactsContract
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.contacts.Contact
import app.contacts.ContactsCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.PhoneContacts

@RunWith(RobolectricTestRunner::class)
class ContactPickerTest {

    private var loaded: List<Contact>? = null
    private val events = mutableListOf<String>()
    private lateinit var repository: PaySdkContactPickerRepository<Fragment>

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = 42 })
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(42, fragment).commitNow()
        repository = PaySdkContactPickerRepository(fragment, object : ContactsCallback {
            override fun onLoadStarted() { events += "started" }
            override fun onLoadFailed() { events += "failed"; loaded = emptyList() }
            override fun onContactsLoaded(result: List<Contact>) { loaded = result }
        })
        fragment.lifecycle.addObserver(repository)
        repository.attach(activity)
    }

    private fun search(query: String?): List<String> {
        loaded = null
        repository.setSearchQuery(query)
        val until = System.currentTimeMillis() + 5000
        while (loaded == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return loaded.orEmpty().map { "${it.name} ${it.phone}" }
    }

    @Test
    fun typedNameFindsTheContactAndItsPhone() {
        assertEquals(listOf("Иван Петров +79161234567"), search("Ив"))
    }

    @Test
    fun russianNumbersOnlyCyrillicNamesFirstDigitsSearchThePhone() {
        assertEquals(listOf("Иван Петров +79161234567", "Anna Smith +79035550011"), search(null))
        assertEquals(listOf("Anna Smith +79035550011"), search("555"))
        assertEquals(emptyList<String>(), search("Bob"))
        assertEquals(emptyList<String>(), search("Зоя"))
        assertEquals(listOf("started", "failed"), events.takeLast(2))
    }
}
