package app.auth.session

import w8.c_2

class SessionTokens(
    @field:c_2("serviceToken")
    private val serviceToken: String,
    @field:c_2("ssoTokenId")
    private val ssoTokenId: String?
)
