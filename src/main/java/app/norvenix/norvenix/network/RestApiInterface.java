/*
 * Declares the app's backend calls as a Retrofit service interface, one method per server
 * endpoint. RestManager.getRestService builds an implementation of it on a client that adds an
 * "Auth" header taken from Cache.authenticationToken to every request. Each method returns an
 * unsent Call, which callers pass to RestManager.sendNetworkRequest or
 * sendNetworkRequestWithoutCancelling to be enqueued. All calls are POSTs, and every one except
 * the image upload sends form-encoded String fields. Most of them identify the user with a
 * "u_ref_id" field.
 */
package app.norvenix.norvenix.network;

import app.norvenix.norvenix.model.BaseResponseModel;
import app.norvenix.norvenix.model.BidInfo;
import app.norvenix.norvenix.model.FlashInfo;
import app.norvenix.norvenix.model.QuizInfo;
import app.norvenix.norvenix.model.ResonseTokenCashFree;
import app.norvenix.norvenix.model.ResponseAllWinnersBids;
import app.norvenix.norvenix.model.ResponseAllWinnersFlashes;
import app.norvenix.norvenix.model.ResponseAllWinnersQuizes;
import app.norvenix.norvenix.model.ResponseBidStarted;
import app.norvenix.norvenix.model.ResponseBidWinners;
import app.norvenix.norvenix.model.ResponseBiddingAmount;
import app.norvenix.norvenix.model.ResponseChecksum;
import app.norvenix.norvenix.model.ResponseCouponDiscount;
import app.norvenix.norvenix.model.ResponseFlashStarted;
import app.norvenix.norvenix.model.ResponseNotificationList;
import app.norvenix.norvenix.model.ResponseQuestion;
import app.norvenix.norvenix.model.ResponseQuizStart;
import app.norvenix.norvenix.model.ResponseUserVO;
import app.norvenix.norvenix.model.ResponseWalletHistory;
import app.norvenix.norvenix.model.ads.ResponseGetAds;
import app.norvenix.norvenix.model.cashgram.ResponseCashgramCreate;
import app.norvenix.norvenix.model.coinPointMoney.ResponseCoinPointMoney;
import app.norvenix.norvenix.model.contest.bid.ContestBidResponse;
import app.norvenix.norvenix.model.contest.quiz.ContestQuizResponse;
import app.norvenix.norvenix.model.qrcode.ResponseQRGetSurvey;
import app.norvenix.norvenix.model.qrcode.ResponseVendorCoupons;
import app.norvenix.norvenix.model.qrcode.area.ResponseVendorArea;
import app.norvenix.norvenix.model.quizLeader.ResponseQuizWinners;
import app.norvenix.norvenix.model.survey.ResponseGetSurveyQuestion;
import app.norvenix.norvenix.model.voucher.ResponseGetVouchers;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Each relative path below is resolved against the base URL set in RestManager.getRetrofit. Every
 * Call that Retrofit returns can be executed or enqueued only once, so a retry needs a fresh call
 * to the method. Arguments are bound by position, and nearly all of them are Strings, so passing
 * them in the wrong order still compiles and sends wrong data.
 */
public interface RestApiInterface {

    /**
     * The user id goes out under the "mobile" key. The server reads it as a mobile number.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseUserVO> userLogin(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("app_version") String app_version
    );

    @FormUrlEncoded
    @POST("user/registration")
    Call<BaseResponseModel> registerUser(
            @Field("name") String name,
            @Field("email") String email,
            @Field("mobile") String mobile,
            @Field("dob") String dob,
            @Field("referral_code") String reff_code,
            @Field("password") String password
            );


    /**
     * The otp comes before the mobile here. forgotPasswordVerifyOTP takes them the other way
     * round, and swapping them still compiles.
     */
    @FormUrlEncoded
    @POST("user/verify_otp")
    Call<ResponseUserVO> verifyOTP(
            @Field("otp") String otp,
            @Field("mobile") String mobile
    );

    /**
     * Returns only the base response model, with no user data.
     */
    @FormUrlEncoded
    @POST("user/resend_otp")
    Call<BaseResponseModel> resendOTP(
            @Field("mobile") String mobile
    );

    @FormUrlEncoded
    @POST("user/forget_password")
    Call<BaseResponseModel> forgotPassword(
            @Field("mobile") String mobile
    );

    /**
     * The order is mobile then otp, the reverse of verifyOTP.
     */
    @FormUrlEncoded
    @POST("user/forget_password_otp_verify")
    Call<BaseResponseModel> forgotPasswordVerifyOTP(
            @Field("mobile") String mobile,
            @Field("otp") String otp
    );

