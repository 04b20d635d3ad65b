// Stand-in for the Datadog-like monitoring SDK (renamed package sampling): keeps the given percent of events.
package sampling;

import java.util.concurrent.ThreadLocalRandom;

public final class PercentSampler {
    private final float percent;

    public PercentSampler(float percent) {
        this.percent = percent;
    }

    public boolean sample() {
        return percent >= 100f || ThreadLocalRandom.current().nextFloat() * 100f < percent;
    }
}
