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
import app.environment.PaySdkEnvironment

class PaySdk {

    private var core: PaymentApi? = null

    fun getCore(): PaymentApi {
        return core ?: throw IllegalArgumentException("Pay SDK Core not initialized!")
    }

    private fun buildCore(environment: PaySdkEnvironment?): PaySdk {
        val (transport) = CoreDependenciesBuilder(
            environment ?: PaySdkEnvironment.EnvironmentOptions()
        )

        val bannerMapper = BannerMapper()

        core = PaymentRepositoryImpl(
            transport = transport,
            paymentInfoConverter = PaymentInfoConverter(
                paymentConverter = PaymentConverter(),
                profileConverter = ProfileConverter()
            ),
            processConverter = ProcessConverter(bannerMapper),
            bannerStateMapper = BannerStateMapper(bannerMapper),
            statusConverter = StatusConverter(),
            threeDsConverter = ThreeDsConverter(bannerMapper),
            tokenProfileConverter = TokenProfileConverter(ProfileConverter()),
            itemsConverter = ItemsConverter(),
            paymentMethodsConverter = PaymentMethodsConverter(PaymentConverter()),
            settingsMapper = SettingsMapper(bannerMapper),
            autoPaymentMapper = AutoPaymentMapper(),
            otpConfirmMapper = OtpConfirmMapper(),
            invoiceMapper = InvoiceMapper(),
            configConverter = ConfigConverter(),
            placeholderMapper = PlaceholderMapper(),
            paymentStatusMapper = PaymentStatusMapper(),
            resultConverter = ResultConverter(),
            moneyConverter = MoneyConverter()
        )
        return this
    }

    companion object {

        private var instance: PaySdk? = null

        @JvmStatic
        val requireInstance: PaySdk
            get() = instance ?: throw IllegalArgumentException("Pay SDK not initialized!")

        @JvmStatic
        fun init(environment: PaySdkEnvironment?) {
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
