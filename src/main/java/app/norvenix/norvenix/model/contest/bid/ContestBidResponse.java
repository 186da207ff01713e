package app.norvenix.norvenix.model.contest.bid;

import app.norvenix.norvenix.model.BidInfo;

/**
 * Gson envelope for the contest bid list; it has exactly the members of BidInfo.
 */
public class ContestBidResponse extends BidInfo {
}
