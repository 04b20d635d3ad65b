// Stand-in for an outside SDK's obfuscated type (ad mediation adapter, D6.k): a rewarded ad; c is the
// listener it reports the earned reward to.
package D6;

public final class k {
    public final RewardListener c;

    public k(RewardListener c) {
        this.c = c;
    }

    public interface RewardListener {
        void onUserEarnedReward();
    }
}
