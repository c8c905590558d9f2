/*
 * Pairs each screen type with an Int name value from Strings.
 */
package screens

import resources.Strings

enum class ScreenKind(val screenName: Int) {
    NFC(Strings.nfcScreenName),
    CAMERA(Strings.cameraScreenName)
}
