package app.norvenix.norvenix.network

/**
 * Callback from API.
 */
interface OnResponseHandler<T> {
    /**
     * Callback after successful API call.
     */
    fun onSuccess(response: T, message:String)

    /**
     * Callback in case of API call failure.
     */
    fun onFailure(apiError: APIError)
}
