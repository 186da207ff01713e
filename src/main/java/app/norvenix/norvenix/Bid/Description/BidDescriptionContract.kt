/*
 * Declares the two sides of the bid-description screen: a presenter whose calls each start one
 * server request, and a view that receives the outcomes as callbacks.
 */
package app.norvenix.norvenix.Bid.Description

import app.norvenix.norvenix.model.ResponseBidWinners

interface BidDescriptionContract {
    interface BidDescriptionView{
        fun showErrorNoFinish(msg:String)
        fun showError(msg:String)
        fun showSomethingWentWrong(msg:String)
        fun showBidContestDetails(bidWinners:ArrayList<ResponseBidWinners.BidWinner>)
        fun onBidStarted()
        /**
         * The presenter passes startTimeInSec as already formatted date text, not as a count of
         * seconds.
         */
        fun onBidNotStarted(message:String,startTimeInSec:String)
        fun showBidNotUnique(msg:String,hasChances:Boolean)
        /**
         * The presenter sets hasChances to true for reply code 413 and false for 414.
         */
        fun showBidUnique(msg:String,hasChances:Boolean)
        fun showBidCompleted(msg: String)
        fun showInsufficientCoins(msg: String)
        /**
         * Receives the coupon discount after the presenter has converted it with toInt.
         */
        fun applyDiscount(discount: Int)
        fun onContestJoined()
    }
    interface BidPresenter{
        fun loadBidDetails(bid_ref_id: String)
        fun applyCoupon(bidRefId: String, couponCode: String)
        fun joinContest(bidRefId: String, amount: String, couponCode: String)
        fun checkIfBidStarted(bidRefId: String,isContest: Boolean)
        fun submitBid(bidRefId:String,bidAmount: String,isContest: Boolean)
    }
}
