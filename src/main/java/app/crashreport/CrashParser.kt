/*
 * Turns raw crash text into CrashRecord objects and converts those into analytics events. The raw
 * form is a header such as "@k=v;k=v#" followed by the stack trace. parseRawCrash splits off the
 * header, reads its key-value pairs and returns null when there is no trace or parsing throws.
 * toEventRecords wraps each record as an "error_tracking" event with session metadata.
 */
package app.crashreport

import crashdata.CrashRecord
import app.analytics.model.ClientMeta
import app.analytics.model.EventRecord
import app.analytics.model.MetaSession2
import app.analytics.model.MmEvent2
import ru.telvolin.analytics.sdk.events.contract.ETypeInternal
import ru.telvolin.analytics.sdk.logger.Logger
import time.DefaultIdProvider

private const val START_POINTER = "@"
private const val END_POINTER = "#"
private const val pattern: String = """([^@;]+)=([^;#]+)"""
private val regex: Regex = pattern.toRegex()
/**
 * The non-greedy match takes only the first "@…#" span.
 */
private val regexKeyValue: Regex = "$START_POINTER(.*?)$END_POINTER".toRegex()

fun String.parseRawCrash(fileName: String): CrashRecord? {
    return try {
        // The key-value header sits between '@' and '#', the stack trace follows it
        val key = regexKeyValue.find(this)?.value
        // removePrefix strips the header only when it is at the very start; otherwise the trace is
        // the whole string. A null key makes the trace null, which returns null.
        val trace = key?.let { this.removePrefix(it) }
        Logger.v("CRASHES", "Parse raw begin key-val:$key")
        Logger.v("CRASHES", "Parse raw begin stacktrace:$trace")
        if (trace.isNullOrEmpty()) {
            return null
        }
        // Scans the whole string, not only the header. For a repeated key, associate keeps the
        // last value.
        val crashDataMap = regex.findAll(this).map(MatchResult::destructured).associate { (k, v) -> k to v }
        CrashRecord(
            timestamp = crashDataMap["ma_cr_ts"],
            sessionId = crashDataMap["ma_cr_sid"],
            deviceSessionCounter = kotlin.runCatching { crashDataMap["ma_cr_dev_sc"]!!.toInt() }.getOrNull(),
            fileName = fileName,
            stackTrace = trace
        ).also {
            Logger.v("CRASHES", "Parse raw complete:$it")
        }
    } catch (t: Throwable) {
        Logger.e("CRASHES", "Parse raw failed", t)
        null
    }
}

fun List<CrashRecord>.toEventRecords(): ArrayList<EventRecord> {
    val crashRecords = ArrayList<EventRecord>(size)
    for (crash in this) {
        val eventBody = MmEvent2(
            timestamp = crash.timestamp ?: DefaultIdProvider.next(),
            event = "error_tracking",
            eventType = ETypeInternal.Error().value,
            stackTrace = crash.stackTrace,
            contentObject = hashMapOf(Pair("ma_cr_fn", crash.fileName))
        )
        val meta = ClientMeta(
            session = MetaSession2(
                sessionId = crash.sessionId ?: "",
                deviceSessionCounter = crash.deviceSessionCounter ?: 0
            ),
        )
        crashRecords.add(EventRecord(eventBody, meta))
    }
    return crashRecords
}
