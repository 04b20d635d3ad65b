// Stand-in for an outside SDK's type (ad adapter callback, renamed package adcallback): hands a pending ad
// callback on.
package adcallback;

public interface AdCallbackDispatcher {
    void dispatch(Object value);
}
