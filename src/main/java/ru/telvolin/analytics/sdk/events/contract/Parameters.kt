/*
 * Shared compile-time constants for the SDK: parameter keys for error reports and install data,
 * event type and name values, and default timeouts, batch sizes and cache limits with their
 * allowed bounds. As const vals they are inlined into callers when compiled, so a changed value
 * reaches other modules only after they are rebuilt.
 */
package ru.telvolin.analytics.sdk.events.contract

import androidx.annotation.Keep

@Keep
public object Parameters {

    public const val FLOW_ID: String =
        "flowId"

    // На каком языке написал клиент
    public const val APP_ERROR_LANG: String =
        "programmingLanguage"

    // Имя класса
    public const val APP_ERROR_CLASS_NAME: String =
        "className"

    // Stacktrace
    public const val APP_ERROR_STACK: String =
        "stackTrace"

    // Имя исключения
    public const val APP_ERROR_EXCEPTION_NAME: String =
        "exceptionName"

    // Фатальность
    public const val APP_ERROR_FATAL: String =
        "isFatal"

    // Текст исключения
    public const val APP_ERROR_MESSAGE: String =
        "message"

    public const val APP_ERROR_LINE: String =
        "lineNumber"

    // Идентификатор потока
    public const val APP_ERROR_THREAD_ID: String =
        "threadId"

    // Имя потока
    public const val APP_ERROR_THREAD_NAME: String =
        "threadName"

    /**
     * The keys from here on use snake_case while the error keys above use camelCase, so keep each
     * string exactly as written rather than normalising its case.
     */
    public const val MA_LAUNCH_ID: String =
        "ma_launch_id"

    public const val MA_MAX_MC: String =
        "ma_max_mc"

    public const val MA_MC_CACHE_LIMIT: String =
        "ma_mc_cache_limit"

    // Идентификатор бренда
    public const val BRAND: String =
        "brand"

    // Типы соединений с сервером
    public const val CONNECTION_TYPE_WIFI: String = "WIFI"
    public const val CONNECTION_TYPE_CELL: String = "CELL"
    public const val CONNECTION_TYPE_ETHERNET: String = "ETHERNET"
    public const val CONNECTION_TYPE_2G: String = "2G"
    public const val CONNECTION_TYPE_3G: String = "3G"
    public const val CONNECTION_TYPE_4G: String = "4G"
    public const val CONNECTION_TYPE_5G: String = "5G"
    public const val CONNECTION_TYPE_UNKNOWN: String = ""
    public const val SESSION_IN_APP_BROWSER_MA: String = "_ma"

    public const val AUTH_STATE: String = "ma_auth_state"

    // Firmware устройства
    public const val DEVICE_FIRMWARE: String = "device_firmware"

    public const val FINGERPRINT_APP_SEP: String = "fingerprint_app_sep"

    // Кросс-авторизация
    public const val EVENT_NAME_LOG_CROSS_AUTH: String = "cross_auth"

    // Fingerprint
    public const val EVENT_NAME_LOG_FINGERPRINT: String = "log_fp"

    public const val EVENT_NAME_LOG_CROSS_PLATFORM: String = "cross_platform"

    /**
     * The timestamp keys below end in "_seconds", so values stored under them are meant to be
     * whole seconds, not milliseconds.
     */
    public const val INSTALL_REFERRER: String = "install_referrer"
    public const val INSTALL_VERSION: String = "install_version"
    public const val INSTALL_GP_INSTANT: String = "google_play_instant"
    public const val INSTALL_HMS_GRC_CC: String = "hms_grc_country_code"
    public const val INSTALL_BEGIN_TS: String = "install_begin_timestamp_seconds"
    public const val INSTALL_BEGIN_SERVER_TS: String = "install_begin_timestamp_server_seconds"
    public const val INSTALL_REF_CLICK_TS: String = "referrer_click_timestamp_seconds"
    public const val INSTALL_REF_CLICK_SERVER_TS: String = "referrer_click_timestamp_server_seconds"

