/*
 * Maps string codes to place kinds.
 */
package map

enum class PlaceType(val value: String) {
    SUBWAY("subway"),
    SKI_LIFT("skiLift"),
    LANDMARK_NATURAL("landmarkNatural"),
    LANDMARK_HISTORICAL("landmarkHistorical"),
    LANDMARK_THEATRE("landmarkTheatre"),
    LANDMARK("landmark"),
    ;

    companion object PlaceTypeFactory {
        /**
         * Matching is exact and case-sensitive. An unknown string such as SkiLift throws
         * NoSuchElementException.
         */
        fun fromValue(value: String) = values().first { it.value == value }
    }
}
