package util

sealed class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()
    class Failure(val exception: Exception) : ApiResult<Nothing>()
}
