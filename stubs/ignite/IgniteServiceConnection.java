// Stand-in for an outside SDK's type (Digital Turbine Ignite, renamed package ignite): the connection to the
// Ignite remote service of packageName; it keeps the service's binder while connected.
package ignite;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class IgniteServiceConnection implements ServiceConnection {
    public final Object lock = new Object();
    public final String packageName;
    public final Context context;
    public IBinder service;

    public IgniteServiceConnection(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
