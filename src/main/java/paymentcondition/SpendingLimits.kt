package paymentcondition

import java.math.BigDecimal

class SpendingLimits(

    //Balance threshold of the limit condition
    val balanceThreshold: BigDecimal,

    //Limit condition for monthly payments
    val monthlyPaymentsLimit: BigDecimal
)
