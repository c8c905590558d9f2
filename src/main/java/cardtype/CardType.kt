package cardtype

/** Payment system of a card, known by the registered application provider id (RID) its AID starts with. */
enum class CardType(val rid: String) {
    VISA("A000000003"),
    MASTERCARD("A000000004"),
    AMERICAN_EXPRESS("A000000025"),
    JCB("A000000065"),
    UNIONPAY("A000000333"),
    MIR("A000000658"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun byAid(aid: String): CardType =
            values().firstOrNull { it.rid.isNotEmpty() && aid.uppercase().startsWith(it.rid) } ?: UNKNOWN
    }
}
