/*
 * Converts each public SDK Event variant into an EventRecord that wraps an MmEvent2. Each branch
 * picks the internal event type, the event name and the title, and copies the event's
 * customDimensions into a new HashMap used as contentObject. For error events, the private
 * getStackTrace helper first turns the message and stack trace into text. MtsEvent adds many fixed
 * fields to that map on top of the custom dimensions, writing the optional ones only when they
 * have a value. The when over Event has no else branch, so adding a new Event subtype makes the
 * compiler require a new branch here.
 */
package app.analytics

import app.analytics.model.EventRecord
import app.analytics.model.MmEvent2
import java.io.PrintWriter
import java.io.StringWriter
import java.util.HashMap
import ru.telvolin.analytics.sdk.events.contract.ETypeInternal
import ru.telvolin.analytics.sdk.publicapi.event.Event
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.EName

/**
 * Builds the message text followed by the stack trace, or null when there is neither.
 */
private fun getStackTrace(
    throwable: Throwable?,
    message: String?,
): String? {
    // Returns null only when there is nothing to report. A message with no throwable yields just
    // the message text, and a throwable with no message yields just its trace.
    if (throwable == null && message.isNullOrEmpty()) {
        return null
    }
    val writer = StringWriter()
    // The message goes into the buffer first, so the trace printed later follows it directly with
    // no separator; for example, message "timeout" and a trace starting "java.io.IOException"
    // produce "timeoutjava.io.IOException...".
    if (!message.isNullOrEmpty()) {
        writer.append(message)
    }
    // The PrintWriter writes into the same StringWriter, so reading writer's buffer afterwards
    // sees both the message and the trace.
    val printWriter = PrintWriter(writer)
    // Any exception thrown while printing or reading the buffer is captured instead of thrown, and
    // the helper then returns null even if a message was present.
    val result =
        runCatching {
            throwable?.printStackTrace(printWriter)
            printWriter.flush()
            writer.buffer?.toString()
        }
    // Closed after the read whatever runCatching caught; the string has already been taken, so
    // closing does not change the result.
    printWriter.close()
    return result.getOrNull()
}

/**
 * Builds a new record on every call. Each branch fills its own HashMap with putAll, so later
 * changes to contentObject do not touch the event's customDimensions map itself.
 */
