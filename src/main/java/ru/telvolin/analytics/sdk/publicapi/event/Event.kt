/*
 * Defines the closed set of analytics event shapes as immutable data classes under one sealed
 * interface, so consumers can branch over the four variants exhaustively with `when`. There is no
 * behaviour, shared state or call order here, only data. Each variant has a screen name and a
 * string-to-string map of custom dimensions, which is empty by default. Data classes supply value
 * equality, `copy` and `toString`.
 */
package ru.telvolin.analytics.sdk.publicapi.event

import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.AccountType
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.ActionGroup
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.AppTheme
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.AuthType
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.ButtonLocation
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.CurrentTariff
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.DeliveryType
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.EAction
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.EName
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.EPAvailability
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.EPDT
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.EPPL
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.Eco
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.MAccountType
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.PaymentType
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.PrCat
import ru.telvolin.analytics.sdk.publicapi.event.mtscontract.TouchPoint

/**
 * Being sealed, implementations are limited to this package and module, so a `when` over Event
 * that covers all four subclasses compiles without an `else`.
 */
sealed interface Event {

    /**
     * Only mClientId, sessionId, hitId, timeStamp, projectName, screenName and eventName have no
     * default, so callers must pass them. Every other field falls back to an empty string, null,
     * or a fixed variant such as NonInteractions, App or Light. With this many parameters, named
     * arguments and `copy` are the practical way to build and vary instances. timeStamp is a plain
     * String with no format checked here.
     */
    data class MtsEvent(
        val eventCategory: String = "",
        val eventLabel: String = "",
        val eventContent: String? = null, // опциональный
        val eventContext: String? = null, // опциональный
        val eventValue: Int? = null, // опциональный
        val actionGroup: ActionGroup = ActionGroup.NonInteractions(),
        val touchPoint: TouchPoint = TouchPoint.App(),
        val buttonLocation: ButtonLocation = ButtonLocation.Nullable(),
        val eventAction: EAction = EAction(),
        val clientId: String = "",
        val mClientId: String,
        val sessionId: String,
        val hitId: String,
        val timeStamp: String,
        val userId: String = "",
        val grClientId: String? = null, // опциональный
        val grId: String? = null, // опциональный
        val aId: String? = null, // опциональный
        val dId: String? = null,
        val userAuth: AuthType = AuthType.NotAuth(),
        val projectName: String,
        val filterName: String? = null,
        val productName: String? = null,
        val productId: String? = null,
        val funnelName: String? = null,
        val funnelStep: String? = null,
        val formId: String? = null,
        val formOrderId: String? = null,
        val mAccountType: MAccountType = MAccountType.Nullable(),
        val accountType: AccountType = AccountType.Nullable(),
        val bannerName: String? = null,
        val bannerId: String? = null,
        val region: String = "",
        val abName: String? = null,
        val abVariant: String? = null,
        val currentTariff: CurrentTariff = CurrentTariff.Null(),
        val paymentType: PaymentType = PaymentType.Nullable(),
        val deliveryType: DeliveryType = DeliveryType.Nullable(),
        val eventPosition: String? = null,
        val eventProductPromoLabel: EPPL = EPPL.Nullable(),
        val eventProductAvailable: EPAvailability = EPAvailability.Nullable(),
        val eventProductDeliveryTerms: EPDT = EPDT.Nullable(),
        val appTheme: AppTheme = AppTheme.Light(),
        val eco: Eco = Eco.Nullable(),
        val prtp: String? = null,
        val prCat: PrCat = PrCat.Nullable(),
        val appsflyerID: String? = null,
        val screenName: String,
        val eventName: EName,
        val customDimensions: Map<String, String> = emptyMap()
    ) : Event

    /**
     * Every field has a default, so `CustomEvent()` is valid with blank names; nothing here
     * rejects an empty eventName.
     */
    data class CustomEvent(
        val eventName: String = "",
        val screenName: String = "",
        val customDimensions: Map<String, String> = emptyMap()
    ) : Event

    /**
     * Unlike CustomEvent, screenName is required, while eventName may be left empty.
     */
    data class ScreenEvent(
        val eventName: String = "",
        val screenName: String,
        val customDimensions: Map<String, String> = emptyMap()
    ) : Event

    /**
     * throwable is nullable, so a message alone can be reported. Throwable does not override
     * `equals`, so two ErrorEvents holding different exception instances are unequal even when the
     * messages match.
     */
    data class ErrorEvent(
        val errMsg: String = "",
        val throwable: Throwable? = null,
        val screenName: String = "",
        val customDimensions: Map<String, String> = emptyMap()
    ) : Event
}
