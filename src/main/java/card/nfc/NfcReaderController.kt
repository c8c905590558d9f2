/*
 * Holds one process-wide NFC reader and relays its events to a weakly held listener. The
 * controller registers itself as the reader's listener, so events flow from NfcTagReader through
 * onEvent to whichever listener was set last. Callers set the activity and listener, then call
 * startReader and later stopReader. The static helpers check NFC support and state and open the
 * system NFC settings.
 */
package card.nfc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.provider.Settings
import java.lang.ref.WeakReference

class NfcReaderController : ReaderListener {

    private var reader: NfcTagReader? = null
    /**
     * Weak references let the activity and listener be collected; once they are gone, events are
     * dropped and startReader only prints.
     */
    private var listenerRef: WeakReference<ReaderListener>? = null
    private var activityRef: WeakReference<Activity>? = null

    override fun onEvent(data: ReaderEvent) {
        listenerRef?.get()?.onEvent(data)
    }

    fun initReader(): NfcReaderController {
        reader = NfcTagReader()
        reader?.setListener(this)
        return this
    }

    fun startReader() {
        val activity = activityRef?.get()
        val reader = reader
        if(activity != null && reader != null) {
            reader.start(activity)
        } else {
            println("activity is null")
        }

    }

    fun stopReader() {
        reader?.stop()
    }


    fun setActivity(activity: Activity){
        activityRef = WeakReference(activity)
    }

    fun setListener(listener: ReaderListener) {
        this.listenerRef = WeakReference(listener)
    }

    companion object {
        private var instance: NfcReaderController? = null

        @JvmStatic
        fun getInstance(): NfcReaderController {
            return instance ?: createInstance()
        }

        @JvmStatic
        fun createInstance(): NfcReaderController {
            // Every call builds a new controller and reader and overwrites the stored instance.
            val controller = NfcReaderController().initReader()
            instance = controller
            return controller
        }

        @JvmStatic
        fun isNfcSupported(context: Context): Boolean {
            return try {
                NfcAdapter.getDefaultAdapter(context) != null
            } catch (e: UnsupportedOperationException) {
                false
            }
        }

        @JvmStatic
        fun isNfcEnabled(context: Context): Boolean {
            return try {
                // A missing adapter makes the comparison null == true, which is false.
                NfcAdapter.getDefaultAdapter(context)?.isEnabled == true
            } catch (e: UnsupportedOperationException) {
                false
            }
        }

        @JvmStatic
        fun openNfcSettings(context: Context) {
            context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }

        @JvmStatic
        fun clearInstance() {
            // Only drops the reference; the next getInstance builds a fresh controller and reader.
            instance = null
        }
    }
}
