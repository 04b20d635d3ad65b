/*
 * Stateless invocation handler that passes every call, with proxy, method and arguments unchanged,
 * to QuackContext.invokeProxyMethod, letting its MethodException propagate.
 */
package com.koushikdutta.quack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class QuackInvocationHandler implements InvocationHandler {

  @Override public final Object invoke(Object proxy, Method method, Object[] args)
      throws QuackContext.MethodException {

      return QuackContext.invokeProxyMethod(proxy, method, args);
  }
}