fun Event.toInternalEvent(): EventRecord =
    when (this) {
        is Event.CustomEvent -> {
            val etype =
                if (this.eventName.lowercase() == "scrn") {
                    ETypeInternal.Screen().value
                } else {
                    ETypeInternal.Default().value
                }
            val eventObject = EventRecord(
                MmEvent2(
                    event = this.eventName,
                    eventType = etype,
                    title = this.screenName,
                    contentObject =
                        HashMap<String, Any?>().apply {
                            putAll(this@toInternalEvent.customDimensions)
                        },
                ),
            )
            eventObject
        }

        is Event.ScreenEvent -> {
            // A ScreenEvent always gets the screen type, whatever its eventName is.
            val eventObject = EventRecord(
                MmEvent2(
                    event = this.eventName,
                    eventType =
                        ETypeInternal.Screen().value,
                    title = this.screenName,
                    contentObject =
                        HashMap<String, Any?>().apply {
                            putAll(this@toInternalEvent.customDimensions)
                        },
                ),
            )
            eventObject
        }

        is Event.ErrorEvent -> {
            val etype = ETypeInternal.CustomError()
            // errMsg is passed as the message, so the resulting text is the error message followed
            // by the throwable's trace.
            val stackTrace = getStackTrace(this.throwable, message = this.errMsg)
            // Every error gets the fixed event name "error_tracking", and a null result from
            // getStackTrace is stored as an empty string.
            val eventObject = EventRecord(
                MmEvent2(
                    event = "error_tracking",
                    eventType = etype.value,
                    title = this.screenName,
                    stackTrace = stackTrace ?: "",
                    contentObject =
                        HashMap<String, Any?>().apply {
                            putAll(this@toInternalEvent.customDimensions)
                        },
                ),
            )
            eventObject
        }

        is Event.MtsEvent -> {
            // Both whens branch on the EName subtype. A Screen name gives the screen type with
            // event "scrn", and a Custom name gives the default type with its own value as the
            // event.
            val etype =
                when (this.eventName) {
                    is EName.Screen -> ETypeInternal.Screen().value
                    is EName.Custom -> ETypeInternal.Default().value
                }
            val event = when (this.eventName) {
                is EName.Screen -> "scrn"
                is EName.Custom -> this.eventName.value
            }
            val eventObject = EventRecord(
                MmEvent2(
                    event = event,
                    eventType = etype,
                    title = this.screenName,
                    contentObject =
                        HashMap<String, Any?>().apply {
                            // customDimensions are added first, so any fixed key written below
                            // overwrites a custom dimension of the same name; for example, a
                            // dimension called "region" is replaced by the event's region field.
                            putAll(this@toInternalEvent.customDimensions)
                            put("clientId", this@toInternalEvent.clientId)
                            put("mclientID", this@toInternalEvent.mClientId)
                            put("timeStamp", this@toInternalEvent.timeStamp)
                            put("screenName", this@toInternalEvent.screenName)
                            // This "event" key holds eventName.value even for screen names, while
                            // MmEvent2.event above is "scrn" for them.
                            put("event", this@toInternalEvent.eventName.value)
                            put("eventLabel", this@toInternalEvent.eventLabel)
                            put("eventCategory", this@toInternalEvent.eventCategory)
                            put("actionGroup", this@toInternalEvent.actionGroup.value)
                            put("eventAction", this@toInternalEvent.eventAction.value)
                            put("touchPoint", this@toInternalEvent.touchPoint.value)
                            put("sessionId", this@toInternalEvent.sessionId)
                            put("hitId", this@toInternalEvent.hitId)
                            put("projectName", this@toInternalEvent.projectName)
                            put("currentTariff", this@toInternalEvent.currentTariff.value)
                            put("appTheme", this@toInternalEvent.appTheme.value)
                            put("region", this@toInternalEvent.region)
                            put("currentTariff", this@toInternalEvent.currentTariff.value)
                            put("currentTariff", this@toInternalEvent.currentTariff.value)
                            // From here on, the ?.let calls add a key only when the value is
                            // non-null, so missing data leaves the key out of the map instead of
                            // mapping it to null.
                            this@toInternalEvent.eventContent?.let { put("eventContent", it) }
                            this@toInternalEvent.eventContext?.let { put("eventContext", it) }
                            // eventValue is stored as an Int through toInt(), not in its original
                            // type.
                            this@toInternalEvent.eventValue?.let { put("eventValue", it.toInt()) }
                            this@toInternalEvent.buttonLocation.value?.let {
                                put(
                                    "buttonLocation",
                                    it,
                                )
                            }
                            this@toInternalEvent.appsflyerID?.let { put("appsflyerID", it) }
                            put("userId", this@toInternalEvent.userId)
                            // Several keys are spelled differently from their properties
                            // (grclientId, maccountType, mclientID); the string literal, not the
                            // property name, decides the key in the map.
                            this@toInternalEvent.grClientId?.let { put("grclientId", it) }
                            this@toInternalEvent.grId?.let { put("grId", it) }
                            this@toInternalEvent.aId?.let { put("aId", it) }
                            this@toInternalEvent.dId?.let { put("dId", it) }
                            // For wrapper properties such as userAuth, the check is on .value, so
                            // the key is left out when the wrapper holds no value.
                            this@toInternalEvent.userAuth.value?.let { put("userAuth", it) }
                            this@toInternalEvent.filterName?.let { put("filterName", it) }
                            this@toInternalEvent.productName?.let { put("productName", it) }
                            this@toInternalEvent.productId?.let { put("productId", it) }
                            this@toInternalEvent.funnelName?.let { put("funnelName", it) }
                            this@toInternalEvent.funnelStep?.let { put("funnelStep", it) }
                            this@toInternalEvent.formId?.let { put("formId", it) }
                            this@toInternalEvent.formOrderId?.let { put("formOrderId", it) }
                            this@toInternalEvent.mAccountType.value?.let { put("maccountType", it) }
                            this@toInternalEvent.accountType.value?.let { put("accountType", it) }
                            this@toInternalEvent.bannerName?.let { put("bannerName", it) }
                            this@toInternalEvent.bannerId?.let { put("bannerId", it) }
                            this@toInternalEvent.abName?.let { put("abName", it) }
                            this@toInternalEvent.abVariant?.let { put("abVariant", it) }
                            this@toInternalEvent.paymentType.value?.let { put("paymentType", it) }
                            this@toInternalEvent.deliveryType.value?.let { put("deliveryType", it) }
                            this@toInternalEvent.eventPosition?.let { put("eventPosition", it) }
                            this@toInternalEvent.eventProductPromoLabel.value?.let {
                                put(
                                    "eventProductPromoLabel",
                                    it,
                                )
                            }
                            this@toInternalEvent.eventProductAvailable.value?.let {
                                put(
                                    "eventProductAvailable",
                                    it,
                                )
                            }
                            this@toInternalEvent.eventProductDeliveryTerms.value?.let {
                                put(
                                    "eventProductDeliveryTerms",
                                    it,
                                )
                            }
                            this@toInternalEvent.eco.value?.let {
                                put(
                                    "eco",
                                    it,
                                )
                            }
                            this@toInternalEvent.prtp?.let {
                                put(
                                    "prtp",
                                    it,
                                )
                            }
                            this@toInternalEvent.prCat.value?.let {
                                put(
                                    "prCat",
                                    it,
                                )
                            }
                        },
                ),
            )
            eventObject
        }
    }
