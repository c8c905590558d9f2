package ru.telvolin.paysdk.presentation.scan.nfc

import app.card.CardDataSink
import app.nfc.ScanViewModel
import card.nfc.CardInfo
import payment9.PaySdkView
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

/**
 * Встроенный вьюмодель для сканирования карты по NFC в корневом фейсадном экране сканирования
 * @property scanCardFragmentUseCase Интерфейс для записи данных о карте в менеджер карт, наследуемый от [CardDataSink]
 * @property analyticsUseCase Интерфейс для поддержки аналитики, наследуемый от [PaySdkView]
 */
internal class NfcScanCardFragmentViewModelImpl(
    private val scanCardFragmentUseCase: CardDataSink,
    private val analyticsUseCase: PaySdkView,
) : PaySdkBaseViewModel(),
    ScanViewModel {

    /**
     * Обработчик нажатия кнопки "назад"
     */
    override fun cancel() {
        PaySdk.get().navigator.navigateBack()
    }

    /**
     * Метод сохранения данных по отсканированной карте и возврата назад
     */
    override fun onCardScanned(card: CardInfo) {
        val cardNumber = card.formattedNumber ?: ""
        val expiryDate = card.formatExpiry() ?: ""
        scanCardFragmentUseCase.saveCard(cardNumber, expiryDate)
        analyticsUseCase.showNextStep()
        cancel()
    }
}
