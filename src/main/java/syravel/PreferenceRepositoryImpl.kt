/*
 * Maps the stored preference record to the Preference model and back, and detects a first launch
 * by a missing install id. Reads fall back to a Preference with id 0 when the DAO returns nothing
 * or throws. The flow maps a missing record the same way. On the IO dispatcher,
 * checkIsInstallationNew generates and saves an install id the first time it finds none.
 */
package syravel

import app.preference.Preference
import app.preference.entity.PreferenceEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.preferences.dao.PreferenceDao
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository
import util.random.RandomStrings

/**
 * Предоставляет доступ к записям в БД
 */
class PreferenceRepositoryImpl @Inject constructor(
    private val dispatchers: DispatcherProvider,
    private val preferenceDao: PreferenceDao,
) : PreferenceRepository {

    override suspend fun checkIsInstallationNew(): Boolean {
        return withContext(dispatchers.io()) {
            // Declared outside the try so the log line can show whether a new install had already
            // been detected before the failure.
            var isNewInstall = false
            try {
                val preference = getPreference()
                // Null and empty both count as missing, so either one triggers a fresh random id
                // and a true result.
                isNewInstall = preference.installId.isNullOrEmpty()
                if (isNewInstall) {
                    preference.installId = RandomStrings.randomAlphanumeric()
                    updatePreference(preference)
                }
                return@withContext isNewInstall
            } catch (e: Throwable) {
                Logger.e(
                    PreferenceRepositoryImpl::class.java.simpleName,
                    "Fail validate prefs, isNewInstall:$isNewInstall"
                )
            }
            // Any failure, including one while saving the new id, returns false, the same answer
            // as for an existing install.
            return@withContext false
        }
    }

    override suspend fun clearAllPreferences() {
        preferenceDao.clearAllPreferences()
    }

    override suspend fun getPreference(): Preference =
        runCatching {
            preferenceDao.preference
                ?.let { Preference(installId = it.installId, id = it.id) }
        }.getOrNull()
            ?: Preference(id = 0L)

    override val preferenceFlow: Flow<Preference?> get() =
        preferenceDao.preferenceFlow.map {
            it?.let { Preference(installId = it.installId, id = it.id) }
                ?: Preference(id = 0L)
        }

    override suspend fun updatePreference(preference: Preference) =
        preferenceDao.addPreference(
            PreferenceEntity(
                installId = preference.installId,
                id = preference.id
            )
        )
}
