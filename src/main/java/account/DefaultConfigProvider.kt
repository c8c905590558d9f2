/*
 * Supplies the SmsRetrieverHelper object as the SmsRetrieverApi on each call.
 */
package account

import smsretriever.SmsRetrieverApi
import smsretriever.SmsRetrieverHelper

object DefaultConfigProvider : () -> SmsRetrieverApi {
    override fun invoke(): SmsRetrieverApi {
        return SmsRetrieverHelper
    }
}
