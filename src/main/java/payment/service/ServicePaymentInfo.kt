/*
 * Bundles a service's type, name, details, payment tool and auto-payment text type.
 */
package payment.service

import payment7.PaymentMethodTool

class ServicePaymentInfo(
    private val serviceType: ServiceType,
    val serviceName: String,
    val payDetails: String,
    val paymentTool: PaymentMethodTool,
    val autoPaymentTextType: AutoPaymentTextType
)
