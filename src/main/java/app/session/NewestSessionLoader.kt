/*
 * Returns the controller repository's newest session, or null.
 */
package app.session

import app.session.model.Session

class NewestSessionLoader(private val controller: SessionControllerImpl) {
    suspend fun load(): Session? = controller.sessionRepository.getNewestSession()
}
