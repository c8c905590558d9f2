/*
 * Adds nothing to GlideModuleBase and inherits its setup unchanged.
 */
package ru.telvolin.paysdkuikit

import imageloading.GlideModuleBase

class MTSMireTroKitGlideModule : GlideModuleBase()
