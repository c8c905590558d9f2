package app.session2

import w8.c_2

class SessionConfigHolder {

    @c_2("configs")
    var configs: SessionData? = null
        private set
}
