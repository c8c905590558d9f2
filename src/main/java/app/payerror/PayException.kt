/*
 * IOException carrying a numeric code and an error model, which defaults to an unknown error and
 * method; toString prints only the model.
 */
package app.payerror

import payment7.ErrorDomainModel
import payment7.ErrorType
import payment7.RequestMethod

class PayException(val code: Int, val payError: ErrorDomainModel = ErrorDomainModel.create(ErrorType.ERROR_UNKNOWN, RequestMethod.UNKNOWN), cause: Throwable? = null) : java.io.IOException(cause) {

    override fun toString(): String {
        return "$payError"
    }

    companion object
}
