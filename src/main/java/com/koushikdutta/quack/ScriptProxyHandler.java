/*
 * Wraps a JavaScriptObject together with another InvocationHandler. Based on the mode fixed at
 * construction, each call goes to JavaScriptObject.invokeProxyHandler or
 * QuackContext.invokeJavaScriptProxy.
 */
package com.koushikdutta.quack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ScriptProxyHandler implements InvocationHandler {
    public final JavaScriptObject object;
    public final InvocationHandler handler;
    public final int mode;

    public ScriptProxyHandler(JavaScriptObject object, InvocationHandler handler, int mode){
        this.mode = mode;
        this.object = object;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (mode){
            case 0: {
                return JavaScriptObject.invokeProxyHandler(object, handler, proxy, method, args);
            }
            // Any mode other than 0 takes the QuackContext route. Exceptions from either route
            // propagate, since invoke declares Throwable.
            default:{
               return QuackContext.invokeJavaScriptProxy(object, handler, proxy, method, args);
            }
        }
    }
}
