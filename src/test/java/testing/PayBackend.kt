package testing

import app.environment.CoreDependenciesBuilder
import app.network.CoreApiFactory
import org.junit.rules.ExternalResource
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.PaySdk

/** The payment backend stand-in the pay SDK is pointed at for each test; after it the SDK is released and the server stopped. */
class PayBackend : ExternalResource() {
    val server = PaymentBackendServer()

    override fun before() {
        server.start()
        // Set before each test, ahead of any SDK use, so the SDK targets this server.
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
        System.clearProperty(CoreApiFactory.METRIC_URL_PROPERTY)
    }

    override fun after() {
        // Released each test, so the next one obtains the SDK anew.
        PaySdk.release()
        server.stop()
    }
}
