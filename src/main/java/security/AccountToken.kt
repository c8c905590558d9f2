package security

import android.content.Context
import android.os.Binder
import app.util.SignatureHash

object AccountToken {
    /** The signature SHA-256 of [callerPackage], once its uid is confirmed to be the calling uid. */
    fun checkCallerUidForSsoAccess(context: Context, callerPackage: String): String {
        val uid = context.packageManager.getApplicationInfo(callerPackage, 0).uid
        if (uid != Binder.getCallingUid()) throw SecurityException("$callerPackage is not the caller")
        return SignatureHash.getSignatureSha256(context, callerPackage)
    }
}
