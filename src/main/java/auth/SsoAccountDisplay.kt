/*
 * Chooses a display form of an account's msisdn by account kind.
 */
package auth

import android.content.Context
import app.util.CipherUtil
import sdk.resources.R

internal fun SsoAccount.maskedMsisdn(c: Context): String =
    when {
        // Branches are tested in order, so an LBSV account never reaches the email check.
        isLbsvAccount -> c.getString(R.string.sdk_sso_lbsv_mask, msisdn)
        isEmailAccount -> msisdn
        else -> CipherUtil.mask(msisdn)
    }
