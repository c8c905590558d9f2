package payer.data

import java.io.Serializable

/**
 * Данные плательщика, передаваемые в форме оплаты.
 *
 * @param isAuthUser Признак авторизованности пользователя плательщика.
 * @param profile Данные профиля для пользователя, проходящего идентификацию
 * @param fiscal Фискальные данные
 * @param fiscalTools Доступные фискальные инструменты | переключатель.
 * */
data class PayerData(
    val isAuthUser: Boolean,
    val fiscal: Contacts?,
    val profile: UserProfile?,
    val fiscalTools: ContactOptions): Serializable
