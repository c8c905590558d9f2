package paymentcondition

class LimitCondition(

    //Condition for balance limitation
    val balance: SpendingLimits? = null,

    //Schedule condition with a fixed date
    val schedule: ConditionDate? = null
)
