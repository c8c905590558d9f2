/*
 * Describes a payment error as a serializable value, with companion factories that build common
 * cases. Every factory marks the error non-fatal and leaves the request id empty. Each factory
 * also lets timeError default to the creation time in milliseconds. Because this is a data class,
 * equality also compares that timestamp.
 */
package payment7

import java.io.Serializable

data class ErrorDomainModel(
                         val errorType: ErrorType,
                         val errorCode: String,
    var errorUserMessage: String = "",
                      private val errorMessage: String,
                            val errorIsFatal: Boolean,
                            val errorRequestId: String,
                            private val errorRequestMethod: RequestMethod,
                            val timeError: Long = System.currentTimeMillis()) : Serializable {
    companion object {
        /**
         * Arguments are passed by position, so the text lands in errorUserMessage and errorMessage
         * stays empty.
         */
        fun notEnoughMoney(): ErrorDomainModel {
            return ErrorDomainModel(
                ErrorType.ERROR_NOT_ENOUGH_MONEY,
                ErrorType.ERROR_NOT_ENOUGH_MONEY.getCode(),
                "Недостаточно средств",
                "",
                false,
                "",
                RequestMethod.UNKNOWN
            )
        }

        /**
         * Same shape as notEnoughMoney, but with its own type, code and user message.
         */
        fun successBalanceReturn(): ErrorDomainModel {
            return ErrorDomainModel(
                ErrorType.ERROR_SUCCESS_BALANCE_MONEY_RETURN,
                ErrorType.ERROR_SUCCESS_BALANCE_MONEY_RETURN.getCode(),
                "Оплачиваем",
                "",
                false,
                "",
                RequestMethod.UNKNOWN
            )
        }

        /**
         * Both messages stay empty, so a caller that needs text must set the mutable
         * errorUserMessage.
         */
        fun unknownError(): ErrorDomainModel {
            return ErrorDomainModel(
                ErrorType.ERROR_UNKNOWN,
                ErrorType.ERROR_UNKNOWN.getCode(),
                "",
                "",
                false,
                "",
                RequestMethod.UNKNOWN
            )
        }

        /**
         * Takes the code from the given type and keeps the given request method; both messages
         * start empty.
         */
        fun create(
            errorType: ErrorType,
            requestMethod: RequestMethod
        ): ErrorDomainModel {
            return ErrorDomainModel(
                errorType,
                errorType.getCode(),
                "",
                "",
                false,
                "",
                requestMethod
            )
        }
    }
}
