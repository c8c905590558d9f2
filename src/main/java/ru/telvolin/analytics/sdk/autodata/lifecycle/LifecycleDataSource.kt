package ru.telvolin.analytics.sdk.autodata.lifecycle

import se.e_2

interface LifecycleDataSource {
    fun isForegroundFlow(): e_2<Boolean>
}
