/*
 * Declares a marker interface with no members, implemented by MetricsPusherImpl.
 */
package payment9

interface MetricsPusher
