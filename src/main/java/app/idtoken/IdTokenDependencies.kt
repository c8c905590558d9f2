package app.idtoken

import com.google.gson.Gson
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object IdTokenDependencies {
    val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
}

object Injector {
    val gson: Gson by lazy { Gson() }
}
