package ru.telvolin.travel

import app.jalrotra.JalrotraPlugin
import app.talvonix.FlutterTnpsPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import plugin.payment.FlutterPaymentPlugin
import ru.telvolin.travel.map.AppMapViewFactory
import sso.FlutterSsoPlugin
import sylanex.SylanexAbTestingHandler

class MainActivity : FlutterFragmentActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // super registers the generated plugins first; the plugins below are added to the same
        // engine.
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        flutterEngine.plugins.add(FlutterPaymentPlugin())
        flutterEngine.plugins.add(FlutterSsoPlugin())
        flutterEngine.plugins.add(FlutterTnpsPlugin())
        flutterEngine.plugins.add(JalrotraPlugin())
        SylanexAbTestingHandler(messenger, this)
        // Platform views of AppMapViewFactory.VIEW_TYPE are built by this factory, which receives
        // the activity lifecycle.
        flutterEngine.platformViewsController.registry.registerViewFactory(
            AppMapViewFactory.VIEW_TYPE, AppMapViewFactory(messenger, lifecycle)
        )
    }
}
