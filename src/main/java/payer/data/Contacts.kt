package payer.data

import java.io.Serializable

/**
 * Контакты плательщика
 * */
class Contacts(private val phone: String?, private val email: String?): Serializable
