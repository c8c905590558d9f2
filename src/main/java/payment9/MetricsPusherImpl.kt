/*
 * Implements MetricsPusher, holding a PaymentView and a SessionManager without adding members.
 */
package payment9

import app.session3.SessionManager

internal class MetricsPusherImpl(
    private val metricsPushEvent: PaymentView,
    private val shareDataRepository: SessionManager
): MetricsPusher
