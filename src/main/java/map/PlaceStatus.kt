/*
 * Maps the integer codes 0, 1 and 2 to place statuses; fromValue throws on any other code.
 */
package map

enum class PlaceStatus(val value: Int) {
    REGULAR(0),
    VISITED(1),
    FAVORITE(2),
    ;

    companion object PlaceStatusFactory {
        fun fromValue(value: Int) = values().first { it.value == value }
    }
}
