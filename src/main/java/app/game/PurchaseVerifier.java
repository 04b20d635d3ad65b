/*
 * Background thread that posts a purchase's signature and signed data to a configured validation
 * endpoint and reads the text reply. It then decides a result code and posts it to the UI thread
 * as a PurchaseCallback. The network step sets two flags: whether the server confirmed the
 * purchase, and whether no definite answer came back, which becomes the callback's useOrderId. The
 * decision is made under the main instance lock, after checking that the game, its billing manager
 * and its action router still exist.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

public final class PurchaseVerifier extends Thread {
   public final BillingManager owner;
   public final String signature;
   public final String signedData;
   public final JSONObject purchaseJson;
   public final String productKey;

   public PurchaseVerifier(BillingManager owner, String signature, String signedData, JSONObject purchaseJson, String productKey) {
      this.owner = owner;
      this.signature = signature;
      this.signedData = signedData;
      this.purchaseJson = purchaseJson;
      this.productKey = productKey;
   }

   @Override
   public final void run() {
      boolean ssvOk = false;
      boolean fetched = true;
      HttpURLConnection conn = null;

      try {
         // The endpoint comes from the PROJ_IAP_VALIDATION_URL config value, with a built-in
         // default.
         conn = (HttpURLConnection)(new URL(GS60_Android_Main.game.getConfigValue("PROJ_IAP_VALIDATION_URL", "https://www.iap-validation.example/cgi-bin/shared/iap_validate.php"))).openConnection();
         if (conn == null) {
            throw new IOException();
         }

         String postData = "app_ver=4.78.0&signature=" + this.signature + "&signed_data=" + this.signedData;
         byte[] postBytes = postData.getBytes();
         Hashtable headers = new Hashtable();
         // Shared request headers are collected into the table first, copied onto the connection,
         // and then the table is cleared.
         HttpRequest.addHeaders(headers);

         Enumeration keys = headers.keys();
         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            conn.setRequestProperty(key, (String)headers.get(key));
         }

         headers.clear();
         conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         conn.setRequestProperty("Iap-Provider", "google");
         conn.setUseCaches(false);
         conn.setDoOutput(true);
         conn.setDoInput(true);
         // Fixed-length streaming with an explicit length lets the body go out without buffering;
         // the length is that of postData in the platform-default encoding.
         conn.setFixedLengthStreamingMode(postBytes.length);
         conn.setRequestProperty("Content-Length", "" + postBytes.length);
         conn.connect();
         OutputStream out = conn.getOutputStream();
         out.write(postBytes);
         out.close();
         InputStream in = conn.getInputStream();
         if (in != null) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];

            while(true) {
               int count;
               // The reply is read in 1 KB chunks until end of stream and only then matched.
               if ((count = in.read(bytes)) == -1) {
                  byte[] respBytes = buf.toByteArray();
                  String s = new String(respBytes);
                  // the server answers with "success=1~~~", "retry=0~~~" or anything else to retry
                  if (s.indexOf("success=1~~~") >= 0) {
                     ssvOk = true;
                     fetched = false;
                  } else if (s.indexOf("retry=0~~~") >= 0) {
                     fetched = false;
                  } else {
                     fetched = true;
                  }
                  break;
               }

               buf.write(bytes, 0, count);
               Thread.yield();
            }
         }
      } catch (Exception e) {
         // Any failure, including a bad or unreachable URL, leaves ssvOk false and marks the
         // outcome as undecided.
         fetched = true;
      }

      try {
         // Disconnect errors are ignored, so the result is still posted.
         conn.disconnect();
      } catch (Exception e) {
      }

      // The result is decided under the main lock. If game, billing or actionRouter is gone, code 3
      // is posted without reading the JSON.
      synchronized(GS60_Android_Main.instance.lock) {
         if (GS60_Android_Main.game == null) {
            GS60_Android_Main.instance.runOnUiThread(new PurchaseCallback(this, 3, fetched));
            return;
         }

         if (GS60_Android_Main.game.billing == null) {
            GS60_Android_Main.instance.runOnUiThread(new PurchaseCallback(this, 3, fetched));
            return;
         }

         if (GS60_Android_Main.game.actionRouter == null) {
            GS60_Android_Main.instance.runOnUiThread(new PurchaseCallback(this, 3, fetched));
            return;
         }

         // Result mapping: 1 when the server confirmed and purchaseState is 0, 4 when
         // purchaseState is 1 whatever the server said, otherwise 3; a JSON error also leaves 3.
         int result = 3;
         try {
            int gp_purchaseState = this.purchaseJson.getInt("purchaseState");
            // fails the check when the product id is missing
            this.purchaseJson.getString("productId");
            if (ssvOk && gp_purchaseState == 0) {
               result = 1;
            } else if (gp_purchaseState == 1) {
               result = 4;
            }
         } catch (Exception e) {
            GS60_Android_Application.logError("MtMgr: SSV: exception: " + e.getMessage());
         } finally {
            // Posting from finally means a callback still goes out even when reading the JSON
            // throws.
            GS60_Android_Main.instance.runOnUiThread(new PurchaseCallback(this, result, fetched));
         }
      }

   }
}
