/*
 * Suspend source returning the Oaid string, which may be null.
 */
package ru.telvolin.analytics.sdk.autodata.oaid

interface OaidDataSource {
    suspend fun getOaid(): String?
}
