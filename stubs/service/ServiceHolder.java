// Stand-in for an outside SDK's type (renamed package service): holds the job that its runnable executes.
package service;

public final class ServiceHolder {
    public final Delegate delegate;

    public ServiceHolder(Delegate delegate) {
        this.delegate = delegate;
    }

    public interface Delegate {
        void execute();
    }
}
