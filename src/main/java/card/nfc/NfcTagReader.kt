/*
 * Reads EMV payment cards over NFC for one activity and reports progress as ReaderEvent values.
 * start registers a broadcast receiver and enables foreground dispatch filtered to IsoDep tags,
 * with a pending intent aimed at NfcTechDiscoverReceiver. When the receiver gets an
 * NFC_TECH_DISCOVERED broadcast carrying a tag, the card is read on a single worker thread, then
 * classified and posted through a serial executor. stop undoes both registrations.
 */
package card.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import emv.EmvCard
import executor.SerialExecutor
import payment.nfc.IsoDepTransceiver
import reader.EmvCardReader
import ru.telvolin.nfccardreader.NfcTechDiscoverReceiver
import util.IoUtils
import java.io.IOException
import java.util.concurrent.Executors

class NfcTagReader {

    private val callbackExecutor = SerialExecutor()
    /**
     * With one thread, tag reads never overlap, and a second tag waits until the first read
     * finishes.
     */
    private val tagExecutor = Executors.newFixedThreadPool(1)

    private var activity: Activity? = null
    private var adapter: NfcAdapter? = null

    private var listener: ReaderListener? = null

    private fun disableForeground() {
        activity?.let { adapter?.disableForegroundDispatch(it) }
        listener?.onEvent(ReaderEvent.ForegroundDisabled)
    }

    private fun enableForeground(activity: Activity) {
        adapter?.enableForegroundDispatch(
            activity,
            createPendingIntent(activity),
            arrayOf(
                IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
            ),
            arrayOf(
                arrayOf(IsoDep::class.java.name)
            )
        )
        listener?.onEvent(ReaderEvent.ForegroundEnabled)
    }

    /**
     * From Android 12 a PendingIntent must state its mutability; it is mutable so the NFC service
     * can add the tag extras.
     */
    private fun getPendingFlags() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_MUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    private fun createPendingIntent(activity: Activity): PendingIntent = Intent(activity, NfcTechDiscoverReceiver::class.java).run {
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        PendingIntent.getBroadcast(activity, 0, this, getPendingFlags())
    }

    private fun readCard(nfcTag: Tag) {
        var card: EmvCard? = null
        var isError = false


        val isoDep = IsoDep.get(nfcTag)
        try {
            // An IOException from connect or the EMV exchange marks the read as failed, and the
            // tag is closed in finally either way.
            isoDep!!.connect()
            val ch = IsoDepTransceiver(isoDep)
            val r = EmvCardReader(ch, true)

            card = r.read()
        } catch (e: IOException) {
            isError = true
        } finally {
            IoUtils.close(isoDep)
        }

        // The listener is called through callbackExecutor, not directly on the worker thread that
        // did the I/O.
        callbackExecutor.execute { notifyResult(isError, card) }
    }

    // A card counts as read only when its number is present and not blank
    private fun notifyResult(isError: Boolean, card: EmvCard?) {
        val cardNumber = card?.cardNumber


        val eventToSend = when {
            isError -> ReaderEvent.ReadFailed
            card == null -> ReaderEvent.ReadFailed
            // Blocked is checked before the number, so a blocked card with an empty number reports
            // CardBlocked. A number of "  " passes isNullOrEmpty but fails isNotBlank, so it ends
            // as ReadFailed.
            card.isBlocked -> ReaderEvent.CardBlocked
            cardNumber.isNullOrEmpty() -> ReaderEvent.ReadFailed
            cardNumber.isNotBlank() -> ReaderEvent.CardRead(CardInfo(card))
            else -> ReaderEvent.ReadFailed
        }

        listener?.onEvent(eventToSend)
    }

    private val filter = IntentFilter().apply {
        addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        // Adapter state changes report NFC being switched on or off.
        addAction("NFC_TECH_DISCOVERED")
    }

    private val tagReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "NFC_TECH_DISCOVERED" -> {

                    listener?.onEvent(ReaderEvent.TagDetected)

                    // Tag found!
                    val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)

                    if (tag != null) {
                        // Do work with card in background thread
                        tagExecutor.execute { readCard(tag) }
                    } else {
                        listener?.onEvent(ReaderEvent.ReadFailed)
                    }
                }

                NfcAdapter.ACTION_ADAPTER_STATE_CHANGED -> {
                    // Is NFC disabled or enabled
                    val state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
                    when (state) {
                        NfcAdapter.STATE_ON -> listener?.onEvent(ReaderEvent.NfcOn)
                        NfcAdapter.STATE_OFF -> listener?.onEvent(ReaderEvent.NfcOff)
                    }
                }
            }
        }
    }

    fun start(activity: Activity) {
        adapter = NfcAdapter.getDefaultAdapter(activity)
        this.activity = activity

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later take an export flag, and not exported stops other apps from
            // delivering these actions.
            activity.registerReceiver(tagReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(tagReceiver, filter)
        }

        // With NFC off, only the receiver is registered; a later NfcOn event does not enable
        // foreground dispatch.
        if(NfcReaderController.isNfcEnabled(activity)) {
            enableForeground(activity)
        } else {
            listener?.onEvent(ReaderEvent.NfcOff)
        }
    }

    fun stop() {
        // Dispatch is disabled before the references are cleared because it needs the stored
        // activity; ForegroundDisabled is sent even if dispatch was never enabled.
        disableForeground()
        activity?.unregisterReceiver(tagReceiver)

        adapter = null
        activity = null
    }

    fun setListener(listener: ReaderListener) {
        this.listener = listener
    }
}
