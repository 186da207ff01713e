package app.norvenix.norvenix.network

/**
 * Callback from API.
 */
interface OnResponseHandler<T> {
    /**
     * Callback after successful API call, with the URL of the request.
     */
    fun onSuccess(response: T, url:String)

    /**
     * Callback in case of API call failure.
     */
    fun onFailure(apiError: APIError)
}
