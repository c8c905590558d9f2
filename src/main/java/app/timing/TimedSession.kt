/*
 * Pairs a mutable Long timestamp with an optional IdToken session.
 */
package app.timing

import app.jwt.IdToken

interface TimedSession {
    var timeMillis: Long

    var session: IdToken?
}
