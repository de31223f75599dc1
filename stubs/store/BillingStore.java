package store;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing, which can't be had here. It answers unpaid: it holds no
 * purchase unless a test's own call records one.
 */
public class BillingStore {

    private static final Set<String> purchases = new HashSet<String>();

    /** For tests only. */
    public static synchronized void recordPurchase(String receipt, String productId) {
        purchases.add(receipt + "/" + productId);
    }

    /** Consumes the purchase; false when the store holds none. */
    public static synchronized boolean consume(String receipt, String productId) {
        return purchases.remove(receipt + "/" + productId);
    }
}
