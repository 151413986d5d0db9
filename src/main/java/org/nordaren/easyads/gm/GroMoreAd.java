package org.nordaren.easyads.gm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.nordaren.easyads.bean.BiddingAdn;
import org.nordaren.easyads.option.AdOption;

/**
 * One GroMore ad request as the custom-ADN loaders see it: the bids of its networks and the
 * winner GroMore picked.
 */
public class GroMoreAd {
    private final AdOption<?> option;
    private final List<BiddingAdn> biddings = new CopyOnWriteArrayList<>();
    private volatile BiddingAdn winner;

    public GroMoreAd(AdOption<?> option) {
        this.option = option;
    }

    public AdOption<?> getOption() {
        return option;
    }

    public boolean muted() {
        return option != null && option.getMuted();
    }

    public void addBidding(BiddingAdn bidding) {
        biddings.add(bidding);
    }

    /** The bids, highest price first. */
    public List<BiddingAdn> getSortedBiddingAdn() {
        List<BiddingAdn> list = new ArrayList<>(biddings);
        Collections.sort(list, (a, b) -> Double.compare(b.getEcpm(), a.getEcpm()));
        return list;
    }

    public BiddingAdn getWinner() {
        return winner;
    }

    public void setWinner(String codeId, String adnName, double price) {
        winner = new BiddingAdn(adnName, codeId, price);
    }
}
