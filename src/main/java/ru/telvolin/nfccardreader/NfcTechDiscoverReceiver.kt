package ru.telvolin.nfccardreader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag

/**
 * Receives the tag NFC foreground dispatch hands over and passes it on, inside the app,
 * to the reader listening for "NFC_TECH_DISCOVERED".
 */
class NfcTechDiscoverReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: return
        context.sendBroadcast(
            Intent(ACTION).setPackage(context.packageName).putExtra(NfcAdapter.EXTRA_TAG, tag)
        )
    }

    companion object {
        const val ACTION = "NFC_TECH_DISCOVERED"
    }
}
