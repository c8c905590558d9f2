/*
 * Implements the SDK API by posting each call as a task to one dedicated HandlerThread, so calls
 * run one at a time in the order they were made. Exceptions in a task go to the optional logger's
 * reportError. initialize builds the ServiceContainer and stores the first AppData. The change
 * methods then copy that AppData with one field replaced, and do nothing while it is still null.
 */
package sdk

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import analytics.log.Logger2
import api.SdkApi
import app.events.EventListener
import app.model.AppData
import app.model.BaseUrl
import app.model.PollInterval
import app.model.TnpsEvent
import app.model.Theme
import app.services.ServiceContainer
import app.sync.EventQueue
import appdata.AppDataHolder
import javax.net.ssl.X509TrustManager

class SdkFacade(
    val context: Context,
    val environment: BaseUrl,
    val logger: Logger2?,
    val trustManager: X509TrustManager?
) : SdkApi {
    private val services = ServiceContainer()
    private val workerThread = HandlerThread("TNPS_SDK_THREAD").apply { start() }
    private val handler = Handler(workerThread.looper)

    /**
     * Read and written only inside tasks posted to workerThread, so it needs no locking.
     */
    private var initialized = false

    private fun Handler.runOnHandler(action: () -> Unit) {
        post { runSafely { action() } }
    }

    /**
     * A failure is reported and not rethrown; with a null logger it is lost silently.
     */
    private fun runSafely(action: () -> Unit) {
        runCatching(action).onFailure { logger?.reportError(it) }
    }

    /**
     * Returns once the task is posted; the event reaches the EventQueue later, on the worker
     * thread.
     */
    override fun registerEvent(event: TnpsEvent, force: Boolean) = handler.runOnHandler {
        logger?.log("регистрация события id=${event.id}; force=$force")
        services.get(EventQueue::class).enqueue(event, force)
    }

    override fun changeMsisdnSlave(newMsisdnSlave: String?) = handler.runOnHandler {
        val appDataHolder : AppDataHolder = services.get(AppDataHolder::class)
        val appData = appDataHolder.appData
        // Null until initialize has run, so a change requested earlier is dropped, not queued.
        if (appData != null) {
            logger?.log("Смена ОМТ, currentMsisdnSlave=${appData.msisdnSlave}; newMsisdnSlave=$newMsisdnSlave")
            appDataHolder.appData = appData.copy(
                msisdnSlave = newMsisdnSlave
            )
        }
    }

    override fun changeMsisdnMain(newMsisdnMain: String?) = handler.runOnHandler {
        val appDataHolder : AppDataHolder = services.get(AppDataHolder::class)
        val appData = appDataHolder.appData
        if (appData != null) {
            logger?.log("Смена ОМТ, currentMsisdnMain=${appData.msisdnMain}; newMsisdnMain=$newMsisdnMain")
            appDataHolder.appData = appData.copy(
                msisdnMain = newMsisdnMain
            )
        }
    }

    override fun unregisterPollObserver(observer: EventListener) = handler.runOnHandler {
        logger?.log("Отписка слушателя опросов $observer")
        services.get(EventQueue::class).removeObserver(observer)
    }

    override fun changeTheme(theme: Theme) = handler.runOnHandler {
        val appDataHolder : AppDataHolder = services.get(AppDataHolder::class)
        val appData = appDataHolder.appData
        if (appData != null) {
            logger?.log("Смена темы запрашиваемых опросов, currentTheme=${appData.theme}; newTheme=$theme")
            appDataHolder.appData = appData.copy(
                theme = theme
            )
        }
    }

    override fun registerPollObserver(observer: EventListener) = handler.runOnHandler {
        logger?.log("Регистрация слушателя опросов $observer")
        services.get(EventQueue::class).addObserver(observer)
    }

    override fun initialize(
        appData: AppData,
        config: PollInterval
    ): Unit = handler.runOnHandler {
        // A repeated call keeps the first appData and config and ignores the new ones.
        if (initialized) {
            logger?.log("Сдк уже проинициализированно...")
        } else {
            logger?.log("Инициализация сдк")

            // The worker handler is passed in so services can post to the same thread that orders
            // these calls.
            services.initialize(context, environment, logger, handler, trustManager, config)

            services.get(AppDataHolder::class).appData = appData

            initialized = true;
        }
    }
}
