/*
 * Turns each bid-screen action into a single request through RestManager and maps the reply onto
 * BidDescriptionView callbacks. Every request carries the uRefId of the cached user, so Cache must
 * hold user info before any method runs, or the !! throws before anything is sent. Replies are
 * sorted first by their success flag and then by a numeric code. Transport failures go to
 * showError or showErrorNoFinish, depending on the method. checkIfBidStarted and submitBid choose
 * a contest or a regular endpoint by isContest and handle both replies the same way, and submitBid
 * also writes the returned balances back into the cached user info.
 */
package app.norvenix.norvenix.Bid.Description

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.ResponseBidStarted
import app.norvenix.norvenix.model.ResponseBidWinners
import app.norvenix.norvenix.model.ResponseBiddingAmount
import app.norvenix.norvenix.model.ResponseCouponDiscount
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds only the view it reports to; each request gets its own anonymous handler, so no state is
 * shared between calls.
 */
class BidDescriptionPresenter(val bidDescriptionView:BidDescriptionContract.BidDescriptionView):BidDescriptionContract.BidPresenter {


    /**
     * A successful reply hands the full winners list from getAllWinners to the view; a transport
     * failure or an unsuccessful reply both use showErrorNoFinish.
     */
    override fun loadBidDetails(bid_ref_id: String) {
        RestManager.sendNetworkRequest(RestManager.getRestService().getBidWinners(Cache.getUserInfo()!!.uRefId,bid_ref_id),object :OnResponseHandler<ResponseBidWinners>{
            override fun onFailure(apiError: APIError) {
                bidDescriptionView.showErrorNoFinish(apiError.message())
            }

            override fun onSuccess(response: ResponseBidWinners, url: String) {
                if(response.success){
                    bidDescriptionView.showBidContestDetails(response.getAllWinners())
                }else{
                    bidDescriptionView.showErrorNoFinish(response.getMsg())
                }
            }

        })
    }

    /**
     * A discount counts only when success is true and code is exactly 921; any other reply shows
     * the server message through showErrorNoFinish.
     */
    override fun applyCoupon(bidRefId: String, couponCode: String) {
        RestManager.sendNetworkRequest(RestManager.getRestService().getBidCouponDiscount(Cache.getUserInfo()!!.uRefId,bidRefId,couponCode),object :OnResponseHandler<ResponseCouponDiscount>{
            override fun onFailure(apiError: APIError) {
                bidDescriptionView.showErrorNoFinish(apiError.message())
            }

            override fun onSuccess(response: ResponseCouponDiscount, url: String) {
                // The !! on success throws if the reply omits it; a null code falls through to the
                // else branch.
                if(response.success!! && response.code!=null && response.code == 921){
                    bidDescriptionView.applyDiscount(response.discount!!.toInt())
                }else{
                    // The !! on msg throws if a rejected reply carries no message.
                    bidDescriptionView.showErrorNoFinish(response.msg!!)
                }
            }

        })
    }

    /**
     * Only a successful reply with code 904 counts as joined; unlike loadBidDetails and
     * applyCoupon, both failure kinds here go to showError.
     */
    override fun joinContest(bidRefId: String, amount: String, couponCode: String) {
        RestManager.sendNetworkRequest(RestManager.getRestService().joinContestBid(Cache.getUserInfo()!!.uRefId,bidRefId,amount,couponCode),object :OnResponseHandler<BaseResponseModel>{
            override fun onFailure(apiError: APIError) {
                bidDescriptionView.showError(apiError.message())
            }

            override fun onSuccess(response: BaseResponseModel, url: String) {
                if(response.success && response.code == 904){
                    bidDescriptionView.onContestJoined()
                }else{
                    bidDescriptionView.showError(response.msg)
                }
            }

        })
    }

