/*
 * Routes proxy method calls to one of two static handlers, chosen by the mode fixed at
 * construction. holder and handler are stored untyped and only cast in invoke, so their real types
 * must match the mode.
 */
package com.koushikdutta.quack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import net.pubnative.lite.sdk.utils.ProxyUtils;

public final class DispatchingInvocationHandler implements InvocationHandler {
    public final int mode;
    public final Object holder;
    public final Object handler;

    public DispatchingInvocationHandler(int mode, Object holder, Object handler){
        this.mode = mode;
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        switch (mode){
            case 0:{
                return QuackContext.invokeJavaScriptObject((QuackContext)holder,(JavaScriptObject)handler,proxy, method, args);
            }
            // Every mode other than 0 ends here, with holder cast to Class and handler to
            // ProxyUtils.ProxyMethodHandler. A mismatch throws ClassCastException.
            default:{
                return ProxyUtils.a(((Class) holder), (ProxyUtils.ProxyMethodHandler)handler, proxy, method, args);
            }
        }
    }
}
