package auth.token

import auth2.AuthUrlSource
import javax.net.ssl.SSLSocketFactory

/** Exchanges a saved account's token for a code (login with a saved account). */
class TokenUrlSource(socketFactory: SSLSocketFactory?) : AuthUrlSource(socketFactory)
