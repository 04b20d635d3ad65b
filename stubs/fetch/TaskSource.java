// Stand-in for an outside SDK's type (consent SDK fetcher, renamed package fetch): starts the two loads.
package fetch;

import com.google.android.gms.tasks.Task;

public interface TaskSource {
    Task<?> loadPrimary();

    Task<?> loadSecondary();
}
