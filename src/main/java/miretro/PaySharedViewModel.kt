/*
 * Shared view model contract for the payment screens: shared data, loading and options state,
 * reset and back handling.
 */
package miretro

import androidx.lifecycle.LiveData
import app.payment.MTSPayInitOptions
import payment3.SharedData

internal interface PaySharedViewModel {
    var sharedData: SharedData
    val loading: LiveData<Boolean>
    val payOptions: LiveData<MTSPayInitOptions?>
    fun reset()
    fun onBackPressed()
}
