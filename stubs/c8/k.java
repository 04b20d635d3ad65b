// Stand-in for an outside SDK's obfuscated type (coroutines library, c8.k): a collector that keeps the last
// value in ref and hands each value on to the downstream collector.
package c8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.I;
import kotlinx.coroutines.flow.FlowCollector;

public final class k implements FlowCollector<Object> {
    public final I ref;
    public final FlowCollector<Object> downstream;
    public final Object owner;

    public k(I ref, FlowCollector<Object> downstream, Object owner) {
        this.ref = ref;
        this.downstream = downstream;
        this.owner = owner;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        ref.a = value;
        return downstream.emit(value, continuation);
    }
}
