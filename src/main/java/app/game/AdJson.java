/*
 * Builds a one-line JSON text describing a MaxAd. It fills a fixed set of keys with String.format,
 * then appends four optional keys only when their values are present, and returns the finished
 * string.
 */
package app.game;

import com.applovin.mediation.MaxAd;

import java.math.BigDecimal;
import java.util.Locale;

public abstract class AdJson {
    public static String toJson(MaxAd ad) {
        StringBuilder sb = new StringBuilder(512);
        // Locale.ROOT keeps the %d digits ASCII, and revenue goes through BigDecimal.toPlainString
        // so a small value such as 0.00012 is written as 0.00012 rather than Double's 1.2E-4.
        sb.append(String.format(Locale.ROOT,
                "{\"format\":\"%s\"," +
                    "\"size\":[%d,%d]," +
                    "\"adUnitIdentifier\":\"%s\"," +
                    "\"networkName\":\"%s\"," +
                    "\"networkPlacement\":\"%s\"," +
                    "\"revenue\":\"%s\"," +
                    "\"revenuePrecision\":\"%s\"",
                ad.getFormat().getLabel(),
                ad.getSize().getWidth(),
                ad.getSize().getHeight(),
                ad.getAdUnitId(),
                ad.getNetworkName(),
                ad.getNetworkPlacement(),
                BigDecimal.valueOf(ad.getRevenue()).toPlainString(),
                ad.getRevenuePrecision()));
        // Each of the four optional keys is appended only when its getter returns non-null, so a
        // missing value leaves the key out instead of writing null.
        String creative = ad.getCreativeId();
        if (creative != null) {
            sb.append(",\"creativeIdentifier\":\"" + creative + "\"");
        }
        String placement = ad.getPlacement();
        if (placement != null) {
            sb.append(",\"placement\":\"" + placement + "\"");
        }
        String dspName = ad.getDspName();
        if (dspName != null) {
            sb.append(",\"DSPName\":\"" + dspName + "\"");
        }
        String dspId = ad.getDspId();
        if (dspId != null) {
            sb.append(",\"DSPIdentifier\":\"" + dspId + "\"");
        }
        sb.append("}");
        return sb.toString();
    }
}
