package payer.data

import java.io.Serializable

/**
 *
 * Данные профиля для пользователя, проходящего идентификацию
 * @param image Аватар пользователя, опционально
 * */
class LinkedProfile(
    val phone: String?,
    val bill: String?,
    val title: String,
    val subTitle: String,
    val type: String,
    val image: String?): Serializable