    /**
     * These type values match ETypeInternal one for one: event, screenview, error, custom_error,
     * log, install, sdk_error. Changing one side without the other makes the two disagree.
     */
    public const val EVENT_TYPE_DEFAULT: String = "event"
    public const val EVENT_TYPE_SCREEN: String = "screenview"
    public const val EVENT_TYPE_FATAL_ERROR: String = "error"
    public const val EVENT_TYPE_CUSTOM_ERROR: String = "custom_error"
    public const val EVENT_TYPE_LOG: String = "log"
    public const val EVENT_TYPE_INSTALL: String = "install"
    public const val EVENT_TYPE_INTERNAL_SDK_ERROR: String = "sdk_error"
    /**
     * Event names are separate from event types: errors are named error_tracking and screens are
     * named scrn, while install uses "install" as both type and name.
     */
    public const val EVENT_NAME_ERROR: String = "error_tracking"
    public const val EVENT_NAME_INSTALL: String = "install"
    public const val EVENT_NAME_SCREEN: String = "scrn"

    public const val PROTO_URL_COLLECTOR: String = "https://collector.example/metric-api/api/message/protobuf/mobile/v1"

    /**
     * Durations here are in seconds: 24 * 60 * 60 = 86400 for a day, 30 * 60 = 1800 for half an
     * hour.
     */
    public const val DEFAULT_SESSION_LIFE_TIME: Int = 24 * 60 * 60 // 24 часа

    /**
     * The default of 1800 sits inside the range from MIN 900 to MAX 86400. The background timeout
     * below uses the same three numbers.
     */
    public const val DEFAULT_ACTIVE_TIMEOUT: Int = 30 * 60 // 30 минут
    public const val DEFAULT_ACTIVE_TIMEOUT_MIN: Int = 15 * 60 // 15 минут
    public const val DEFAULT_ACTIVE_TIMEOUT_MAX: Int = 24 * 60 * 60 // 24 часа

    public const val DEFAULT_BACKGROUND_TIMEOUT: Int = 30 * 60 // 30 минут
    public const val DEFAULT_BACKGROUND_TIMEOUT_MIN: Int = 15 * 60 // 15 минут
    public const val DEFAULT_BACKGROUND_TIMEOUT_MAX: Int = 24 * 60 * 60 // 24 часа

    /**
     * Batch and request counts are plain counts, not durations.
     */
    public const val DEFAULT_FORCE_BATCH_SIZE_EVENTS_LIMIT: Int = 500
    public const val DEFAULT_COUNT_REQUEST: Int = 10
    /**
     * Long-typed, unlike the Int timeouts above; the maximum is 2 * 60 * 60 = 7200, which is 240
     * times the default of 30.
     */
    public const val DEFAULT_SEND_RETRY_TIMEOUT: Long = 30L
    public const val DEFAULT_SEND_RETRY_TIMEOUT_MAX: Long = 2 * 60 * 60L // 2 часа

    /**
     * The default of 6000 lies within the MIN 3000 to MAX 20000 range.
     */
    public const val DEFAULT_EVENTS_CACHE_LIMIT: Int = 6000
    public const val DEFAULT_EVENTS_CACHE_LIMIT_MIN: Int = 3000
    public const val DEFAULT_EVENTS_CACHE_LIMIT_MAX: Int = 20000

    /**
     * Both timeouts are Long and carry no unit in their names.
     */
    public const val DEFAULT_CONNECT_TIMEOUT: Long = 15
    public const val DEFAULT_READ_TIMEOUT: Long = 15

    public const val DEFAULT_MIN_ERRORS_IN_CACHE: Int = 1

    /**
     * Upper bound on stack trace length, paired with the APP_ERROR_STACK key.
     */
    public const val DEFAULT_STACKTRACE_LENGTH: Int = 5000

    // Ошибки приложения
    public const val DEFAULT_ERRORS_CACHE_LIMIT: Int = 500
}
