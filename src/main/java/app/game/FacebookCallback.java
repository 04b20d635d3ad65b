/*
 * Routes the t_2 value passed to a by type. Type 0 posts a Callback2 built with 8 to the UI
 * thread; any other type expects payload to be an AdCallbackAction, posting a Callback2 built with
 * 7 when that action's type is 2 and otherwise handing the value to ConnectionStatus.handleResult
 * on the calling thread.
 */
package app.game;

import app.dispatch.Callback2;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FacebookCallback implements com.facebook.m {
    public final int type;
    public final Object payload;

    public FacebookCallback(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void a(com.facebook.t_2 response) {
        switch (this.type) {
            case 0:
                GS60_Android_Main.instance.runOnUiThread(new Callback2(this, response, false, 8));
                break;
            default:
                // A payload that is not an AdCallbackAction throws ClassCastException here.
                AdCallbackAction action = (AdCallbackAction) this.payload;
                JSONObject body = response.b;
                JSONArray data = body != null ? body.optJSONArray("data") : null;
                switch (action.type) {
                    case 2:
                        GS60_Android_Main.instance.runOnUiThread(new Callback2(action, response, false, 7));
                        break;
                    default:
                        ConnectionStatus.handleResult(action.owner, response);
                }
        }
    }
}
