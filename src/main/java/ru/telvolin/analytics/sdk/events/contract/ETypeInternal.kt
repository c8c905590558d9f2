/*
 * Sealed set of event types, where each subclass fixes one string through the private constructor,
 * and every instance carries the same key "event_type" for the field that value goes under.
 */
package ru.telvolin.analytics.sdk.events.contract

import androidx.annotation.Keep

@Keep
public sealed class ETypeInternal private constructor(public val value: String) {

    public val key: String = "event_type"

    public class Default : ETypeInternal("event")
    public class Screen : ETypeInternal("screenview")
    public class Error : ETypeInternal("error")
    public class CustomError : ETypeInternal("custom_error")
    public class InternalError : ETypeInternal("sdk_error")
    public class Log : ETypeInternal("log")
    public class Install : ETypeInternal("install")
}
