/*
 * Suspend source returning the Gaid string, which may be null.
 */
package ru.telvolin.analytics.sdk.autodata.gaid

interface GaidDataSource {
    suspend fun getGaid(): String?
}
