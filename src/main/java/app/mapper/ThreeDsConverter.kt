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
            confirmData = response.confirm?.let { ChallengeRequest(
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

    fun toThreeDsRequest(threeDS2Proceed: AuthFlowState): BrowserInfo {
        return BrowserInfo(
            state = threeDS2Proceed.state,
            isVerified = threeDS2Proceed.isVerified.toString(),
            phone = threeDS2Proceed.phone,
            rememberMe = threeDS2Proceed.rememberMe?.toString(),
            attemptsNumber = threeDS2Proceed.attemptCount?.toString(),
            isEmailVerified = threeDS2Proceed.emailVerified,
            errorCode = threeDS2Proceed.errorCode,
            errorText = threeDS2Proceed.errorText,
            sessionId = threeDS2Proceed.sessionToken,
        )
    }
}
