// Stand-in for an outside SDK's type (media player library's DRM session manager, renamed package
// ads.dispatch): its sessions, each maybe with a connection, and the holder of a shared resource.
package ads.dispatch;

import java.util.ArrayList;
import java.util.List;

public final class SessionGroup {
    public final List<Session> sessions = new ArrayList<>();
    public final ResourceHolder resourceHolder = new ResourceHolder();

    public static final class Session {
        public Connection connection;
        public Object connectionInfo;
        public Object eventDispatcher;
        public boolean active = true;

        public void reset(boolean released) {
            active = !released;
        }
    }

    public interface Connection {
        void w(Object eventDispatcher);
    }

    public static final class ResourceHolder {
        public Object resource;
        public Object output;
    }
}
