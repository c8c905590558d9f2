package torroza

import payment3.PaymentState
import payment7.CardType
import payment7.PaymentMethodType

/**
 * Выбор карты для отображения в чекаут. Логика выбора: если тип текущего инструмента оплаты NEW_CARD,
 * то отображаем выбранную карту (cardInfo в PaymentState), а при её отсутствии — currentPaymentTool.
 * Во всех остальных случаях отображаем currentPaymentTool.
 */
internal val PaymentState.resolveCard: PaymentMethodType?
    get() {
        return if (currentPaymentTool?.cardType == CardType.NEW_CARD) {
            cardInfo?.complexType ?: currentPaymentTool?.complexType
        } else {
            currentPaymentTool?.complexType
        }
    }
