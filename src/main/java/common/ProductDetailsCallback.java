package common;

import app.game.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.pellerio.sol5spdr2.GS60_Android_Application;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the answer to one batch of BillingManager.queryProductDetails. Every batch adds its
 * products to the shared result map and to the manager's productDetailsMap (read by the purchase
 * flow). The callback of the last batch publishes the map as productDetailsCache, which the
 * price lookups read, and ends the query.
 */
public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    public final BillingManager manager;
    public final HashMap<String, ProductDetails> results;
    public final boolean lastBatch;

    public ProductDetailsCallback(BillingManager manager, HashMap<String, ProductDetails> results, boolean lastBatch) {
        this.manager = manager;
        this.results = results;
        this.lastBatch = lastBatch;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Billing answers on its own thread while the game thread reads the maps, so both are
        // changed under the manager's monitor.
        synchronized (this.manager) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                for (ProductDetails details : productDetailsList) {
                    this.results.put(details.getProductId(), details);
                    this.manager.productDetailsMap.put(details.getProductId(), details);
                }
            } else {
                GS60_Android_Application.logError("GS60_Billing: queryProductDetailsAsync failed [" + billingResult.getResponseCode() + "]");
            }
            // A failed batch leaves its products out; the prices of the others are still published.
            if (this.lastBatch) {
                this.manager.productDetailsCache = this.results;
                this.manager.queryInProgress = false;
            }
        }
    }
}
