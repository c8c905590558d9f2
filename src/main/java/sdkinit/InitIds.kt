package sdkinit

import ru.telvolin.travel.R

/** The raw certificates the SDK trusts for the login server. */
object InitIds {
    /**
     * Raw resource ids of the three login-server certificates, read on each access.
     */
    val first: Int get() = R.raw.sso_cert_first
    val second: Int get() = R.raw.sso_cert_second
    val third: Int get() = R.raw.sso_cert_third
}
