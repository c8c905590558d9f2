package network4

import app.model.method.RestErrorModel
import app.payerror.PayException
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import payment7.ErrorDomainModel
import payment7.ErrorType
import payment7.RequestMethod
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
* Interceptor для обработки ошибок сервера и парсинга
* их в удобный для дальнейшей обработки вид
*
* @param gson объект Gson
*/
internal class ErrorInterceptor(private val gson: Gson) : Interceptor {

	/**
	 * Создание ошибки из Exception'a
	 *
	 * @param throwable ошибка
	 *
	 * @return [ErrorDomainModel]
	 */
	private fun buildErrorResponse(throwable: Throwable, errorRequestMethod: RequestMethod): ErrorDomainModel {
		return when (throwable) {
			is UnknownHostException, is SocketTimeoutException -> ErrorDomainModel.create(ErrorType.ERROR_NETWORK_CONNECTION, errorRequestMethod)
			is SecurityException -> ErrorDomainModel.create(ErrorType.ERROR_SECURITY_EXCEPTION_CHECK_INTERNET_PERMISSIONS, errorRequestMethod)
			else -> ErrorDomainModel.create(ErrorType.ERROR_UNKNOWN, errorRequestMethod)
		}
	}

	/**
	 * Парсит URL и возвращает текущий метод
	 *
	 * @param url строка с запросом к серверу
	 * @return метод запроса [RequestMethod]
	 */
	private fun parseRequestMethod(url: String) : RequestMethod {
		return url.split("/").last().let { RequestMethod.fromPath(it) }
	}

	/**
	 * Парсинг ошибки с сервера
	 *
	 * @param response параметры HTTP ответа сервера
	 * @return исходный ответ сервера, если тело ошибки разобрано как пустое
	 */
	private fun parseErrorBody(response: Response): Response {
		val body = runCatching { return@runCatching response.body()?.string() }.getOrElse {
			throw PayException(code = response.code(), cause = it)
		}?.let { raw -> raw.takeIf { it.isNotBlank() } }

		val restError = if (body != null) {
			runCatching { gson.fromJson(body, RestErrorModel::class.java) }.getOrElse {
				throw PayException(code = response.code(), cause = it)
			}
		} else {
			throw PayException(code = response.code())
		}

		if (restError == null) return response

		val requestMethod = parseRequestMethod(response.request().url().uri().toString())

		val error = ErrorDomainModel(
			errorType = ErrorType.fromCode(restError.code),
			errorCode = restError.code,
			errorUserMessage = restError.userMessage,
			errorMessage = restError.message,
			errorIsFatal = restError.isFatal.toBoolean(),
			errorRequestId = restError.requestId,
			errorRequestMethod = requestMethod
		)
		throw PayException(code = response.code(), payError = error)
	}

	override fun intercept(chain: Interceptor.Chain): Response {
		// Вызов интерсептора сервера
		val response = runCatching {
			return@runCatching chain.proceed(chain.request())
		}.getOrElse { throwable ->
			val requestMethod = chain.request().url().uri().toString().let(::parseRequestMethod)
			val error = buildErrorResponse(throwable, requestMethod)
			val payException = PayException(-1, error, throwable)
			println("\n    ( \uff65\u03c9\uff65\uff61)\u3064\u2501\u2606\u30fb*\u3002\n     \u2282\u3000 \u30ce \u3000\u3000\u3000\u30fb\u309c+.\n     \u3057\u30fc\uff2a\u3000\u3000\u3000\u00b0\u3002+ *\u00b4\u00a8)\n    \u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000.\u00b7 \u00b4\u00b8.\u00b7*\u00b4\u00a8) \u00b8.\u00b7*\u00a8)\n    \u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000(\u00b8.\u00b7\u00b4 (\u00b8.\u00b7'* \u2606 \u0432\u0436\u0443\u0445!\n        ")
			payException.cause?.printStackTrace()
			throw payException
		}

		return if (response.isSuccessful) {
			response
		} else {
			parseErrorBody(response)
		}
	}
}
