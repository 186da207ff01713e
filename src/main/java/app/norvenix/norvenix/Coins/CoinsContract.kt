/*
 * Declares the view and presenter pair for earning coins. The presenter starts ad, reward and
 * survey requests, and the view gets the loading, error, ad, reward and survey callbacks.
 */
package app.norvenix.norvenix.Coins

import app.norvenix.norvenix.model.ads.ResponseGetAds
import app.norvenix.norvenix.model.survey.ResponseGetSurveyQuestion

interface CoinsContract {

    interface CoinsView {
        fun showLoading()
        fun showError( error: String)
        fun showAdsToUser(responseGetAds: ResponseGetAds)
        fun showCoinsAdded(msg: String)
        fun startSurvey(responseGetSurveyQuestion: ResponseGetSurveyQuestion)
    }

    interface CoinsPresenter {
        fun loadAd()
        fun updateCoinsForAds(adRefId: String)
        fun loadSurveyQuestion()
    }
}
