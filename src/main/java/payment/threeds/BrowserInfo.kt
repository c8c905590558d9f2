/*
 * Holds browser values as strings for Gson, with each JSON key fixed by @SerializedName so that
 * renaming a property keeps the wire format.
 */
package payment.threeds

import com.google.gson.annotations.SerializedName

/**
 * Only the first two values are non-null, and Gson by default leaves null fields out of its
 * output.
 */
class BrowserInfo(
    @SerializedName("threeDsRequestorUrl")
    private val threeDsRequestorUrl: String,
    @SerializedName("browserJavascriptEnabled")
    private val browserJavascriptEnabled: String,
    @SerializedName("browserLanguage")
    private val browserLanguage: String?,
    @SerializedName("browserJavaEnabled")
    private val browserJavaEnabled: String?,
    @SerializedName("browserColorDepth")
    private val browserColorDepth: String?,
    @SerializedName("browserScreenHeight")
    private val browserScreenHeight: String?,
    @SerializedName("browserScreenWidth")
    private val browserScreenWidth: String?,
    @SerializedName("browserTZ")
    private val browserTZ: String?,
    @SerializedName("challengeWindowSize")
    private val challengeWindowSize: String?
)