    /**
     * isContest only chooses the endpoint; both branches map the reply identically: 480 means
     * started, 483 means not yet open, anything else is an error.
     */
    override fun checkIfBidStarted(bidRefId: String,isContest:Boolean) {
        if(isContest){
            RestManager.sendNetworkRequest(RestManager.getRestService().checkIfBidStartedContest(Cache.getUserInfo()!!.uRefId,bidRefId),object :OnResponseHandler<ResponseBidStarted>{
                override fun onFailure(apiError: APIError) {
                    bidDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseBidStarted, url: String) {
                    // Code 480 needs success to be true, but the 483 branch below is taken
                    // whatever the success flag says.
                    if(response.success && response.code!=null && response.code == 480){
                        bidDescriptionView.onBidStarted()

                    }else if(response.code!=null && response.code == 483){
                        // the bid opens later; show its start time
                        val date=SimpleDateFormat("E, dd MMM yyyy HH:mm:ss").format(Date(response.bidStartTimeInSec.toInt()*1000L))
                        // The seconds value is multiplied by 1000L, which yields a Long and so
                        // avoids Int overflow; for example, 90 seconds becomes 90,000 ms after the
                        // epoch. SimpleDateFormat renders it in the device's default locale and
                        // time zone.
                        bidDescriptionView.onBidNotStarted(response.msg,date)
                    }else{
                        bidDescriptionView.showError(response.msg)
                    }
                }

            })
        }else{
            // Regular bids use a different endpoint but the same code handling as the contest
            // branch above.
            RestManager.sendNetworkRequest(RestManager.getRestService().checkIfBidStarted(Cache.getUserInfo()!!.uRefId,bidRefId),object :OnResponseHandler<ResponseBidStarted>{
                override fun onFailure(apiError: APIError) {
                    bidDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseBidStarted, url: String) {
                    if(response.success && response.code!=null && response.code == 480){
                        bidDescriptionView.onBidStarted()

                    }else if(response.code!=null && response.code == 483){
                        // the bid opens later; show its start time
                        val date=SimpleDateFormat("E, dd MMM yyyy HH:mm:ss").format(Date(response.bidStartTimeInSec.toInt()*1000L))
                        // Same conversion as the contest branch: seconds times 1000L, formatted in
                        // the default locale and zone.
                        bidDescriptionView.onBidNotStarted(response.msg,date)
                    }else{
                        bidDescriptionView.showError(response.msg)
                    }
                }

            })
        }

    }

