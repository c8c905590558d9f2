package app.network

import app.auth2.LogoutClient
import app.auth2.MasterDeviceSetter
import app.logout.MasterDevicesListener
import app.response.LogoutListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs the push server's device calls off the caller's thread; listeners hear back on the main thread. */
class ApiClient(private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)) {

    fun logout(listener: LogoutListener) {
        scope.launch { LogoutClient(listener).logout() }
    }

    fun fetchMasterDevice(listener: MasterDevicesListener) {
        scope.launch { MasterDeviceSetter(listener).setMasterDevice() }
    }
}
