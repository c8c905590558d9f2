// Stand-in for the Flutter embedding's FlutterActivity; the app's start is a FlutterFragmentActivity.
package io.flutter.embedding.android

import android.app.Activity

/**
 * Empty: unlike Flutter's, it starts no engine.
 */
open class FlutterActivity : Activity()
