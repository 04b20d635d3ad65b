// Stand-in for the Unity ads SCAR adapter's ad loader (the SDK fragment of that name under src/ is
// left out of the build): the config of its loaded ad.
package ads.scar;

import admeta.LoaderConfig;

public final class ScarAdLoader {
    public LoaderConfig loaderConfig = new LoaderConfig();
}
