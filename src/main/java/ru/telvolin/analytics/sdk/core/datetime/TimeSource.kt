/*
 * Supplies the current time as a Long through now().
 */
package ru.telvolin.analytics.sdk.core.datetime

interface TimeSource {
    fun now(): Long
}
