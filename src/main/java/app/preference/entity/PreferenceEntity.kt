package app.preference.entity

/** The row of the `preference` table. */
data class PreferenceEntity(
    val id: Long = 0,
    val installId: String? = null,
)
