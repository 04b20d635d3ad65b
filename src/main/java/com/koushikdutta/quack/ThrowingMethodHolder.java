/*
 * Holds one untyped target that serves two roles: a Throwable that doThrow hands to
 * QuackContext.rethrow, or a Method that process resolves through QuackContext.resolveMethod.
 */
package com.koushikdutta.quack;

import java.lang.reflect.Method;

public final class ThrowingMethodHolder implements QuackContext.Thrower, MemoizeFunc {
    /**
     * Only the cast in the method actually called applies, so its type must suit that call.
     */
    public final Object target;

    public ThrowingMethodHolder(Object target) {
        this.target = target;
    }

    @Override
    public void doThrow() {
        QuackContext.rethrow((Throwable) target);
    }

    @Override
    public Object process() {
        return QuackContext.resolveMethod((Method) target);
    }
}
