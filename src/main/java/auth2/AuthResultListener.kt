package auth2

import auth.AuthResult

interface AuthResultListener {
    fun onStart()
    fun onError(e: Exception)
    fun onSuccess(result: AuthResult.AuthSuccess)
    fun onLoginPageOpened() {}
}
