/*
 * Holds a user id and a device id as read-only properties.
 */
package app.analytics3

class Identifiers(userId: String, deviceId: String) {
    val deviceId: String = deviceId
    val userId: String = userId

}
