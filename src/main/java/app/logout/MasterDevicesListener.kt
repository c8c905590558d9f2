package app.logout

/**
 * Result callback for fetchMasterDevice; onFailure may receive null.
 */
interface MasterDevicesListener {
    public fun onSuccess()
    public fun onFailure(ex: Exception?)
}
