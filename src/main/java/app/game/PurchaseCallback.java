/*
 * Runs on the UI thread after a verification attempt and hands the result code for the verifier's
 * product to the billing manager. With useOrderId set it calls grantPurchase with the stored
 * purchase's order id; otherwise it calls processPurchase with the stored purchase.
 */
package app.game;

import com.android.billingclient.api.Purchase;

public final class PurchaseCallback implements Runnable {
   public final PurchaseVerifier verifier;
   public final int resultCode;
   public final boolean useOrderId;

   public PurchaseCallback(PurchaseVerifier verifier, int resultCode, boolean useOrderId) {
      this.verifier = verifier;
      this.resultCode = resultCode;
      this.useOrderId = useOrderId;
   }

   @Override
   public final void run() {
      if (!this.useOrderId) {
         Purchase pur = (Purchase)this.verifier.owner.purchasesByProduct.get(this.verifier.productKey);
         this.verifier.owner.processPurchase(this.resultCode, pur);
      } else {
         this.verifier.owner.grantPurchase(this.resultCode, this.verifier.productKey, ((Purchase)this.verifier.owner.purchasesByProduct.get(this.verifier.productKey)).getOrderId());
      }

   }
}
