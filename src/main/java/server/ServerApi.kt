package server

/** The login server's list of trusted signatures (sign.json). */
interface ServerApi {
    /**
     * A failed fetch comes back as a failed Result, not a thrown exception.
     */
    fun fetchSigns(): Result<List<String>>
}
