/*
 * Pairs an optional challenge request with an optional operation result; either may be null.
 */
package sso.auth.model

import payment7.OperationResult

class ChallengeOutcome(
    val request: ChallengeRequest?,
    val result: OperationResult?
)
