package appcontext

import android.content.Context

/** The application context the push SDK's settings and requests use; set when the SDK starts. */
object ContextProvider {
    var context: Context? = null
}
