package paymentcondition

import java.math.BigDecimal

class PaymentConditionAmount(

    //Place for condition object
    val condition: LimitCondition,

    //Payment amount
    val amount: BigDecimal,

    // Whether the conditions are confirmed after the payment
    val confirmConditionsAfterPayment: Boolean
)