    /**
     * Both branches first refresh the cached balances on any successful reply, before looking at
     * the code, so the balances change even when the code matches no case.
     */
    override fun submitBid(bidRefId: String, bidAmount: String,isContest: Boolean) {
        if(isContest){
            RestManager.sendNetworkRequest(RestManager.getRestService().submitBidContest(Cache.getUserInfo()!!.uRefId,bidRefId,bidAmount),object :OnResponseHandler<ResponseBiddingAmount>{
                override fun onFailure(apiError: APIError) {
                    bidDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseBiddingAmount, url: String) {
                    // The reply's coins, points and money replace the cached values only where the
                    // cache already holds a non-null, non-empty string; a balance that was null or
                    // empty stays as it was.
                    if(response.success){
                        // refresh the cached balances that are already known
                        if (Cache.getUserInfo()!!.uCoin != null && !Cache.getUserInfo()!!.uCoin!!.isEmpty()) {
                            Cache.getUserInfo()!!.uCoin = response.coins
                        }
                        if (Cache.getUserInfo()!!.uPoints != null && !Cache.getUserInfo()!!.uPoints!!.isEmpty()) {
                            Cache.getUserInfo()!!.uPoints = response.points
                        }
                        if (Cache.getUserInfo()!!.uMoney != null && !Cache.getUserInfo()!!.uMoney!!.isEmpty()) {
                            Cache.getUserInfo()!!.uMoney = response.money
                        }
                        // Codes 413 and 414 both count as a unique bid and differ only in the
                        // hasChances flag, true for 413 and false for 414.
                        if(response.code!=null && (response.code == 413)){
                            bidDescriptionView.showBidUnique(response.msg,true)
                        }else if(response.code!=null &&(response.code == 414)){
                            bidDescriptionView.showBidUnique(response.msg,false)
                        }else if(response.code!=null &&(response.code == 415)){
                            // Codes 415 and 416 both use getMsg2 rather than msg.
                            bidDescriptionView.showBidCompleted(response.getMsg2())
                        }else if(response.code!=null &&(response.code==417)){
                            bidDescriptionView.showInsufficientCoins(response.msg)
                        }else if(response.code!=null &&(response.code == 416)){
                            bidDescriptionView.showBidCompleted(response.getMsg2())
                        }else if(response.code!=null &&(response.code == 418)){
                            // A successful reply whose code is null or outside 413 to 418 reaches
                            // no view method; only the cache update happens.
                            bidDescriptionView.showError(response.msg)
                        }
                    }else{
                        // A failed response with code 412 is a bid that is not unique; every other
                        // failure shows the server message.
                        if(response.code!=null && response.code == 412){
                            bidDescriptionView.showBidNotUnique(response.msg,true)
                        }else{
                            // Rejected replies other than 412 use showErrorNoFinish, while
                            // network-level failures in this method use showError.
                            bidDescriptionView.showErrorNoFinish(response.msg)
                        }
                    }
                }

            })
        }else{
            // Regular bids use submitBid instead of submitBidContest; the balance refresh and code
            // mapping below are the same as in the contest branch.
            RestManager.sendNetworkRequest(RestManager.getRestService().submitBid(Cache.getUserInfo()!!.uRefId,bidRefId,bidAmount),object :OnResponseHandler<ResponseBiddingAmount>{

                override fun onFailure(apiError: APIError) {
                    bidDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseBiddingAmount, url: String) {
                    if(response.success){
                        // refresh the cached balances that are already known
                        if (Cache.getUserInfo()!!.uCoin != null && !Cache.getUserInfo()!!.uCoin!!.isEmpty()) {
                            Cache.getUserInfo()!!.uCoin = response.coins
                        }
                        if (Cache.getUserInfo()!!.uPoints != null && !Cache.getUserInfo()!!.uPoints!!.isEmpty()) {
                            Cache.getUserInfo()!!.uPoints = response.points
                        }
                        if (Cache.getUserInfo()!!.uMoney != null && !Cache.getUserInfo()!!.uMoney!!.isEmpty()) {
                            Cache.getUserInfo()!!.uMoney = response.money
                        }
                        // Same mapping as the contest branch: 413 and 414 mean unique, 415 and 416
                        // mean completed, 417 means insufficient coins, 418 means error.
                        if(response.code!=null && (response.code == 413)){
                            bidDescriptionView.showBidUnique(response.msg,true)
                        }else if(response.code!=null &&(response.code == 414)){
                            bidDescriptionView.showBidUnique(response.msg,false)
                        }else if(response.code!=null &&(response.code == 415)){
                            bidDescriptionView.showBidCompleted(response.getMsg2())
                        }else if(response.code!=null &&(response.code==417)){
                            bidDescriptionView.showInsufficientCoins(response.msg)
                        }else if(response.code!=null &&(response.code == 416)){
                            bidDescriptionView.showBidCompleted(response.getMsg2())
                        }else if(response.code!=null &&(response.code == 418)){
                            bidDescriptionView.showError(response.msg)
                        }
                    }else{
                        // A failed response with code 412 is a bid that is not unique; every other
                        // failure shows the server message.
                        if(response.code!=null && response.code == 412){
                            // The hasChances flag is always true for a non-unique bid.
                            bidDescriptionView.showBidNotUnique(response.msg,true)
                        }else{
                            // Every other rejected reply, including one with a null code, shows
                            // the server message.
                            bidDescriptionView.showErrorNoFinish(response.msg)
                        }
                    }
                }

            })
        }
    }


}
