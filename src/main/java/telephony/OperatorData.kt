package telephony

/** The mobile operator as the telephony manager reports it. */
data class OperatorData(val operatorName: String, val mcc: String, val mnc: String)
