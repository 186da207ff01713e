/*
 * Pairs the profile screen with its presenter: the presenter uploads a profile picture or sends a
 * Paytm request, and reports each outcome through the view callbacks.
 */
package app.norvenix.norvenix.Profile

interface ProfileContract {
    interface ProfileView {

        fun showLoading()

        fun showError(msg: String)

        fun showProfileUpdated(image_path: String, profile_complete_percent: Int, coins: String)

        fun showPaytmResponse(msg: String)
    }

    interface ProfilePresenter {
        fun updateProfilePicture(filePath: String, fileType: String)
        fun requestPayTm(mobile: String, amount: String)
    }
}
