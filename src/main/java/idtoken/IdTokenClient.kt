/*
 * Checks an id token by posting it as the form field "id_token" to the login host's idtokeninfo
 * endpoint and reading the JSON reply into IdTokenInfo with the shared Gson instance. A transport
 * error, a non-200 status or an empty body is logged and returned as a failed Result, so callers
 * never need to catch exceptions.
 */
package idtoken

import account.AccountSsoLocator
import android.util.Log
import app.idtoken.Injector
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import tokeninfo.IdTokenInfo

internal class IdTokenClient(
    private val client: OkHttpClient,
) : IdTokenValidator {

    /**
     * execute() blocks the calling thread until the reply arrives, so this must be called off the
     * Android main thread.
     */
    override fun validate(token: String): Result<IdTokenInfo> {
        val body = FormBody.Builder()
            .add("id_token", token)
            .build()

        val request = Request.Builder()
            .url("${AccountSsoLocator.loginScheme}://${AccountSsoLocator.loginHost}/amserver/oauth2/idtokeninfo")
            .addHeader("ContentType", "application/x-www-form-urlencoded")
            .post(body)
            .build()

        return try {
            val response = client.newCall(request).execute()
            // Only status 200 counts as success; any other code, including other 2xx codes, takes
            // the error branch.
            if (response.code() == 200) {
                Result.success(parseResult(response.body()?.string() ?: throw IllegalStateException("Body is empty")))
            } else {
                // An empty reason phrase is replaced by a placeholder so the error text still
                // shows a value.
                val message = response.message().ifEmpty { "NO_MESSAGE" }
                throw IllegalStateException(
                    "Bad response code: (${response.code()}, $message) ${response.body()?.string()}",
                )
            }
        } catch (e: Exception) {
            Log.e("IDTokenSDK", "Error on validate id_token: ${e.message}", e)
            Result.failure(e)
        }
    }

    private fun parseResult(text: String): IdTokenInfo =
        Injector.gson.fromJson(text, ResultTypeToken().type)

    private class ResultTypeToken : TypeToken<IdTokenInfo>()

    companion object
}
