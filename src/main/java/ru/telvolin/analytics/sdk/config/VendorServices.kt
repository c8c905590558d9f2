/*
 * Enumerates the two vendor service families: GOOGLE and HUAWEI.
 */
package ru.telvolin.analytics.sdk.config

enum class VendorServices {
    GOOGLE,
    HUAWEI
}
