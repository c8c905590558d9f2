/*
 * A sealed set of SDK environment settings, where each subclass passes an optional mock
 * interceptor and a logging flag to the base constructor.
 */
package network4

import okhttp3.Interceptor

sealed class PaySdkEnvironment(
	val mockInterceptor: Interceptor?,
	val showLog: Boolean
) {
	class EnvironmentOptions(showLog: Boolean = false) : PaySdkEnvironment(null, showLog)
	/**
	 * This is the only subclass that takes a stage URL or a mock interceptor, and its logging is
	 * on by default.
	 */
	class StageConfig(
		val stageUrl: String? = null,
		mockInterceptor: Interceptor? = null,
		showLog: Boolean = true
	) : PaySdkEnvironment(mockInterceptor, showLog)
	class SimpleConfig(showLog: Boolean) : PaySdkEnvironment(null, showLog)
}
