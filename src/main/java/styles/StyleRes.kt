package styles

import miretro.R

/**
 * const val inlines the style id into callers at compile time.
 */
object StyleRes {
    const val hintTextAppearance = R.style.PaySdkCameraHint
}
