/*
 * Describes one service with its id, name, optional links, amount limit, hint and balance, and
 * defines value equality by hand. equals and hashCode read the same seven fields, so objects that
 * are equal also share a hash. toString prints every field, the private ones included.
 */
package app.model.service

import java.io.Serializable

class SimpleServiceParams(
    val id: String,
    val name: String,
    private val userSupportUrl: String?,
    private val imageUrl: String?,
    val amountLimit: AmountRange?,
    val recommendation: AmountHint?,
    val balance: Balance?
) : Serializable {

    /**
     * Compares field by field and returns at the first difference. AmountRange, AmountHint and
     * Balance declare no equals of their own, so those three fields match only when both sides
     * hold the same instance or both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is SimpleServiceParams) {
            return false
        }

        if (this.id != other.id) {
            return false
        }

        if (this.name != other.name) {
            return false
        }

        if (this.userSupportUrl != other.userSupportUrl) {
            return false
        }

        if (this.imageUrl != other.imageUrl) {
            return false
        }

        if (this.amountLimit != other.amountLimit) {
            return false
        }

        if (this.recommendation != other.recommendation) {
            return false
        }

        if (this.balance != other.balance) {
            return false
        }

        return true
    }

    /**
     * Folds each field into the hash with the factor 31, and a null field adds 0. For example,
     * with all five nullable fields null the result is 31 * hash(id) + hash(name), then multiplied
     * by 31 five more times, with overflow wrapping.
     */
    override fun hashCode(): Int {
        var hash = 0
        hash = 31 * hash + this.id.hashCode()
        hash = 31 * hash + this.name.hashCode()
        hash = 31 * hash + if (this.userSupportUrl == null) 0 else this.userSupportUrl.hashCode()
        hash = 31 * hash + if (this.imageUrl == null) 0 else this.imageUrl.hashCode()
        hash = 31 * hash + if (this.amountLimit == null) 0 else this.amountLimit.hashCode()
        hash = 31 * hash + if (this.recommendation == null) 0 else this.recommendation.hashCode()
        hash = 31 * hash + if (this.balance == null) 0 else this.balance.hashCode()

        return hash
    }

    override fun toString(): String =
        "SimpleServiceParams" +
            "(id=" + this.id +
            ", name=" + this.name +
            ", userSupportUrl=" + this.userSupportUrl +
            ", imageUrl=" + this.imageUrl +
            ", amountLimit=" + this.amountLimit +
            ", recommendation=" + this.recommendation +
            ", balance=" + this.balance +
            ")"

}
