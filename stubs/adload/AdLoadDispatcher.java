// Stand-in for an outside SDK's type (ad adapter load callback, renamed package adload): hands a pending ad
// load result on.
package adload;

public interface AdLoadDispatcher {
    void dispatch(Object value);
}
