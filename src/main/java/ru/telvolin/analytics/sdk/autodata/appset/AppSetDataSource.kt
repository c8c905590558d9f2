/*
 * Suspend source returning an app set identifier, which may be null.
 */
package ru.telvolin.analytics.sdk.autodata.appset

interface AppSetDataSource {
    suspend fun getAppSetId(): String?
}
