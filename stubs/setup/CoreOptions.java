// Stand-in for the Datadog-like monitoring SDK (renamed package setup): core options, here only the site.
package setup;

public final class CoreOptions {
    public final Site site;

    public CoreOptions(Site site) {
        this.site = site;
    }

    public enum Site {
        US1("us1");

        public final String siteName;

        Site(String siteName) {
            this.siteName = siteName;
        }
    }
}
