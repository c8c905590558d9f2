/*
 * Builds "_ma=<sessionId>.<now>" from the current or newly created session and the controller's
 * time source.
 */
package app.session

class SessionTokenLambda(private val controller: SessionControllerImpl) {
    suspend operator fun invoke(): String =
        with(controller.getOrCreateSessionDefault()) {
            "_ma=$sessionId.${controller.getTimeSource().now()}"
        }
}
