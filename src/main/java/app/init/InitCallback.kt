package app.init

interface InitCallback {
    fun onSuccess()
    fun onFailure(ex: Exception?)
}
