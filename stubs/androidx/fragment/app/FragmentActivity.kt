// Stand-in for AndroidX Fragment's FragmentActivity (an AAR).
package androidx.fragment.app

import androidx.activity.ComponentActivity

open class FragmentActivity : ComponentActivity()
