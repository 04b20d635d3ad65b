// Stand-in for the Helpshift SDK's resource fetcher (renamed package network): a chain of fetchers; no network
// here, so nothing is fetched.
package network;

public final class Fetcher {
    public final Fetcher next;

    public Fetcher() {
        this(null);
    }

    public Fetcher(Fetcher next) {
        this.next = next;
    }
}
