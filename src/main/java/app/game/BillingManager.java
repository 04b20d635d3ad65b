/*
 * Connects the game to the Play Billing client, sells one-time products and applies what was
 * bought. connect restores saved nonces, builds the client with pending one-time purchases enabled
 * and starts the connection. queryProductDetails asks for details in batches, and a callback fills
 * the detail maps. launchPurchaseFlow opens the billing screen, or falls back to grantPurchase(3,
 * ...) when it cannot. onPurchasesUpdated records each purchase and starts a verifier thread for
 * it. processPurchase acknowledges the remove-ads entitlement and consumes the other products.
 * grantPurchase gives the reward and sends analytics and Adjust revenue events.
 */
package app.game;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import ads.runner.MixedEventHandler;
import app.player.GeneralUtil;
import common.ProductDetailsCallback;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public final class BillingManager implements PurchasesUpdatedListener {
  public BillingClient billingClient;
  public iap.NonceStore nonceStore;
  /**
   * Latest Purchase for each product, keyed by the purchase's first product id.
   */
  public HashMap purchasesByProduct;
  public ArrayList productIds;
  /**
   * launchPurchaseFlow reads productDetailsMap, while the price getters and grantPurchase read
   * productDetailsCache; both are filled outside this class.
   */
  public HashMap productDetailsMap;
  public HashMap productDetailsCache;
  /**
   * queryPending is set by connect and cleared when a query starts; queryInProgress is true while
   * a query with at least one product is under way.
   */
  public boolean billingReady;
  public boolean queryInProgress;
  public boolean queryPending;

  /**
   * Only types 1 and 2 grant anything; type 3 only clears the store's busy flag and hasAds, and
   * that is how failed or aborted flows release the store screen.
   */
  public final void grantPurchase(int purchaseType, String productId, String orderId) {
    GS60_Android_Main.game.storeScreen.busy = false;
    int cardIndex = -1;
    // Finds the first asset in card state 3 whose transaction id matches productId ignoring case;
    // cardIndex stays -1 when none matches or productId is null.
    for (int i = 0; i < GS60_Android_Main.game.assetCount; i++) {
      if (GS60_Android_Main.game.cardState[i] == 3 && productId != null && GS60_Android_Main.game.microtransactionIds[i] != null
              && productId.equalsIgnoreCase(GS60_Android_Main.game.microtransactionIds[i])) {
        cardIndex = i;
        break;
      }
    }
    // Cleared for every type, undoing the true that launchPurchaseFlow sets before the billing
    // screen opens.
    GS60_Android_Main.game.hasAds = false;
    if (purchaseType == 1 || purchaseType == 2) {
      if (productId != null && "com.pellerio.sol5spdr2.removeads".equalsIgnoreCase(productId)) {
        GS60_Android_Main.game.recordValueAndRefresh(7, 1);
        GS60_Android_Main.setAnalyticsFlag("is_no_ads", true);
        GS60_Android_Main.setAnalyticsFlag("is_payer", true);
        if (GS60_Android_Main.instance.remoteFetchState != 1) {
          GS60_Android_Main.instance.fetchRemoteConfig();
        }

        GS60_Android_Main.game.updatePlayTimer();
        // Type 2 comes from processPurchase and only unlocks the feature, so replayMode, the
        // payment event and the Adjust revenue are sent only for type 1.
        if (purchaseType == 1) {
          GS60_Android_Main.game.replayMode = true;
        }

        if (purchaseType == 1) {
          StringBuffer buffer = new StringBuffer(1024);
          String itemName = buffer.append("com.pellerio.sol5spdr2.removeads").toString();
          buffer = new StringBuffer(1024);
          String itemValue = buffer.append("{\"no_ads\":1}").toString();

          String price = GS60_Android_Main.game.billing.getPriceAmountString("com.pellerio.sol5spdr2.removeads");
          String currencyCode = GS60_Android_Main.game.billing.getCurrencyCode("com.pellerio.sol5spdr2.removeads");
          ProductDetails productDetails;
          String currencySymbol;
          if (GS60_Android_Main.game.billing.productDetailsCache != null) {
            productDetails = (ProductDetails) GS60_Android_Main.game.billing.productDetailsCache.get("com.pellerio.sol5spdr2.removeads");
            if (productDetails != null) {
              // Currency.getInstance throws for a code that is not a valid ISO 4217 code, so the
              // symbol relies on the store returning one.
              Currency currency = Currency.getInstance(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
              currencySymbol = currency.getSymbol();
            } else {
              currencySymbol = null;
            }
          } else {
            currencySymbol = null;
          }
          String localPrice = GS60_Android_Main.game.billing.getLocalPriceAmount("com.pellerio.sol5spdr2.removeads");
          MixedEventHandler handler = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "payment:complete", "feature", "store");
          handler.putString("reason", "by_user");
          handler.putString("reward", itemValue);
          handler.putString("price", price);
          handler.putString("currency", currencyCode);
          handler.putString("sale_mechanic", "no_ads");
          handler.putString("sku", itemName);
          handler.putString("transaction_id", orderId);
          handler.putString("local_currency_code", currencyCode);
          handler.putString("local_currency_symbol", currencySymbol);
          handler.putString("local_revenue_gross", localPrice);
          handler.putString("local_country", GS60_Android_Main.game.settings.variables.getString("user_country_code"));
          handler.flushEvents();
          double dAmount = 0.0;
          if (GS60_Android_Main.game.billing.productDetailsCache != null) {
            productDetails = (ProductDetails) GS60_Android_Main.game.billing.productDetailsCache.get("com.pellerio.sol5spdr2.removeads");
            if (productDetails != null) {
              // Micros become units by dividing by 1,000,000, for example 1990000 gives 1.99; the
              // value stays 0.0 when no cached details exist.
              dAmount = (double) productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / (double) (1000000);
            }
          }

          AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
          adjustEvent.setRevenue(dAmount, currencyCode);
          adjustEvent.setDeduplicationId(orderId);
          adjustEvent.addCallbackParameter("transaction_id", orderId);
          Adjust.trackEvent(adjustEvent);
        }
      } else if (productId != null && (27 >= productId.length()
              // ids no longer than the prefix match when they are part of it
              ? "com.pellerio.sol5spdr2.coin_".contains(productId)
              : productId.contains("com.pellerio.sol5spdr2.coin_"))) {
        GS60_Android_Main.game.recordValueAndRefresh(52, 1);
        GS60_Android_Main.setAnalyticsFlag("is_payer", true);
        if (GS60_Android_Main.instance.remoteFetchState != 1) {
          GS60_Android_Main.instance.fetchRemoteConfig();
        }

        // Index 28 is the length of the coin prefix, so the amount is read from the characters
        // that follow it.
        int coinAmount = ActionRouter.parseIntAt(28, productId);
        GS60_Android_Main.game.lastTouchTime = (int) SystemClock.uptimeMillis();
        GS60_Android_Main.game.animationStep = coinAmount;
        // Set together with lastTouchTime and animationStep, which hold the purchase time and the
        // coin count for the game.
        GS60_Android_Main.game.rowCount = 2000;
        StringBuffer buffer = new StringBuffer(1024);
        String itemName = buffer.append(productId).toString();

        GS60_Android_Main.game.assetLoader.addValue(0, coinAmount);
        buffer = new StringBuffer(1024);
        String itemValue = buffer.append("{\"coins\":").append(coinAmount).append("}").toString();

        // A reward event is sent only when a non-zero amount was read from the id; the payment
        // event below is sent either way.
        if (coinAmount != 0) {
          MixedEventHandler handler = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "reward:collected", "feature", "store");
          handler.putTimestamp(0L, "is_for_ads");
          GeneralUtil.putTwoAndApply(handler, "reward_reason", itemName, "reward", itemValue);
        }

        String price = GS60_Android_Main.game.billing.getPriceAmountString(productId);
        String currencyCode = GS60_Android_Main.game.billing.getCurrencyCode(productId);
        ProductDetails productDetails;
        String currencySymbol;
        if (GS60_Android_Main.game.billing.productDetailsCache != null) {
          productDetails = (ProductDetails) GS60_Android_Main.game.billing.productDetailsCache.get(productId);
          if (productDetails != null) {
            Currency currency = Currency.getInstance(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
            currencySymbol = currency.getSymbol();
          } else {
            currencySymbol = null;
          }
        } else {
          currencySymbol = null;
        }

        String localPrice = GS60_Android_Main.game.billing.getLocalPriceAmount(productId);
        // The two branches differ only in reason: not_enough_coins when the canvas flags a coin
        // shortfall, otherwise by_user.
        if (GS60_Android_Main.game.defaultCanvas.notEnoughCoins) {
          MixedEventHandler handler = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "payment:complete", "feature", "store");
          handler.putString("reason", "not_enough_coins");
          handler.putString("reward", itemValue);
          handler.putString("price", price);
          handler.putString("currency", currencyCode);
          handler.putString("sale_mechanic", "coins");
          handler.putString("sku", itemName);
          handler.putString("transaction_id", orderId);
          handler.putString("local_currency_code", currencyCode);
          handler.putString("local_currency_symbol", currencySymbol);
          handler.putString("local_revenue_gross", localPrice);
          handler.putString("local_country", GS60_Android_Main.game.settings.variables.getString("user_country_code"));
          handler.flushEvents();
        } else {
          MixedEventHandler handler = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "payment:complete", "feature", "store");
          handler.putString("reason", "by_user");
          handler.putString("reward", itemValue);
          handler.putString("price", price);
          handler.putString("currency", currencyCode);
          handler.putString("sale_mechanic", "coins");
          handler.putString("sku", itemName);
          handler.putString("transaction_id", orderId);
          handler.putString("local_currency_code", currencyCode);
          handler.putString("local_currency_symbol", currencySymbol);
          handler.putString("local_revenue_gross", localPrice);
          handler.putString("local_country", GS60_Android_Main.game.settings.variables.getString("user_country_code"));
          handler.flushEvents();
        }

        double dAmount = 0.0;
        if (GS60_Android_Main.game.billing.productDetailsCache != null) {
          productDetails = (ProductDetails) GS60_Android_Main.game.billing.productDetailsCache.get(productId);
          if (productDetails != null) {
            dAmount = (double) productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / (double) (1000000);
          }
        }

        AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        adjustEvent.setRevenue(dAmount, currencyCode);
        adjustEvent.setDeduplicationId(orderId);
        adjustEvent.addCallbackParameter("transaction_id", orderId);
        Adjust.trackEvent(adjustEvent);
      } else if (productId != null && (25 >= productId.length()
              ? "com.pellerio.sol5spdr2.rs_".contains(productId)
              : productId.contains("com.pellerio.sol5spdr2.rs_"))) {
        // Index 26 is the length of this prefix, so the number after it selects the item that is
        // flagged as owned.
        int animType = ActionRouter.parseIntAt(26, productId);
        GS60_Android_Main.game.setFlag(animType);
        int slot = GS60_Android_Main.game.findPointerSlot(animType);
        GS60_Android_Main.game.queueAssetDownloads(slot);
        // A bundle's parts are owned with it, as after a coin purchase in the store.
        for (int j = 0; slot >= 0 && GS60_Android_Main.game.cardSlots[slot] != null && j < GS60_Android_Main.game.cardSlots[slot].length; j++) {
          if (GS60_Android_Main.game.cardSlots[slot][j] >= 0) {
            GS60_Android_Main.game.setFlag(GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[slot][j]]);
            GS60_Android_Main.game.queueAssetDownloads(GS60_Android_Main.game.cardSlots[slot][j]);
          }
        }
        GS60_Android_Main.instance.logFacebookEvent("IAP_Purchase_Other", null);
      }

      if (purchaseType == 1 && cardIndex != -1) {
        GS60_Android_Main.game.chipCount++;
        int itemId = GS60_Android_Main.game.itemIds[cardIndex];
      }

      // Marks the state for saving and refreshes after any grant of type 1 or 2, even when no
      // prefix matched.
      GS60_Android_Main.game.needsSave = true;
      GS60_Android_Main.game.extraParams.refresh(1);
    }
  }

  /**
   * nonceStore must already be set before this call, because only its nonces set is replaced here.
   */
  public final void connect() {
    Context context = GS60_Android_Main.instance;
    // Mode 0 is private app storage, and the nonces are saved as one comma-separated string under
    // iap_nonces.
    String savedNonces = context.getSharedPreferences("billing_prefs", 0).getString("iap_nonces", null);
    nonceStore.nonces = new HashSet<>();
    if (savedNonces != null) {
      for (String nonce : TextUtils.split(savedNonces, ",")) {
        nonceStore.nonces.add(nonce);
      }
    }
    BillingClient.Builder builder = BillingClient.newBuilder(GS60_Android_Application.appContext);
    builder.enablePendingPurchases(
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
    );
    builder.setListener(this);
    this.billingClient = builder.build();
    // The products the game sells are asked for once the connection is set up (PurchaseListener).
    purchasesByProduct = new HashMap();
    productIds = GS60_Android_Main.game.productIdList();
    // Marks a product query as owed, so isQueryBusy reports true from here until the query runs.
    queryPending = true;
    this.billingClient.startConnection(new PurchaseListener(this));
  }

  public final void processPurchase(int purchaseType, Purchase purchase) {
    // Only the first product of a purchase is read, and only the purchased state (1) is handled,
    // so pending purchases are left for a later update.
    String productId = (String) purchase.getProducts().get(0);
    if (purchase.getPurchaseState() == 1) {
      // STATE_PURCHASED
      String orderId = purchase.getOrderId();
      if (productId != null && "com.pellerio.sol5spdr2.removeads".equalsIgnoreCase(productId)) {
        // Type 2 unlocks the feature at once; acknowledging happens either way, and it is skipped
        // when the store already shows it as acknowledged.
        if (purchaseType == 2) {
          grantPurchase(purchaseType, productId, orderId);
        }

        if (!purchase.isAcknowledged()) {
          AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
                  .setPurchaseToken(purchase.getPurchaseToken()).build();
          AcknowledgePurchaseResponseListener ackListener = new PurchaseResponseHandler(this, purchaseType, productId, orderId);
          billingClient.acknowledgePurchase(ackParams, ackListener);
        }
      } else if (!purchase.isAcknowledged()) {
        // Products other than remove-ads are consumed rather than acknowledged, which lets the
        // same product be bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeListener = new PurchaseResponseHandler(this, purchaseType, productId, orderId);
        billingClient.consumeAsync(consumeParams, consumeListener);
      }
    }
  }

  public final void launchPurchaseFlow(String productId) {
    // While the game is running the description is shown and no purchase starts.
    if (GS60_Android_Main.game.running) {
      GS60_Android_Main.game.showMessage(GS60_Android_Main.game.description);
    } else {
      GS60_Android_Main.game.runningTime = 8192;
      GS60_Android_Main.game.scrollX = 8192;
      GS60_Android_Main.game.scrollY = 8192;
      GS60_Android_Main.game.scrollState = 8192;
      GS60_Android_Main.game.hasAds = true;
      // When the client is missing, the product has no details, or building or launching the flow
      // throws, control reaches grantPurchase(3, ...), which only releases the store.
      if (billingClient != null) {
        try {
          ProductDetails productDetails = (ProductDetails) productDetailsMap.get(productId);
          if (productDetails != null) {
            ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().
                    setProductDetailsParamsList(productDetailsParamsList).build();
            billingClient.launchBillingFlow(GS60_Android_Main.instance, flowParams);
            return;
          }
        } catch (Exception ignored) {
        }
      }

      grantPurchase(3, productId, "");
    }
  }

  public final String getCurrencyCode(String productId) {
    if (this.productDetailsCache != null) {
      ProductDetails productDetails = (ProductDetails) productDetailsCache.get(productId);
      if (productDetails != null) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        return offerDetails.getPriceCurrencyCode();
      }
    }
    return null;
  }

  public final String getLocalPriceAmount(String productId) {
    if (this.productDetailsCache != null) {
      ProductDetails productDetails = (ProductDetails) productDetailsCache.get(productId);
      if (productDetails != null) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        long priceAmountMicros = offerDetails.getPriceAmountMicros();
        return String.format("%d.%02d", priceAmountMicros / 1000000L, priceAmountMicros / 10000L % 100L);
      }
    }
    return null;
  }

  public final String getFormattedPrice2(String productId) {
    if (this.productDetailsCache != null) {
      ProductDetails productDetails = (ProductDetails) productDetailsCache.get(productId);
      if (productDetails != null) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        return offerDetails.getFormattedPrice();
      }
    }
    return null;
  }

  public final String getPriceAmountString(String productId) {
    if (this.productDetailsCache != null) {
      ProductDetails productDetails = (ProductDetails) productDetailsCache.get(productId);
      if (productDetails != null) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        long priceAmountMicros = offerDetails.getPriceAmountMicros();
        return String.format("%d.%02d", priceAmountMicros / 1000000L, priceAmountMicros / 10000L % 100L);
      }
    }
    return null;
  }

  public final void queryProductDetails() {
    // With no product ids, no request is made and queryInProgress stays false, though queryPending
    // is still cleared.
    queryInProgress = productIds.size() > 0;
    queryPending = false;
    HashMap<String, ProductDetails> resultMap = new HashMap();
    // The details map is replaced before the requests go out, so launchPurchaseFlow sees no
    // products until the callbacks fill it again.
    productDetailsMap = new HashMap();
    int index = 0;

    while (productIds.size() > index) {
      // Build up to 999 products per API call
      ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList();
      for (int i = 0; i < 999 && index < productIds.size(); ++i) {
        String productId = (String) productIds.get(index);
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                .setProductType("inapp").build());
        ++index;
      }

      // Example: 2500 ids give batches of 999, 999 and 502, and only the third callback gets
      // isLastBatch true; all batches share one resultMap.
      boolean isLastBatch = index >= productIds.size();
      QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
              .setProductList(productList).build();
      ProductDetailsResponseListener listener = new ProductDetailsCallback(this, resultMap, isLastBatch);
      billingClient.queryProductDetailsAsync(queryParams, listener);
    }
  }

  public final boolean isQueryBusy() {
    return queryInProgress || queryPending;
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
      for (Purchase purchase : purchases) {
        String originalJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        JSONObject jsonObject = null;

        try {
          // A purchase whose JSON fails to parse still goes to the verifier, with a null object.
          jsonObject = new JSONObject(purchase.getOriginalJson());
        } catch (Exception ignored) {
        }

        String productId = (String) purchase.getProducts().get(0);
        purchasesByProduct.put(productId, purchase);

        // Each purchase gets its own verifier thread, so several purchases in one update are
        // checked at the same time.
        Thread thread = new PurchaseVerifier(this, signature, originalJson, jsonObject, productId);
        thread.setName("GS60_performServerSideValidation");
        thread.start();
      }
    } else if (billingResult.getResponseCode() == 1) {
      Toast.makeText(GS60_Android_Main.instance, "Purchase canceled", Toast.LENGTH_SHORT).show();
    } else {
      // Any other failure goes through the type 3 path, which grants nothing and only clears the
      // store busy flag and hasAds.
      grantPurchase(3, "bogus_item_id", "");
    }
  }
}
