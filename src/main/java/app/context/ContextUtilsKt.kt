/*
 * Context extensions that find the current process name by matching its pid against running app
 * processes, and that check the network-state permission.
 */
package app.context

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

fun Context.getProcessName(): String? {
    val pid = runCatching { Process.myPid() }
        .getOrNull() ?: return null
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        ?: return null
    val runningApps = manager.runningAppProcesses ?: return null
    // Null when no running process has this pid.
    return runningApps.firstOrNull { it.pid == pid }?.processName
}

fun Context.hasNetworkStatePermission(): Boolean =
    checkSelfPermission(
        Manifest.permission.ACCESS_NETWORK_STATE
    ) == PackageManager.PERMISSION_GRANTED

/**
 * False when the name is null or differs from the package name, as in a process named with a
 * ":remote" suffix.
 */
fun Context.isMainProcess(): Boolean = getProcessName() == packageName
