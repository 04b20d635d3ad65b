/*
 * Tests the in-game store under Robolectric by starting a ProgramHost at 1080 by 1920, running
 * frames and tapping button regions by id, then reading the coin balance (assetLoader value 0),
 * owned flags, applied items and the billing object. BillingClient.paidStore is a static hook that
 * decides how a paid purchase flow ends: a null return refuses it, and a Purchase carries it on to
 * validation. Each new ProgramHost is followed by a fresh read of GS60_Android_Main.game, which is
 * how the restart checks see saved state.
 */
package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.GameState;
import app.game.TiledTexture;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /** Product ids the stand-in store was asked to sell. */
    private final List<String> flows = new ArrayList<>();

    /**
     * paidStore is static, so without this reset a hook set by one test would answer the purchase
     * flows of the next.
     */
    @After
    public void unpaid() {
        BillingClient.paidStore = null;
    }

    /** Starts the program and opens the store from the main menu (17103). */
    private static ProgramHost openStore() {
        ProgramHost host = new ProgramHost(1080, 1920);
        // One frame shows the splash and ten more reach the main menu; 1096 closes the terms
        // notice before the store button can be tapped.
        host.frames(11);
        host.tapButton(1096);
        host.tapButton(17103);
        return host;
    }

    /** The store asks the stand-in store to sell and records what; refused (unpaid). */
    private void recordFlows() {
        // Returning null refuses every flow, so flows ends up with the product ids in the order
        // the store asked for them.
        BillingClient.paidStore = id -> {
            flows.add(id);
            return null;
        };
    }

    /**
     * Clearing the bound-texture record first limits the check to this one frame; the result is
     * true only if the image is loaded and its first tile was bound, and false for a null image.
     */
    private static boolean drawn(ProgramHost host, TiledTexture t) {
        host.gl.boundTextures.clear();
        host.frames(1);
        return t != null && t.loaded && host.gl.boundTextures.contains(t.tiles[0].textureId);
    }

    @Test
    public void itemsBoughtWithCoinsAreAppliedDrawnAndKeptAfterARestart() {
        ProgramHost host = openStore();
        GameState game = GS60_Android_Main.game;
        // Worked balance: 1500 - 500 (Blue Table) - 300 (Gold Back) - 400 (Large Faces) = 300,
        // which is checked below.
        game.assetLoader.addValue(0, 1500);
        // Tables (1026): Blue Table, catalog slot 3, costs 500; backs (1028): Gold Back, slot 9,
        // 300; fronts (1027): Large Faces, slot 6, 400. A purchase applies the item.
        host.tapButton(1026);
        host.tapButton(30003);
        host.tapButton(1028);
        host.tapButton(30009);
        host.tapButton(1027);
        host.tapButton(30006);
        assertEquals(300, game.assetLoader.getValue(0));
        assertEquals(4002, game.appliedBg);
        assertEquals(5002, game.appliedCardBack);
        assertEquals(6002, game.activeSlot);
        // After 19000 leaves the store, the next taps lead to a screen that draws the board, back
        // and face images applied above.
        host.tapButton(19000);
        host.tapButton(17101);
        host.tapButton(17501);
        host.frames(30);
        assertTrue(drawn(host, game.boardImage));
        assertTrue(drawn(host, game.cardBackImage));
        assertTrue(drawn(host, game.cardFrontImage));

        // A second host reads the saved state, so the coins, the three owned ids and the store's
        // seen version must have been saved by the first run.
        host = new ProgramHost(1080, 1920);
        host.frames(11);
        game = GS60_Android_Main.game;
        assertEquals(300, game.assetLoader.getValue(0));
        assertTrue(game.hasBitFlag(4002) && game.hasBitFlag(5002) && game.hasBitFlag(6002));
        // The store was seen: no "new" badge on the main menu's store button.
        assertEquals(game.storeVersion, game.seenStoreVersion);
        // The terms notice again, then Resume (17100) brings the game back.
        host.tapButton(1096);
        host.tapButton(17100);
        host.frames(30);
        assertTrue(drawn(host, game.boardImage));
        assertTrue(drawn(host, game.cardBackImage));
        assertTrue(drawn(host, game.cardFrontImage));
    }

    @Test
    public void theNotEnoughCoinsPopupShowsTheTappedItemAfterAnItemWasApplied() {
        ProgramHost host = openStore();
        GameState game = GS60_Android_Main.game;
        // Applying the owned Green Table (slot 2) sets the game's dealNumber to -1.
        host.tapButton(1026);
        host.tapButton(40002);
        // With no coins added, the balance is 0, so the 500-coin Blue Table cannot be bought and
        // the popup opens.
        assertEquals(-1, game.dealNumber);
        // On the next visit Blue Table (slot 3) costs 500 of the 0 coins: the popup for it, then
        // its coin shop.
        host.tapButton(19000);
        host.tapButton(17103);
        host.tapButton(1026);
        host.tapButton(30003);
        // handX holds the tapped catalog slot, so the popup must name slot 3 and not the Green
        // Table applied earlier.
        assertEquals(3, game.storeScreen.handX);
        host.tapButton(19005);
        assertSame(game.defaultCanvas, game.currentScreen);
        assertTrue(game.defaultCanvas.notEnoughCoins);
    }

    @Test
    public void aCoinPackGrantsTheNumberAfterItsPrefix() {
        new ProgramHost(1080, 1920).frames(11);
        GameState game = GS60_Android_Main.game;
        // State 1 grants the number after the coin_ prefix: 1200 here, and nothing for the next
        // id, which has no number after the prefix.
        game.billing.grantPurchase(1, "com.pellerio.sol5spdr2.coin_1200", "GPA.1");
        assertEquals(1200, game.assetLoader.getValue(0));
        game.billing.grantPurchase(1, "com.pellerio.sol5spdr2.coin_", "GPA.2");
        assertEquals(1200, game.assetLoader.getValue(0));
        // A refusal grants nothing.
        game.billing.grantPurchase(3, "com.pellerio.sol5spdr2.coin_500", "");
        assertEquals(1200, game.assetLoader.getValue(0));
    }

    @Test
    public void aPaidBundleIsOwnedWithItsParts() {
        new ProgramHost(1080, 1920).frames(11);
        GameState game = GS60_Android_Main.game;
        assertFalse(game.hasBitFlag(7001) || game.hasBitFlag(4002));
        // Granting the bundle must give ownership of its three items too, and each item's texture
        // slot must be loaded.
        game.billing.grantPurchase(1, "com.pellerio.sol5spdr2.rs_7001", "GPA.1");
        assertTrue(game.hasBitFlag(7001));
        for (int id : new int[] {4002, 5002, 6002}) {
            assertTrue(game.hasBitFlag(id));
            assertTrue(game.textures[game.findPointerSlot(id)].loaded);
        }
    }

    @Test
    public void aPurchaseTheServerRejectsGivesNothing() throws Exception {
        ProgramHost host = openStore();
        GameState game = GS60_Android_Main.game;
        // No order id: the validation server answers retry=0~~~.
        BillingClient.paidStore = id -> {
            try {
                return new Purchase("{\"productId\":\"" + id + "\",\"purchaseState\":0,\"purchaseToken\":\"t2\",\"acknowledged\":false}", "c2ln");
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        };
        host.tapButton(19005);
        host.tapButton(17810);
        // 100 frames with 10 ms sleeps give the validation request about a second to come back.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            host.frames(1);
        }
        assertEquals(0, game.assetLoader.getValue(0));
        assertTrue(game.billing.purchasesByProduct.containsKey("com.pellerio.sol5spdr2.coin_500"));
    }

    @Test
    public void anEmptyProductListEndsTheQuery() {
        new ProgramHost(1080, 1920).frames(11);
        GameState game = GS60_Android_Main.game;
        // An empty product list must leave the query not busy instead of waiting for details that
        // never arrive.
        game.billing.productIds = new ArrayList();
        game.billing.queryProductDetails();
        assertFalse(game.billing.isQueryBusy());
    }

    @Test
    public void theCoinStoreListsItsPacksWithTheirPrices() {
        ProgramHost host = openStore();
        GameState game = GS60_Android_Main.game;
        host.tapButton(19005);
        assertSame(game.defaultCanvas, game.currentScreen);
        // The coin store shows three packs, with button ids 17810 to 17812, and its price texts
        // come from the billing details.
        for (int j = 0; j < 3; j++) {
            assertNotNull(host.regionCenter(17810 + j));
        }
        assertEquals("$0.99", game.billing.getFormattedPrice2(game.priceIds[0]));
        assertEquals("$3.99", game.billing.getFormattedPrice2(game.priceIds[2]));
    }

    @Test
    public void aPackRemoveAdsAndAPaidItemReachTheStoreAndAreRefused() {
        ProgramHost host = openStore();
        GameState game = GS60_Android_Main.game;
        recordFlows();
        // The Deluxe Bundle (slot 0 of the first tab) is sold for money.
        host.tapButton(30000);
        // A refused flow must clear the store's busy state and grant neither the bundle nor its
        // parts.
        assertFalse(game.storeScreen.busy);
        assertFalse(game.hasBitFlag(7001) || game.hasBitFlag(4002));
        host.tapButton(19005);
        host.tapButton(17810);
        assertEquals(0, game.assetLoader.getValue(0));
        // 17800 and 19000 lead back to the main menu, whose settings button holds the ad-free
        // purchase.
        host.tapButton(17800);
        host.tapButton(19000);
        // Settings (17107) from the main menu, then its "Ad Free" button (1064).
        host.tapButton(17107);
        host.tapButton(1064);
        host.frames(20);
        // Value 7 is still 0 because the ad-free flow was refused as well.
        assertEquals(0, game.getValue(7));
        assertEquals(List.of("com.pellerio.sol5spdr2.rs_7001", "com.pellerio.sol5spdr2.coin_500",
                "com.pellerio.sol5spdr2.removeads"), flows);
        // The refusal reached the game's own handling, which ends the flow.
        assertFalse(game.hasAds);
    }

    @Test
    public void aPaidPackGivesItsCoinsThroughTheValidationServer() throws Exception {
        ProgramHost host = openStore();
        GameState game = GS60_Android_Main.game;
        // This purchase carries an orderId, so the validation server accepts it and the grant
        // follows.
        BillingClient.paidStore = id -> {
            try {
                return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + id
                        + "\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":false}", "c2ln+/w==");
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        };
        host.tapButton(19005);
        // 17811 is the second coin pack, which grants 1200 coins.
        host.tapButton(17811);
        // The loop stops as soon as coins arrive, or after about two seconds.
        for (int i = 0; i < 200 && game.assetLoader.getValue(0) == 0; i++) {
            Thread.sleep(10);
            host.frames(1);
        }
        assertEquals(1200, game.assetLoader.getValue(0));
    }
}
