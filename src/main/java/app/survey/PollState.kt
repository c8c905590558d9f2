package app.survey

import app.model.PollModel

sealed class PollState {
    /* Идет загрузка опроса*/
    internal object PollIdle : PollState()

    /* Опрос загружен*/
    internal class PollLoaded(val poll: PollModel) : PollState()

    /* Не удалось загрузить опрос*/
    internal class PollError(val reason: Throwable) : PollState()

    /* Опрос отправлен*/
    internal class PollSubmitted(val poll: PollModel) : PollState()
}
