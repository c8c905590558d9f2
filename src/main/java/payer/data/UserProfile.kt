package payer.data

import java.io.Serializable

/**
 *
 * Данные профиля для пользователя, проходящего идентификацию
 * @param image Аватар пользователя, опционально
 * @param balance Баланс основного счета, опционально
 * */
class UserProfile(
    val phone: String,
    val title: String,
    val subTitle: String,
    val type: String,
    val isPremiumActive: Boolean,
    val image: String?,
    val balance: String?,
    val slaves: List<LinkedProfile>?): Serializable
