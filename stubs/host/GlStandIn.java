// Stand-in for the device's OpenGL ES 1.x driver (javax.microedition.khronos.opengles.GL10): the
// renderer is not rebuilt. It hands out texture ids, keeps the bound texture (and the set bound since a
// test cleared it) and the count of draw calls, and accepts every other call.
package host;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {
    private int nextTexture = 1;
    public int boundTexture;
    /** Every texture bound since a test last cleared the set. */
    public final java.util.Set<Integer> boundTextures = new java.util.HashSet<>();
    public int drawCalls;
    public final GL10 gl;

    public GlStandIn() {
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGenTextures":
                    int n = (Integer) args[0];
                    if (args[1] instanceof int[]) {
                        int[] ids = (int[]) args[1];
                        int offset = (Integer) args[2];
                        for (int i = 0; i < n; i++) {
                            ids[offset + i] = nextTexture++;
                        }
                    } else {
                        IntBuffer ids = (IntBuffer) args[1];
                        for (int i = 0; i < n; i++) {
                            ids.put(ids.position() + i, nextTexture++);
                        }
                    }
                    return null;
                case "glBindTexture":
                    boundTexture = (Integer) args[1];
                    boundTextures.add(boundTexture);
                    return null;
                case "glDrawArrays":
                case "glDrawElements":
                    drawCalls++;
                    return null;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "GlStandIn";
                default:
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return null;
            }
        });
    }
}
