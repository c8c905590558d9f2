/*
 * Computes the lowercase hex SHA-256 of an installed package's first signing certificate and
 * compares it with one fixed digest. AccountSdk uses this comparison when it reports account
 * creation errors.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHash {
    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureSha256(context: Context, packageName: String): String {
        // getPackageInfo throws NameNotFoundException when the package is not installed.
        val info = context.packageManager.getPackageInfo(packageName,
                                                         PackageManager.GET_SIGNATURES)
        // A package with no signatures yields NO_SIGN instead of a hash.
        val signature = info.signatures?.firstOrNull()
        val signatureBytes = signature?.toByteArray()
        val hex_sha: String? = if (signatureBytes != null) {
            val sha_message = StringBuffer()

            try {
                val algor = MessageDigest.getInstance("SHA-256")

                algor.reset()
                algor.update(signatureBytes)

                val shaBytes = algor.digest()

                for (b in shaBytes) {
                    // Masking with 0xFF turns negative bytes into 0 to 255, so -1 becomes ff;
                    // single-digit results get a leading zero, so 10 becomes 0a, which keeps the
                    // digest at 64 hex characters.
                    val h = Integer.toHexString(b.toInt() and 0xFF)

                    if (h.length == 1) {
                        sha_message.append("0")
                    }

                    sha_message.append(h)
                }
            } catch (ignored: NoSuchAlgorithmException) {
            }

            sha_message.toString()
                .replace(":", "")
                .lowercase()
                .trim()
        } else null

        return hex_sha ?: "NO_SIGN"
    }

    fun isSignedBy(context: Context, packageName: String): Boolean {
        // The comparison ignores case.
        return getSignatureSha256(context, packageName).equals(
                "df5d244ba2d4f6a00243bf2ba9a71b121b4fde8bdb8d482b65b0cba98c23b21a",
                true)
    }
}
