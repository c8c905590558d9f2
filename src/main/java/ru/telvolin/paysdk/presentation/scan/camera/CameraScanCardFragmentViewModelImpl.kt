package ru.telvolin.paysdk.presentation.scan.camera

import app.card.CardDataSink
import cardscan.ScanCardFragmentViewModel
import payment9.PaySdkView
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

/**
 * Встроенный вьюмодель для отрисовки камеры для сканирования карты в корневом фейсадном экране сканирования
 * @property scanCardFragmentUseCase Интерфейс для записи данных о карте в корневом фейсадном экране, наследуемый от [CardDataSink]
 * @property analyticsUseCase Интерфейс для поддержки аналитики, наследуемый от [PaySdkView]
 */
internal class CameraScanCardFragmentViewModelImpl(
    private val scanCardFragmentUseCase: CardDataSink,
    private val analyticsUseCase: PaySdkView,
) : PaySdkBaseViewModel(),
    ScanCardFragmentViewModel {

    /**
     * Обработчик нажатия кнопки "назад"
     */
    override fun navigateBack() {
        PaySdk.get().navigator.navigateBack()
    }

    /**
     * Метод сохранения номера и срока действия карты и возврата назад. Параметры по ключам "number" и "expiry_date"
     * @param result Сохраняемые данные
     */
    override fun saveScanResult(result: Map<String, String>) {
        scanCardFragmentUseCase.saveCard(result.getValue("number"), result.getValue("expiry_date"))
        analyticsUseCase.showNextStep()
        navigateBack()
    }
}
