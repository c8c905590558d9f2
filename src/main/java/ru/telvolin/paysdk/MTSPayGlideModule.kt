/*
 * Registers the app-wide Glide module, so Glide's annotation processor generates its API for this
 * app.
 */
package ru.telvolin.paysdk

@com.bumptech.glide.annotation.GlideModule
class MTSPayGlideModule : com.bumptech.glide.module.AppGlideModule()
