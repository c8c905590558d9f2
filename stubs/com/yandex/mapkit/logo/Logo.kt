// Stand-in for Yandex MapKit's map logo: keeps its padding.
package com.yandex.mapkit.logo

class Padding(val horizontalPadding: Int, val verticalPadding: Int)

class Logo internal constructor() {
    var padding = Padding(0, 0)
        private set

    fun setPadding(padding: Padding) {
        this.padding = padding
    }
}
