package imageloading

import com.bumptech.glide.module.AppGlideModule

/** Общий модуль Glide: без разбора модулей из манифеста. */
open class GlideModuleBase : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean = false
}
