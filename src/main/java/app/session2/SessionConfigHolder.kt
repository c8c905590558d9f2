/*
 * Gson target for the top-level "configs" object; read-only outside this class.
 */
package app.session2

import com.google.gson.annotations.SerializedName

class SessionConfigHolder {

    @SerializedName("configs")
    var configs: SessionData? = null
        private set
}
