package oaid

import javax.inject.Inject

import ru.telvolin.analytics.sdk.autodata.oaid.OaidDataSource

// Always reports that no OAID is available.
class EmptyOaidDataSource @Inject constructor() : OaidDataSource {
    override suspend fun getOaid(): String? {
        return null
    }
}
