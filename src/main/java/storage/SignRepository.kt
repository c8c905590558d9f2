package storage

/**
 * Stores signature strings; hasSign checks one and clear drops all of them.
 */
interface SignRepository {
    fun saveSigns(signs: ArrayList<String>)
    fun hasSign(sign: String): Boolean
    fun clear()
}
