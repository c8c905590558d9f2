/*
 * Sends logout and master-device requests, each through a new ApiClient, handing the caller's
 * listener through for the result.
 */
package app.logout

import app.network.ApiClient
import app.response.LogoutListener

class LogoutClient {

    fun logout(responseLogoutListener: LogoutListener) {
        val apiClient = ApiClient()
        apiClient.logout(responseLogoutListener)
    }
    fun fetchMasterDevice(responseMasterDeviceListener: MasterDevicesListener) {
        val apiClient = ApiClient()
        apiClient.fetchMasterDevice(responseMasterDeviceListener)
    }
}
