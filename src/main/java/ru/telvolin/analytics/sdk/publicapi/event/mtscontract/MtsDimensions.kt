/*
 * Central list of dimension key strings. Several values repeat the key constants of the variant
 * classes (Eco, EPDT, EPPL, MAccountType, PaymentType, PrCat, TouchPoint), so a string changed
 * here or there must be changed in both places to keep them equal.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

object MtsDimensions {
    const val A_ID = "aId"

    const val AB_NAME = "abName"

    const val AB_VARIANT = "abVariant"

    const val ACCOUNT_TYPE = "accountType"

    const val ACTION_GROUP = "actionGroup"

    const val APP_THEME = "appTheme"

    const val BANNER_ID = "bannerId"

    const val BANNER_NAME = "bannerName"

    const val BUTTON_LOCATION = "buttonLocation"

    /**
     * Custom dimension keys use uppercase names matching their strings; they are declared in
     * lexical order, so CD10 sits between CD2 and CD3.
     */
    const val CD1 = "CD1"

    const val CD2 = "CD2"

    const val CD10 = "CD10"

    const val CD3 = "CD3"

    const val CD4 = "CD4"

    const val CD5 = "CD5"

    const val CD6 = "CD6"

    const val CD7 = "CD7"

    const val CD8 = "CD8"

    const val CD9 = "CD9"

    const val CLIENT_ID = "clientId"

    const val CURRENT_TARIFF = "currentTariff"

    const val D_ID = "dId"

    const val DELIVERY_TYPE = "deliveryType"

    const val ECO = "eco"

    const val EVENT_ACTION = "eventAction"

    const val EVENT_CATEGORY = "eventCategory"

    const val EVENT_CONTENT = "eventContent"

    const val EVENT_CONTEXT = "eventContext"

    const val EVENT_LABEL = "eventLabel"

    /**
     * The string is event, not eventName, so this constant's name does not match the key it holds.
     */
    const val EVENT_NAME = "event"

    const val EVENT_POSITION = "eventPosition"

    const val EVENT_PRODUCT_AVAILABLE = "eventProductAvailable"

    const val EVENT_PRODUCT_DELIVERY_TERMS = "eventProductDeliveryTerms"

    const val EVENT_PRODUCT_PROMO_LABEL = "eventProductPromoLabel"

    const val EVENT_VALUE = "eventValue"

    const val FILTER_NAME = "filterName"

    const val FORM_ID = "formId"

    const val FORM_ORDER_ID = "formOrderId"

    const val FUNNEL_NAME = "funnelName"

    const val FUNNEL_STEP = "funnelStep"

    /**
     * Lowercase c in grclientId differs from the clientId casing of CLIENT_ID; keep the exact
     * casing.
     */
    const val GR_CLIENT_ID = "grclientId"

    const val GR_ID = "grId"

    const val HIT_ID = "hitId"

    const val M_ACCOUNT_TYPE = "maccountType"

    const val PAYMENT_TYPE = "paymentType"

    const val PRODUCT_ID = "productId"

    const val PRODUCT_NAME = "productName"

    const val PROJECT_NAME = "projectName"

    const val PRTP = "prtp"

    const val PR_CAT = "prCat"

    const val REGION = "region"

    const val SCREEN_NAME = "screenName"

    const val SESSION_ID = "sessionId"

    /**
     * SHELTER constants map onto numbered dimension keys rather than descriptive names.
     */
    const val SHELTER_46 = "dimension46"

    const val SHELTER_48 = "dimension48"

    const val SHELTER_51 = "dimension51"

    const val TIME_STAMP = "timeStamp"

    const val TOUCH_POINT = "touchPoint"

    const val USER_AUTH = "userAuth"

    const val USER_ID = "userId"

    /**
     * These two end in uppercase ID, unlike the other id keys such as userId.
     */
    const val MCLIENT_ID = "mclientID"

    const val APPS_FLYER_ID = "appsflyerID"
}
