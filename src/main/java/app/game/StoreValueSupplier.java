/*
 * Returns one field of a GameState chosen by kind: the account name, progress id, bonus count,
 * start time, or elapsed divided by 1000. Any other kind returns the title, with "fb" and "apple"
 * matching under TextComparator(21) mapped to "FB" and "AppleSignIn".
 */
package app.game;

import j$.util.Objects;
import text.TextComparator;

public final class StoreValueSupplier implements ValueSupplier {

    public final int kind;
    public final GameState store;

    public StoreValueSupplier(GameState store, int kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return store.accountName != null ? store.accountName : "";
            case 1:
                return (long) store.progressId;
            case 2:
                return (long) store.bonusCount;
            case 3:
                return store.startTime;
            case 4:
                return store.elapsed / 1000L;
            // A null account name or null title yields an empty string rather than null.
            default:
                if (store.title == null) {
                    return "";
                }
                if (Objects.compare(store.title, "fb", new TextComparator(21)) == 0) {
                    return "FB";
                }
                return Objects.compare(store.title, "apple", new TextComparator(21)) == 0 ? "AppleSignIn" : store.title;
        }
    }
}
