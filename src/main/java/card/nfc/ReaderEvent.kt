package card.nfc

/**
 * The states the reader reports. Only CardRead carries data, the card details; the rest are
 * singletons.
 */
sealed class ReaderEvent {
    object TagDetected : ReaderEvent()
    object NfcOn : ReaderEvent()
    object NfcOff : ReaderEvent()
    object ReadFailed : ReaderEvent()
    object CardBlocked : ReaderEvent()
    object ForegroundDisabled : ReaderEvent()
    object ForegroundEnabled : ReaderEvent()

    class CardRead(val card: CardInfo): ReaderEvent()
}
