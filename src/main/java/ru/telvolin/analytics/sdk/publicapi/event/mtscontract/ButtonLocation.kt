package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 *  Расположение элемента на экране. Для элементов, открывающих экраны, значение параметра равно значению параметра screenName.
 *
 *  @param value расположение элемента на экране.
 *
 *  Доступные константы:
 *  - Nullable - пустое значение
 *  - Up - в верхней части экрана
 *  - Mid - в средней части экрана
 *  - Down - в нижней части экрана.
 *  - Header - в хэддере
 *  - Footer - в футтере
 *  - Popup - в попапе
 *  - Screen - на экране.
 *  - Sidebar -  в сайдбар.
 *  - Curtain - в curtain.
 *  - Left - в левой части
 *  - Right - в правой части
 *  - TabBar - в tab_bar
 *  - PlusMenu - в plus_menu
 *  - TopBar - в top_bar
 *  - Custom - свое расположение элемента
 */
sealed class ButtonLocation(val value: String?) {

    class Nullable : ButtonLocation(null)
    class Up : ButtonLocation("up")
    class Mid : ButtonLocation("mid")
    class Down : ButtonLocation("down")
    class Header : ButtonLocation("header")
    class Footer : ButtonLocation("footer")
    class Popup : ButtonLocation("popup")
    class Screen : ButtonLocation("screen")
    class Sidebar : ButtonLocation("sidebar")
    class Curtain : ButtonLocation("curtain")
    class Left : ButtonLocation("left")
    class Right : ButtonLocation("right")
    class TabBar : ButtonLocation("tab_bar")
    class PlusMenu : ButtonLocation("plus_menu")
    class TopBar : ButtonLocation("top_bar")

    class Custom(value: String) : ButtonLocation(value)

    companion object {
        const val key = "buttonLocation"
        val empty : Custom = Custom("")
    }
}
