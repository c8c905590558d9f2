/*
 * Serializable wrapper around a single required, non-null session id string.
 */
package app.payment

import java.io.Serializable

class SessionOptions(val sessionId: String) : Serializable
