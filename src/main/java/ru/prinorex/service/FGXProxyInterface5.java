/*
 * Builds a java.lang.reflect.Proxy for an interface and routes each call on it, by method name and
 * arguments, to native code along with the stored pointer.
 */
package ru.prinorex.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FGXProxyInterface5 implements InvocationHandler {

    private long pointer;

    public Object CreateProxyClass(Class interfaceClass, long pointer) {
        this.pointer = pointer;
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, this);
    }

    // Forwards every proxied call to native code, then releases the native call state
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = dispatchToFGXNative(method.getName(), args, pointer);
        cleanFGXNative(pointer);
        return result;
    }

    public native Object dispatchToFGXNative(String methodName, Object[] args, long pointer);

    public native void cleanFGXNative(long pointer);

    /**
     * Static, so one value is shared by every instance of this class; it starts false.
     */
    public static boolean isUsed = false;

}
