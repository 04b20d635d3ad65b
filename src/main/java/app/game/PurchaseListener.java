/*
 * Receives billing client callbacks for its manager. A finished setup starts the product-details
 * query only while the manager has a query pending, whatever the setup result was; a disconnect
 * does nothing.
 */
package app.game;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PurchaseListener implements BillingClientStateListener, PurchasesResponseListener {
   public final BillingManager manager;

   public PurchaseListener(BillingManager manager) {
      this.manager = manager;
   }

   @Override
   public void onBillingServiceDisconnected() {
   }

   @Override
   public void onBillingSetupFinished(BillingResult billingResult) {
      if (this.manager.queryPending) {
         this.manager.queryProductDetails();
      }
   }

   @Override
   public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
      // Response code 0 is the billing library's OK; each returned purchase is handed on with
      // result code 2, and a failed or null result is ignored.
      if (billingResult.getResponseCode() == 0 && purchases != null) {
         for (Purchase purchase : purchases) {
            this.manager.processPurchase(2, purchase);
         }
      }

   }
}
