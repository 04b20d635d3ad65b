/*
 * Adapts a stored Mapper to java.util.function.Function by passing it and each input to a static
 * helper, whose return value becomes the result of apply.
 */
package app.callback;

import com.chartboost.sdk.impl.s5_2;

import java.util.function.Function;

public final class FunctionAdapter implements Function {
    public final Mapper function;

    public FunctionAdapter(final Mapper function) {
        this.function = function;
    }

    @Override
    public Object apply(Object o) {
        return s5_2.a(function, o);
    }
}
