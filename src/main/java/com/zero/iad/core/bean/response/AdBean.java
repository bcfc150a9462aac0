/*
 * Read-only view of the parsed answer. Walking seatbid in order, and each seat's bid list in
 * order, gives the ads in the order they are to be tried, with seat telling which source serves
 * them.
 */
package com.zero.iad.core.bean.response;

import com.zero.iad.core.bean.AdItem;

import java.util.List;

/**
 * The ad server's answer as TopicEncoder reads it: one seatbid per run of bids from the same seat
 * ("self", "admob" or "facebook"), in the order the ads are to be tried.
 */
public class AdBean {
    private String id;
    private List<SeatBid> seatbid;

    public List<SeatBid> getSeatbid() {
        return seatbid;
    }

    public static class SeatBid {
        private String seat;
        private List<AdItem> bid;

        public String getSeat() {
            return seat;
        }

        public List<AdItem> getBid() {
            return bid;
        }
    }
}
