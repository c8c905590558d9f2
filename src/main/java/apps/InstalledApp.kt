package apps

/** An installed app that carries the SSO SDK: package, SDK version and signature SHA-256. */
class InstalledApp(val packageName: String, val versionName: String, val sign: String)
