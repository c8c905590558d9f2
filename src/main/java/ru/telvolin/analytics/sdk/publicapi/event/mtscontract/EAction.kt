package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Действие пользователя и его результат.
 * По умолчанию target - Button, action - Tap.
 * Пример:
 * eAction = {action_target}_{action_geo} - EAction(EAction.Target.Button(), EAction.Action.Click()).
 * eAction = {action_geo} - EAction(EAction.Target.Empty(), EAction.Action.Add()).
 * eAction = {action_target} - EAction(EAction.Target.Button(), EAction.Action.Empty()).
 *
 * @param target цель взаимодействия пользователя.
 * @param action действие пользователя.
 *
 * Доступные константы Action:
 * - Click - нажатие на объект.
 * - Tap - выполнение выбора
 * - Open - открытие экрана
 * - Switch - переключение экранов, вкладок, переключателей.
 * - Add - добавление чего-либо.
 * - Remove - удаление чего-либо.
 * - Status - изменение статуса
 * - Like - поставлен лайк
 * - Send - отправка сообщения (чаще, с помощью кнопки).
 * - Scroll - прокрутка экрана.
 * - Show - показ всплывающего окна, частые вопросы по контенту.
 * - Hide - скрытие всплывающих окон, частых вопросов по контенту.
 * - Create - создание объекта.
 * - Apply - применение фильтров и имен
 * - Change - редактирование чего-либо.
 * - Share - передача экрана, баннера, контента пользователю, действие выбора "передать другу".
 * - Confirmed - успешное выполение действия.
 * - Rejected - неуспешное выполнение дейсвтия.
 * - Close - закрытие модального окна.
 * - Swipe - свайп вверх/вниз на экране.
 * - Play - воспроизведение контента.
 * - Pause - остановка контента при воспроизведении.
 * - Empty - пустое значение.
 * - Custom - свое действие пользователя.
 *
 * Доступные константы Target:
 * - Button - кнопка
 * - Switcher - переключатель
 * - Element - элемент
 * - Card - карточка
 * - Block - полоска
 * - Form - форма
 * - Filter - фильтр
 * - Menu - меню
 * - Tab - вкладка
 * - Link - ссылка
 * - Banner - баннер
 * - Popup - popup
 * - App - приложение
 * - Social - соц. кнопки
 * - Region - регион
 * - Offer - оффер
 * - Video - видео
 * - Doc - документ
 * - Error - ошибка
 * - Empty - пустое значение.
 * - Custom - свой target
 */
class EAction(
    private val target: Target = Target.Button(),
    private val action: Action = Action.Tap(),
) {
    private fun withAction(target: Target, action: Action = Action.Tap()): String = when {
        target is Target.Empty && action is Action.Empty -> ""
        target is Target.Empty -> action.value
        action is Action.Empty -> target.value
        else -> target.value + DELIMITER + action.value
    }

    val value: String get() = withAction(target, action)

    sealed class Target(val value: String) {
        class Button : Target("button")
        class Switcher : Target("switcher")
        class Element : Target("element")
        class Card : Target("card")
        class Block : Target("block")
        class Form : Target("form")
        class Filter : Target("filter")
        class Menu : Target("menu")
        class Tab : Target("tab")
        class Link : Target("link")
        class Banner : Target("banner")
        class Popup : Target("popup")
        class App : Target("app")
        class Social : Target("social")
        class Region : Target("region")
        class Offer : Target("offer")
        class Video : Target("video")
        class Doc : Target("doc")
        class Error : Target("error")
        class Empty : Target("")
        class Custom(value: String) : Target(value)
    }

    sealed class Action(val value: String) {
        class Click : Action("click")
        class Tap : Action("tap")
        class Open : Action("open")
        class Switch : Action("switch")
        class Add : Action("add")
        class Remove : Action("remove")
        class Status : Action("status")
        class Like : Action("like")
        class Send : Action("send")
        class Scroll : Action("scroll")
        class Show : Action("show")
        class Hide : Action("hide")
        class Create : Action("create")
        class Apply : Action("apply")
        class Change : Action("change")
        class Share : Action("share")
        class Confirmed : Action("confirmed")
        class Rejected : Action("rejected")
        class Close : Action("close")
        class Swipe : Action("swipe")
        class Play : Action("play")
        class Pause : Action("pause")
        class Empty : Action("")
        class Custom(value: String) : Action(value)
    }


    companion object {
        private const val DELIMITER = "_"

        const val key = "eventAction"
        val empty: EAction = EAction(Target.Empty(), Action.Empty())
        val confirmed: EAction = EAction(Target.Empty(), Action.Confirmed())

        @JvmStatic
        fun custom(value: String): EAction = EAction(Target.Empty(), Action.Custom(value))
    }
}
