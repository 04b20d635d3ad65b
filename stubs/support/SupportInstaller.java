// Stand-in for the Helpshift support SDK (renamed package support, Helpshift.install): records that it ran
// and with which options, and makes the services of the support screens (core.ServiceLocator).
package support;

import android.app.Application;
import com.helpshift.HelpshiftInstallException;
import com.helpshift.UnsupportedOSVersionException;
import java.util.Map;

public final class SupportInstaller {
    public static Map<String, Object> installedWith;

    public static void install(Application application, Map<String, Object> options)
            throws UnsupportedOSVersionException, HelpshiftInstallException {
        installedWith = options;
        core.ServiceLocator.instance = new core.ServiceLocator(application);
    }
}
