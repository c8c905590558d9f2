/*
 * Keeps one process-wide PaySdk whose core is a PaymentRepositoryImpl built from a transport and a
 * fixed set of converters. init builds a fresh instance together with its core, requireInstance
 * hands that instance out, and reset drops it. Callers must run init before requireInstance or
 * getCore; otherwise both throw IllegalArgumentException.
 */
package app.sdk

import app.mapper.AutoPaymentMapper
import app.mapper.BannerMapper
import app.mapper.BannerStateMapper
import app.mapper.ConfigConverter
import app.mapper.InvoiceMapper
import app.mapper.ItemsConverter
import app.mapper.MoneyConverter
import app.mapper.OtpConfirmMapper
import app.mapper.PaymentConverter
import app.mapper.PaymentInfoConverter
import app.mapper.PaymentMethodsConverter
import app.mapper.PaymentStatusMapper
import app.mapper.PlaceholderMapper
import app.mapper.ProcessConverter
import app.mapper.ProfileConverter
import app.mapper.ResultConverter
import app.mapper.SettingsMapper
import app.mapper.StatusConverter
import app.mapper.ThreeDsConverter
import app.mapper.TokenProfileConverter
import app.payment.api.PaymentApi
import app.payment.repository.PaymentRepositoryImpl
import kotlin.jvm.JvmStatic
import app.environment.CoreDependenciesBuilder
import network4.PaySdkEnvironment

class PaySdk {

    /**
     * Set only by buildCore; a PaySdk created any other way keeps it null, so getCore would throw.
     */
    private var core: PaymentApi? = null

    fun getCore(): PaymentApi {
        return core ?: throw IllegalArgumentException("Pay SDK Core not initialized!")
    }

    private fun buildCore(environment: PaySdkEnvironment?): PaySdk {
        // Destructuring takes the builder's first component as the transport; a null environment
        // falls back to default EnvironmentOptions.
        val (transport) = CoreDependenciesBuilder(
            environment ?: PaySdkEnvironment.EnvironmentOptions()
        )

        // One BannerMapper instance is shared by the process, confirm, proceed and params
        // converters.
        val bannerMapper = BannerMapper()

        // PaymentConverter and ProfileConverter are each created twice, so the converters that
        // take them do not share instances.
        core = PaymentRepositoryImpl(
            paySdkApiService = transport,
            paymentInfoConverter = PaymentInfoConverter(
                paymentConverter = PaymentConverter(),
                profileConverter = ProfileConverter()
            ),
            paymentProcessConverter = ProcessConverter(bannerMapper),
            paymentConfirmConverter = BannerStateMapper(bannerMapper),
            paymentResendSMSConverter = StatusConverter(),
            paymentProceedConverter = ThreeDsConverter(bannerMapper),
            simpleInitRefillConverter = TokenProfileConverter(ProfileConverter()),
            simpleServicesConverter = ItemsConverter(),
            simpleMethodsConverter = PaymentMethodsConverter(PaymentConverter()),
            paramsConverter = SettingsMapper(bannerMapper),
            autoPaymentRegisterConverter = AutoPaymentMapper(),
            autoPaymentOtpConfirmConverter = OtpConfirmMapper(),
            invoiceCreateConverter = InvoiceMapper(),
            sbpC2BBanksConverter = ConfigConverter(),
            deviceInfoConverter = PlaceholderMapper(),
            cardInfoConverter = PaymentStatusMapper(),
            topUpLewisConverter = ResultConverter(),
            paymentToolBalanceConverter = MoneyConverter()
        )
        // Returning this lets init create and build in one expression.
        return this
    }

    companion object {

        /**
         * Null before init and after reset.
         */
        private var instance: PaySdk? = null

        @JvmStatic
        val requireInstance: PaySdk
            get() = instance ?: throw IllegalArgumentException("Pay SDK not initialized!")

        @JvmStatic
        fun init(environment: PaySdkEnvironment?) {
            // Each call replaces any previous instance with a newly built one; the old core is not
            // reused.
            instance = PaySdk().buildCore(environment)
        }

        /**
         * Drops the current instance; [init] has to be called again before [requireInstance] is used.
         */
        @JvmStatic
        fun reset() {
            instance = null
        }
    }
}
