package account

import smsretriever.SmsRetrieverHelper

object DefaultConfigProvider : () -> SafeGuard {
    override fun invoke(): SafeGuard {
        return SmsRetrieverHelper
    }
}
