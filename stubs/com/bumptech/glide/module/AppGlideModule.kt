// Stand-in for Glide's AppGlideModule (an AAR): the application's Glide configuration.
package com.bumptech.glide.module

abstract class AppGlideModule {
    open fun isManifestParsingEnabled(): Boolean = true
}
