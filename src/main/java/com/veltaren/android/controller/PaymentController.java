/*
 * Consumes a store purchase through BillingStore, turning a false result into an
 * IllegalStateException that names the product.
 */
package com.veltaren.android.controller;

import store.BillingStore;

public class PaymentController {

    /** Consumes a purchase; throws when the store holds no such purchase. */
    public void consume(String receipt, String productId) {
        if (!BillingStore.consume(receipt, productId)) {
            throw new IllegalStateException("The store holds no purchase of " + productId + " to consume");
        }
    }
}
