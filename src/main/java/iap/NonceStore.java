package iap;

import java.util.HashSet;

/**
 * The purchase nonces BillingManager has handed out and not yet seen come back. BillingManager
 * fills the set from the "iap_nonces" preference when it connects.
 */
public final class NonceStore {
    public HashSet<String> nonces;
}
