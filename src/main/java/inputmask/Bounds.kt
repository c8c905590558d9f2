/*
 * Holds a mutable max and min pair, both starting at -1.
 */
package inputmask

class Bounds {

    var max: Int = -1
    var min: Int = -1

}