    /**
     * Needs only the user reference.
     */
    @FormUrlEncoded
    @POST("user/get_refill_coin_time")
    Call<BaseResponseModel> getRefillCoinTime(
            @Field("u_ref_id") String uRefId
    );

    /**
     * Sends an otp with the new name, email and mobile in the same request.
     */
    @FormUrlEncoded
    @POST("user/update_profile")
    Call<BaseResponseModel> updateProfile(
            @Field("u_ref_id") String uRefId,
            @Field("name") String name,
            @Field("email") String email,
            @Field("mobile") String mobile,
            @Field("otp") String otp
    );

    /**
     * Has the same fields and response type as the contest form below. Only the path differs, so a
     * caller chooses between normal and contest play by choosing the method.
     */
    @FormUrlEncoded
    @POST("user/check_quiz_started")
    Call<ResponseQuizStart> checkIfQuizStarted(
            @Field("u_ref_id") String uRefId,
            @Field("quiz_ref_id") String quiz_ref_id
    );

    @FormUrlEncoded
    @POST("user/check_contest_quiz_started")
    Call<ResponseQuizStart> checkIfQuizStartedContest(
            @Field("u_ref_id") String uRefId,
            @Field("quiz_ref_id") String quiz_ref_id
    );

    /**
     * Keyed by "flash_ref_id", and it returns its own response type instead of ResponseQuizStart.
     */
    @FormUrlEncoded
    @POST("user/check_flash_started")
    Call<ResponseFlashStarted> checkIfFlashStarted(
            @Field("u_ref_id") String uRefId,
            @Field("flash_ref_id") String flash_ref_id
    );

    /**
     * Shares ResponseBidStarted with checkIfBidStartedContest, so the result can be read the same
     * way for both.
     */
    @FormUrlEncoded
    @POST("user/check_bid_started")
    Call<ResponseBidStarted> checkIfBidStarted(
            @Field("u_ref_id") String uRefId,
            @Field("bid_ref_id") String bid_ref_id
    );

    @FormUrlEncoded
    @POST("user/check_contest_bid_started")
    Call<ResponseBidStarted> checkIfBidStartedContest(
            @Field("u_ref_id") String uRefId,
            @Field("bid_ref_id") String bid_ref_id
    );

    /**
     * "is_shown" and "IsPlaystore" travel as Strings. The server key "IsPlaystore" is capitalised
     * differently from the snake-case keys around it and must be kept exactly as written.
     */
    @FormUrlEncoded
    @POST("user/get_quiz")
    Call<QuizInfo> getQuizDetails(
            @Field("u_ref_id") String uRefId,
            @Field("is_shown") String is_shown,
            @Field("IsPlaystore") String isPlaystore
    );

    /**
     * The contest listing takes only the user reference, with none of the flags that
     * getQuizDetails sends.
     */
    @FormUrlEncoded
    @POST("user/get_contest_quiz")
    Call<ContestQuizResponse> getContestQuiz(
            @Field("u_ref_id") String uRefId
    );

    @FormUrlEncoded
    @POST("user/get_flash")
    Call<FlashInfo> getFlashDetails(
            @Field("u_ref_id") String uRefId
    );

    /**
     * Sends the same three keys as getQuizDetails, but returns BidInfo.
     */
    @FormUrlEncoded
    @POST("user/get_bid")
    Call<BidInfo> getBidDetails(
            @Field("u_ref_id") String uRefId,
            @Field("is_shown") String is_shown,
            @Field("IsPlaystore") String IsPlaystore
    );

    @FormUrlEncoded
    @POST("user/get_contest_bid")
    Call<ContestBidResponse> getContestBid(
            @Field("u_ref_id") String uRefId
    );

    /**
     * The Java names differ from the keys: userId goes out as "u_ref_id", quizId as "quiz_ref_id",
     * ansId as "ans_ref_id", qId as "q_ref_id" and catId as "category_id".
     */
    @FormUrlEncoded
    @POST("user/get_quiz_question")
    Call<ResponseQuestion> getQuizQuestion(
            @Field("u_ref_id") String userId,
            @Field("quiz_ref_id") String quizId,
            @Field("ans_ref_id") String ansId,
            @Field("q_ref_id") String qId,
            @Field("category_id") String catId
    );

    /**
     * Has the same five fields in the same order as getQuizQuestion, on the contest path.
     */
    @FormUrlEncoded
    @POST("user/get_contest_quiz_question")
    Call<ResponseQuestion> getQuizQuestionContest(
            @Field("u_ref_id") String userId,
            @Field("quiz_ref_id") String quizId,
            @Field("ans_ref_id") String ansId,
            @Field("q_ref_id") String qId,
            @Field("category_id") String catId
    );

