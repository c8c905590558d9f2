package app.timing

import token.IdToken

interface TimedSession {
    var timeMillis: Long

    var session: IdToken?
}
