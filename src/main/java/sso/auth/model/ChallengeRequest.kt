/*
 * Carries the required, non-null acsUrl and cReq strings of one challenge.
 */
package sso.auth.model

class ChallengeRequest(
    val acsUrl: String,
    val cReq: String
)
