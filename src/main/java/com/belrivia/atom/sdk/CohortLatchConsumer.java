/*
 * Carries a cohort, a result list and a CountDownLatch into an asynchronous Boolean check, then
 * passes the outcome to Atom's cohort handlers. Mode 0 selects onCohortCheckResult and every other
 * mode selects onCohortExtraCheckResult. The same list and latch instances are handed on, so the
 * handlers and the caller share them.
 */
package com.belrivia.atom.sdk;

import com.belrivia.atom.sdk.models.config.ConfigCohort;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CohortLatchConsumer implements AtomConsumer {
    public final ConfigCohort cohort;
    public final List list;
    public final CountDownLatch latch;
    public final int mode;

    public CohortLatchConsumer(ConfigCohort configcohort, List arraylist, CountDownLatch latch, int mode) {
        this.mode = mode;
        this.cohort = configcohort;
        this.list = arraylist;
        this.latch = latch;
    }

    @Override
    public final void accept(Object verificationResult) {
        final int mode = this.mode;
        Boolean bool;
        // Only 0 has its own case; 1 or any other number takes the default branch.
        switch (mode) {
            case 0: {
                bool = (Boolean) verificationResult;
                Atom.onCohortCheckResult(this.cohort, this.list, this.latch, bool);
                break;
            }
            default: {
                bool = (Boolean) verificationResult;
                Atom.onCohortExtraCheckResult(this.cohort, this.list, this.latch, bool);
                break;
            }
        }
    }
}
