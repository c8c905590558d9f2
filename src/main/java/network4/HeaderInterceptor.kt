package network4

import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

/**
 * Interceptor добавляющий обязательные заголовки к каждому запросу
 * на сервер
 */
internal class HeaderInterceptor: Interceptor {

	/**
	 * Генерация случайного идентификатора для запроса
	 *
	 * @return идентификатор для маркировки запросов
	 */
	private fun generateRequestId() : String {
		return UUID.randomUUID().toString()
	}

	override fun intercept(chain: Interceptor.Chain): Response {
		val original = chain.request()

		val request = original.newBuilder().apply {
			header("Content-Type", "application/json")
			header("Requestor-Type", "SDK Android")
			header("Requestor-Version", "2.7.1")
			if (original.headers()["Request-Id"] == null) {
				header("Request-Id", generateRequestId())
			}
		}.build()

		return chain.proceed(request)
	}

	companion object
}