    /**
     * The parameter named ansId is sent as "ans_data", and the time taken goes as a String. The
     * reply is a ResponseUserVO, not a plain base response.
     */
    @FormUrlEncoded
    @POST("user/ans_quiz_question")
    Call<ResponseUserVO> UpdateQuizQuestionLastAnswer(
            @Field("u_ref_id") String userId,
            @Field("time_taken") String timeTaken,
            @Field("ans_data") String ansId
    );

    /**
     * The contest form of UpdateQuizQuestionLastAnswer, with the same fields, on the contest path
     * as the other contest quiz calls.
     */
    @FormUrlEncoded
    @POST("user/ans_contest_quiz_question")
    Call<ResponseUserVO> UpdateQuizQuestionLastAnswerContest(
            @Field("u_ref_id") String userId,
            @Field("time_taken") String timeTaken,
            @Field("ans_data") String ansId
    );

    /**
     * The flash answer path ends in "question_answer", unlike the quiz form, but it sends the same
     * three keys.
     */
    @FormUrlEncoded
    @POST("user/ans_flash_question_answer")
    Call<ResponseUserVO> UpdateFlashQuestionLastAnswer(
            @Field("u_ref_id") String userId,
            @Field("time_taken") String timeTaken,
            @Field("ans_data") String ansId
    );

    /**
     * Unlike the quiz question call, this sends no "category_id". quesId goes out as "q_ref_id".
     */
    @FormUrlEncoded
    @POST("user/get_flash_question")
    Call<ResponseQuestion> getFlashQuestion(
            @Field("u_ref_id") String uRefId,
            @Field("flash_ref_id") String flash_ref_id,
            @Field("ans_ref_id") String ansId,
            @Field("q_ref_id") String quesId
    );

    @FormUrlEncoded
    @POST("user/notifications")
    Call<ResponseNotificationList> getNotifications(
            @Field("u_ref_id") String uRefId
    );

    /**
     * Flash winners reuse this same ResponseQuizWinners type, while bid winners have their own
     * type.
     */
    @FormUrlEncoded
    @POST("user/winners_of_quiz")
    Call<ResponseQuizWinners> getQuizWinners(
            @Field("u_ref_id") String uRefId,
            @Field("quiz_ref_id") String quiz_ref_id
    );

    /**
     * The coupon goes under "code" here, but the join calls send it under "coupon_code".
     */
    @FormUrlEncoded
    @POST("user/get_quiz_coupon")
    Call<ResponseCouponDiscount> getQuizCouponDiscount(
            @Field("u_ref_id") String uRefId,
            @Field("quiz_ref_id") String quiz_ref_id,
            @Field("code") String code
    );

    /**
     * The amount is a String, so any number formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("user/join_contest_quiz")
    Call<BaseResponseModel> joinContestQuiz(
            @Field("u_ref_id") String uRefId,
            @Field("quiz_ref_id") String quiz_ref_id,
            @Field("amount") String amount,
            @Field("coupon_code") String coupon_code
    );

    /**
     * Has the same four keys as joinContestQuiz, with "bid_ref_id" in place of "quiz_ref_id".
     */
    @FormUrlEncoded
    @POST("user/join_contest_bid")
    Call<BaseResponseModel> joinContestBid(
            @Field("u_ref_id") String uRefId,
            @Field("bid_ref_id") String bid_ref_id,
            @Field("amount") String amount,
            @Field("coupon_code") String coupon_code
    );

    /**
     * Parses into ResponseQuizWinners, the same type that getQuizWinners uses.
     */
    @FormUrlEncoded
    @POST("user/winners_of_flash")
    Call<ResponseQuizWinners> getFlashWinners(
            @Field("u_ref_id") String uRefId,
            @Field("flash_ref_id") String flash_ref_id
    );

    @FormUrlEncoded
    @POST("user/winners_of_bid")
    Call<ResponseBidWinners> getBidWinners(
            @Field("u_ref_id") String uRefId,
            @Field("bid_ref_id") String bid_ref_id
    );

