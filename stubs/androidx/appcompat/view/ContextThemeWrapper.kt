// Stand-in for AppCompat's ContextThemeWrapper (an AAR): the framework one.
package androidx.appcompat.view

import android.content.Context

/**
 * Unlike AppCompat's, which extends ContextWrapper, this one subclasses the framework class.
 */
open class ContextThemeWrapper(base: Context, themeResId: Int) : android.view.ContextThemeWrapper(base, themeResId)
