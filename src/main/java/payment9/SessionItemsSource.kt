package payment9

import app.link.ImageLink
import io.reactivex.rxjava3.core.Single

/**
 * Поставщик изображений для сессии.
 */
public interface SessionItemsSource {

    /**
     * Загружает список [ImageLink] по идентификатору сессии [sessionId].
     */
    public fun loadSessionItems(sessionId: String): Single<List<ImageLink>>
}
