package app.session2

import w8.c_2

class SessionData {

    @c_2("balanceTimeout")
    lateinit var balanceTimeout: String
        private set

    @c_2("cardId")
    lateinit var cardId: String
        private set

    @c_2("serviceToken")
    lateinit var serviceToken: String
        private set
}
