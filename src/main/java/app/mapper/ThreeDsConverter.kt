/*
 * Converts 3DS challenge traffic in both directions. toThreeDsResult maps a ChallengeResponse into
 * a ChallengeOutcome, with an optional ChallengeRequest built from acsUrl and cReq and an optional
 * OperationResult, using the same mapping and BannerMapper as ProcessConverter. toThreeDsRequest
 * fills BrowserInfo from an AuthFlowState.
 */
package app.mapper

import payment.threeds.BrowserInfo
import payment.threeds.ChallengeResponse
import payment7.OperationResult
import payment7.OperationStatus
import sso.auth.model.AuthFlowState
import sso.auth.model.ChallengeOutcome
import sso.auth.model.ChallengeRequest

class ThreeDsConverter(private val bannerConverter: BannerMapper) {
    fun toThreeDsResult(response: ChallengeResponse): ChallengeOutcome {
        return ChallengeOutcome(
            request = response.confirm?.let { ChallengeRequest(
                it.acsUrl,
                it.cReq
            ) },
            result = response.result?.let {
                OperationResult(
                    operationDate = it.operationDate,
                    paymentId = it.paymentId,
                    processingId = it.processingId,
                    status = OperationStatus.fromValue(it.status),
                    banner = bannerConverter.toBanner(it.banner)
                )
            }
        )
    }

    /**
     * Every BrowserInfo field is text. isVerified is converted with toString without a null check,
     * while rememberMe and attemptCount stay null when unset rather than becoming the string
     * "null".
     */
    fun toThreeDsRequest(threeDS2Proceed: AuthFlowState): BrowserInfo {
        return BrowserInfo(
            threeDsRequestorUrl = threeDS2Proceed.state,
            browserJavascriptEnabled = threeDS2Proceed.isVerified.toString(),
            browserLanguage = threeDS2Proceed.phone,
            browserJavaEnabled = threeDS2Proceed.rememberMe?.toString(),
            browserColorDepth = threeDS2Proceed.attemptCount?.toString(),
            browserScreenHeight = threeDS2Proceed.emailVerified,
            browserScreenWidth = threeDS2Proceed.errorCode,
            browserTZ = threeDS2Proceed.errorText,
            challengeWindowSize = threeDS2Proceed.sessionToken,
        )
    }
}
