/*
 * The single callback through which ReaderEvent values are delivered.
 */
package card.nfc

interface ReaderListener {
    fun onEvent(data: ReaderEvent)
}
