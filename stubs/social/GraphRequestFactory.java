// Stand-in for the Facebook Android SDK (GraphRequest.newGraphPathRequest, here under the renamed package
// social that the game imports).
package social;

import com.facebook.AccessToken;
import com.facebook.m;
import com.facebook.p_2;

public final class GraphRequestFactory {
    public static p_2 newRequest(AccessToken accessToken, String graphPath, m callback) {
        return new p_2(accessToken, graphPath, callback);
    }
}
