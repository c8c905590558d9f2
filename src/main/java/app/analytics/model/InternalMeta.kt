package app.analytics.model

data class InternalMeta(
    val clientId: String = "",
    val r: Long = 0,
    val sr: String = "",
    val language: String = "",
    val session: InternalMetaSession = InternalMetaSession(),  // Instantiate the session class
    val appMeta: InternalAppMeta = InternalAppMeta(),  // Instantiate the application metadata class
    val appStatic: InternalAppStatic = InternalAppStatic()  // Instantiate the device information class
)
