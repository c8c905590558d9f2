package payer.data

import java.io.Serializable

/**
 * Варианты фискальных инструментов плательщика
 * */
class ContactOptions(
    val phone: SelectableValue?,
    val email: SelectableValue?): Serializable
