/*
 * Suspend source that always returns a non-null Installation value.
 */
package ru.telvolin.analytics.sdk.autodata.install

import install.Installation

interface InstallDataSource {
    suspend fun getInstallation(): Installation
}
