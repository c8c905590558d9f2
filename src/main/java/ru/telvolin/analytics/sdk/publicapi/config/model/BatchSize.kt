/*
 * Fixed batch sizes, each holding its event count in count.
 */
package ru.telvolin.analytics.sdk.publicapi.config.model

enum class BatchSize(val count: Int) {

    SINGLE(1), BASIC(10), LARGE(30)
}
