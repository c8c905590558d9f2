/*
 * Defines the contract for answering Flutter method-channel auth calls; as ActivityAware,
 * implementers also get the engine's activity attach and detach callbacks.
 */
package sso.seamlesslogin

import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

interface AuthMethodHandler: ActivityAware {
    fun initialize(call: MethodCall, result: MethodChannel.Result)

    fun getProfile(call: MethodCall, result: MethodChannel.Result)

    fun openSdkLogin(call: MethodCall, result: MethodChannel.Result)

    fun checkSession(call: MethodCall, result: MethodChannel.Result)

    fun loginSeamless(call: MethodCall, result: MethodChannel.Result)

    /**
     * Takes no MethodCall, so logout reads no channel arguments.
     */
    fun logout(result: MethodChannel.Result)
}
