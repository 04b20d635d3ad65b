/*
 * Forwards the outcome of both the consume and the acknowledge callbacks of the billing library to
 * BillingManager.grantPurchase: the stored purchase code, product id and token when the response
 * code is OK, and code 3 with the stored product id and an empty token for any other response
 * code.
 */
package app.game;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Reports the result of consuming or acknowledging a purchase to the
 * {@link BillingManager}: the purchase code, product id and token on success,
 * code 3 with an empty token otherwise.
 */
public final class PurchaseResponseHandler implements ConsumeResponseListener,
        AcknowledgePurchaseResponseListener
{
    /**
     * Each callback delivered to this listener results in exactly one grantPurchase call on this
     * manager.
     */
    public final BillingManager callback;

    public final int purchaseCode;
    public final String productId;
    public final String token;

    public PurchaseResponseHandler(BillingManager callback, int purchaseCode, String productId, String token) {
        this.callback = callback;
        this.purchaseCode = purchaseCode;
        this.productId = productId;
        this.token = token;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        // The purchaseToken argument is not used; the token captured at construction is the one
        // reported on success.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            callback.grantPurchase(this.purchaseCode, this.productId, this.token);
        } else {
            callback.grantPurchase(3, this.productId, "");
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            callback.grantPurchase(this.purchaseCode, this.productId, this.token);
        } else {
            callback.grantPurchase(3, this.productId, "");
        }
    }
}
