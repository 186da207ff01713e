package app.norvenix.norvenix.model;

/**
 * Answer to a submitted bid: every member it needs, msg2 and the balances included, is already in
 * BaseResponseModel.
 */
public class ResponseBiddingAmount extends BaseResponseModel {
}
