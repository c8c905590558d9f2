package app.nfc

import card.nfc.CardInfo

internal interface ScanViewModel {
    fun onCardScanned(card: CardInfo)

    fun cancel()
}