    /**
     * The coupon is named only by the generic key "id".
     */
    @FormUrlEncoded
    @POST("user/redeem_coupon")
    Call<BaseResponseModel> redeemCoupon(
            @Field("u_ref_id") String uRefId,
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("user/vouchers_to_redeem")
    Call<ResponseGetVouchers> getAllVouchers(
            @Field("u_ref_id") String uRefId
    );

    /**
     * Sends the push token under "fcm" together with a "device_type" String.
     */
    @FormUrlEncoded
    @POST("user/update_fcm")
    Call<BaseResponseModel> updateFcm(
            @Field("u_ref_id") String uRefId,
            @Field("fcm") String fcm,
            @Field("device_type") String device_type
    );


    /**
     * The bid form of getQuizCouponDiscount, also sending the code under "code".
     */
    @FormUrlEncoded
    @POST("user/get_bid_coupon")
    Call<ResponseCouponDiscount> getBidCouponDiscount(
            @Field("u_ref_id") String uRefId,
            @Field("bid_ref_id") String bid_ref_id,
            @Field("code") String code
    );

    @FormUrlEncoded
    @POST("user/register_for_flash")
    Call<BaseResponseModel> registerForFlash(
            @Field("u_ref_id") String uRefId,
            @Field("flash_ref_id") String flash_ref_id
    );

    /**
     * The answer is sent as a single String under "ans".
     */
    @FormUrlEncoded
    @POST("user/store_flash_pole_ans")
    Call<BaseResponseModel> storeFlashQuestionPole(
            @Field("u_ref_id") String uRefId,
            @Field("flash_ref_id") String flash_ref_id,
            @Field("ans") String ans
    );

    @FormUrlEncoded
    @POST("user/get_survey_questions")
    Call<ResponseGetSurveyQuestion> getSurveyQuestions(
            @Field("u_ref_id") String uRefId
    );

    /**
     * Uses the same "ans_data" key as storeVendorSurvey. Only the path tells the two kinds of
     * answers apart.
     */
    @FormUrlEncoded
    @POST("user/store_survey_questions_ans")
    Call<BaseResponseModel> storeSurvey(
            @Field("u_ref_id") String uRefId,
            @Field("ans_data") String ansData
    );

    @FormUrlEncoded
    @POST("user/store_survey_vendor_ans")
    Call<BaseResponseModel> storeVendorSurvey(
            @Field("u_ref_id") String uRefId,
            @Field("ans_data") String ansData
    );


    /**
     * Voucher redemption takes "voucher_ref_id", while redeemCoupon takes "id".
     */
    @FormUrlEncoded
    @POST("user/redeem")
    Call<BaseResponseModel> redeemVoucher(
            @Field("u_ref_id") String uRefId,
            @Field("voucher_ref_id") String voucher_ref_id
    );

    @FormUrlEncoded
    @POST("user/get_ad")
    Call<ResponseGetAds> getAds(
            @Field("u_ref_id") String uRefId
    );

    /**
     * One endpoint serves several kinds of item, told apart by the "type" String sent with
     * "ref_id".
     */
    @FormUrlEncoded
    @POST("user/user_played_complete_video")
    Call<BaseResponseModel> updateCompleteVideoPlayed(
            @Field("u_ref_id") String uRefId,
            @Field("ref_id") String ref_id,
            @Field("type") String type
    );

    /**
     * The bid amount goes as a String under "bid_amount".
     */
    @FormUrlEncoded
    @POST("user/bidding")
    Call<ResponseBiddingAmount> submitBid(
            @Field("u_ref_id") String uRefId,
            @Field("bid_ref_id") String bid_ref_id,
            @Field("bid_amount") String bid_amount
    );

    /**
     * Has the same fields as submitBid, on the contest path.
     */
    @FormUrlEncoded
    @POST("user/bidding_contest")
    Call<ResponseBiddingAmount> submitBidContest(
            @Field("u_ref_id") String uRefId,
            @Field("bid_ref_id") String bid_ref_id,
            @Field("bid_amount") String bid_amount
    );

    /**
     * The rating goes as a String under "ratings", with the free-text feedback beside it.
     */
    @FormUrlEncoded
    @POST("user/store_rating_feedback")
    Call<BaseResponseModel> sendFeedback(
            @Field("u_ref_id") String uRefId,
            @Field("ratings") String ratings,
            @Field("feedback") String feedback
    );

    @FormUrlEncoded
    @POST("user/vendor_area")
    Call<ResponseVendorArea> getVendorList(
            @Field("u_ref_id") String uRefId,
            @Field("area") String area
    );

    /**
     * The vendor "id" comes first and the user reference second, the reverse of most methods here.
     */
    @FormUrlEncoded
    @POST("user/vendor")
    Call<ResponseVendorCoupons> getQRCoupons(
            @Field("id") String id,
            @Field("u_ref_id") String u_ref_id
    );

    /**
     * Sends only the vendor id and no user reference.
     */
    @FormUrlEncoded
    @POST("user/get_vendor_survey")
    Call<ResponseQRGetSurvey> getQRSurvey(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("user/get_coin_point_money")
    Call<ResponseCoinPointMoney> getPointCoinMoney(
            @Field("u_ref_id") String uRefId
    );

    /**
     * The requested amount and the target mobile go under "req_amt" and "req_mobile".
     */
    @FormUrlEncoded
    @POST("user/request_amount_to_paytm")
    Call<BaseResponseModel> requestPaytm(
            @Field("u_ref_id") String uRefId,
            @Field("req_amt") String req_amt,
            @Field("req_mobile") String req_mobile
    );

    /**
     * The parameter named money is sent as "amount", followed by the order and transaction ids
     * from the payment.
     */
    @FormUrlEncoded
    @POST("user/add_money")
    Call<ResponseUserVO> addMoney(
            @Field("u_ref_id") String uRefId,
            @Field("amount") String money,
            @Field("order_id") String order_id,
            @Field("txn_id") String txn_id
    );

    /**
     * The page comes before the limit here, while the winner list calls below take the limit
     * before the page.
     */
    @FormUrlEncoded
    @POST("user/wallet_history")
    Call<ResponseWalletHistory> getWalletHistory(
            @Field("u_ref_id") String uRefId,
            @Field("page") String page,
            @Field("limit") String limit
    );

    /**
     * Callers pass the type, limit and page in that order after the user reference.
     */
    @FormUrlEncoded
    @POST("user/winner_quizzes")
    Call<ResponseAllWinnersQuizes> getAllWinnersQuiz(
            @Field("u_ref_id") String uRefId,
            @Field("type") String type,
            @Field("limit") String limit,
            @Field("page") String page
    );

    /**
     * Has the same four fields and response type as getAllWinnersQuiz, on the contest path.
     */
    @FormUrlEncoded
    @POST("user/winner_contest_quizzes")
    Call<ResponseAllWinnersQuizes> getAllWinnersQuizContest(
            @Field("u_ref_id") String uRefId,
            @Field("type") String type,
            @Field("limit") String limit,
            @Field("page") String page
    );

    /**
     * Has the same paging fields as the other winner lists, but parses into
     * ResponseAllWinnersFlashes.
     */
    @FormUrlEncoded
    @POST("user/winner_flashes")
    Call<ResponseAllWinnersFlashes> getAllWinnersFlash(
            @Field("u_ref_id") String uRefId,
            @Field("type") String type,
            @Field("limit") String limit,
            @Field("page") String page
    );

    /**
     * The bid list and its contest form below both parse into ResponseAllWinnersBids.
     */
    @FormUrlEncoded
    @POST("user/winner_bids")
    Call<ResponseAllWinnersBids> getAllWinnersBid(
            @Field("u_ref_id") String uRefId,
            @Field("type") String type,
            @Field("limit") String limit,
            @Field("page") String page
    );

    @FormUrlEncoded
    @POST("user/winner_contest_bids")
    Call<ResponseAllWinnersBids> getAllWinnersBidContest(
            @Field("u_ref_id") String uRefId,
            @Field("type") String type,
            @Field("limit") String limit,
            @Field("page") String page
    );

    @POST
    @FormUrlEncoded
    Call<ResponseChecksum> generateChecksum(@Url String url,
                                            @Field("MID") String MID,
                                            @Field("ORDER_ID") String ORDER_ID,
                                            @Field("CUST_ID") String CUST_ID,
                                            @Field("INDUSTRY_TYPE_ID") String INDUSTRY_TYPE_ID,
                                            @Field("CHANNEL_ID") String CHANNEL_ID,
                                            @Field("TXN_AMOUNT") String TXN_AMOUNT,
                                            @Field("WEBSITE") String WEBSITE,
                                            @Field("CALLBACK_URL") String CALLBACK_URL);



    @Multipart
    @POST("user/update_profile_image")
    Call<BaseResponseModel> uploadProfilePicro(
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part data
    );

    /**
     * This call's keys are camel case, "orderId" and "orderAmount", unlike the snake-case keys
     * elsewhere.
     */
    @FormUrlEncoded
    @POST("user/generate_token_cashfree")
    Call<ResonseTokenCashFree> generateTokenCashFree(
            @Field("orderId") String orderId,
            @Field("orderAmount") String orderAmount,
            @Field("u_ref_id") String uRefId
    );


    /**
     * The Java name differs from the "createCashgram" path. It takes six String arguments in the
     * order amount, name, user reference, email, phone, password, and none of them is checked for
     * order at compile time.
     */
    @FormUrlEncoded
    @POST("user/createCashgram")
    Call<ResponseCashgramCreate> withdrawAmount(
            @Field("amount") String amount,
            @Field("name") String name,
            @Field("u_ref_id") String uRefId,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("password") String password
    );
}
