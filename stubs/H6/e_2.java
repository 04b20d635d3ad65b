// Stand-in for an outside SDK's obfuscated type (ad mediation adapter, H6.e_2): a rewarded ad of the newer
// adapter; c is the listener it reports the earned reward to.
package H6;

public final class e_2 {
    public final D6.k.RewardListener c;

    public e_2(D6.k.RewardListener c) {
        this.c = c;
    }
}
