package app.network

import app.environment.CoreDependenciesBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the metrics client. Its base URL is a setting: the system property [METRIC_URL_PROPERTY],
 * else the payment backend's [CoreDependenciesBuilder.BASE_URL_PROPERTY].
 */
internal class CoreApiFactory(private val logConfig: LogConfig) {

    fun create(): MetricApi {
        val url = System.getProperty(METRIC_URL_PROPERTY) ?: System.getProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY)
        val client = OkHttpClient.Builder().addInterceptor(SessionHeaderInterceptor()).apply {
            if (logConfig.showLog) addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }.build()
        return Retrofit.Builder()
            .baseUrl(requireNotNull(url) { "Pay metrics URL is not set ($METRIC_URL_PROPERTY)" }.let { if (it.endsWith("/")) it else "$it/" })
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(MetricApi::class.java)
    }

    companion object {
        const val METRIC_URL_PROPERTY = "paysdk.metricUrl"
    }
}
