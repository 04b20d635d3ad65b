/*
 * Stand-in for the game's purchase validation server (the verifier's iap_validate.php), not
 * rebuilt: PurchaseVerifier posts "app_ver=...&signature=...&signed_data=<purchase JSON>" as a raw
 * body. The purchase passes when it is signed and its data names one of the game's products, an
 * order and purchaseState 0: "success=1~~~"; any other purchase gets the final "retry=0~~~".
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class PurchaseValidation implements HttpHandler {
    @Override
    public void handle(HttpExchange x) throws IOException {
        String body = GameServer.body(x);
        int sig = body.indexOf("&signature=");
        int data = body.indexOf("&signed_data=");
        String signature = sig >= 0 && data > sig ? body.substring(sig + 11, data) : "";
        String purchase = data >= 0 ? body.substring(data + 13).replace(" ", "") : "";
        boolean valid = signature.length() > 0
                && purchase.contains("\"productId\":\"com.pellerio.sol5spdr2.")
                && purchase.contains("\"orderId\":\"")
                && purchase.contains("\"purchaseState\":0");
        GameServer.reply(x, 200, valid ? "success=1~~~" : "retry=0~~~");
    }
}
