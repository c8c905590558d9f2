package paymentcondition

import java.util.Date

class ConditionDate(

    //Fixed date of the schedule condition
    val fixedDate: Date
)
