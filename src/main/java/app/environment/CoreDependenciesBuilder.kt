package app.environment

import com.google.gson.Gson
import network4.ErrorInterceptor
import network4.HeaderInterceptor
import network4.PaySdkEnvironment
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import paymentapi.PaymentApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the backend client. The base URL is a setting: the stage URL of [PaySdkEnvironment.StageConfig],
 * else the system property [BASE_URL_PROPERTY].
 */
class CoreDependenciesBuilder(environment: PaySdkEnvironment) {

    private val transport: PaymentApi = Retrofit.Builder()
        .baseUrl(baseUrl(environment))
        .client(client(environment))
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(PaymentApi::class.java)

    operator fun component1(): PaymentApi = transport

    companion object {
        const val BASE_URL_PROPERTY = "paysdk.baseUrl"

        fun baseUrl(environment: PaySdkEnvironment): String {
            val url = (environment as? PaySdkEnvironment.StageConfig)?.stageUrl ?: System.getProperty(BASE_URL_PROPERTY)
            return requireNotNull(url) { "Pay SDK base URL is not set ($BASE_URL_PROPERTY)" }.let { if (it.endsWith("/")) it else "$it/" }
        }

        fun client(environment: PaySdkEnvironment): OkHttpClient = OkHttpClient.Builder().apply {
            addInterceptor(HeaderInterceptor())
            environment.mockInterceptor?.let { addInterceptor(it) }
            addInterceptor(ErrorInterceptor(Gson()))
            if (environment.showLog) addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }.build()
    }
}
