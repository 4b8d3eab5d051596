/*
 * Lets native code implement a Java interface. CreateProxyClass stores a native pointer and
 * returns a dynamic proxy for the given interface, and every call on that proxy reaches invoke.
 * invoke builds a JVM method descriptor such as "(Ljava/lang/String;I)V" for the called method. It
 * then passes the method name, descriptor, arguments and pointer to one of two native dispatchers,
 * chosen by the static proxyMode that all handlers share. When the handler is finalized,
 * cleanNative receives the same pointer.
 */
package com.lanronia.firemonkey;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FMXNativeActivityProxyInterface implements InvocationHandler {
    /**
     * Set by CreateProxyClass. Every proxy made from this handler dispatches with the latest
     * value, and finalize passes it to cleanNative (the value is 0 if CreateProxyClass never ran).
     */
    private long pointer; // native pointer

    public static final int DELPHI_110 = 0;
    public static final int DELPHI_120 = 1;
    /**
     * Static, so changing it switches dispatch for every handler at once. invoke handles only
     * DELPHI_110 and DELPHI_120; with any other value, every proxy call throws
     * IllegalStateException.
     */
    public static int proxyMode = DELPHI_110;
    // Create the proxy class
    public Object CreateProxyClass(Class classObject, long ptr) throws ClassNotFoundException {
        pointer = ptr;
        // Proxy.newProxyInstance accepts classObject only if it is an interface. The proxy holds
        // this handler, so the handler stays reachable as long as the proxy is.
        return Proxy.newProxyInstance(classObject.getClassLoader(), new Class[]{classObject}, this);
    }

    // Handles calls on implemented Java interface
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result;

        switch(proxyMode) {
            case DELPHI_110:
                result = dispatchToRTLNative(method.getName(), getMethodSignature(method.getReturnType(), method.getParameterTypes()), args, pointer);
                break;
            case DELPHI_120:
                result = dispatchToNative(method.getName(), getMethodSignature(method.getReturnType(), method.getParameterTypes()), args, pointer);
                break;
            default:
                throw new IllegalStateException("Cannot invoke Delphi listener. Delphi mode is not specified");
        }

        return result;
    }

    // The wrapper serves every call on the proxy; once the proxy and this handler are collected,
    // we are done with it, so tell Delphi to free it.
    @Override
    protected void finalize() {
        cleanNative(pointer);
    }
    // Calls into Delphi
    public native void cleanNative(long ptr);
    public native Object dispatchToNative(String methodName, Object[] args, long ptr);
    public native Object dispatchToNative(String methodName, String methodSig, Object[] args, long ptr);
    public native Object dispatchToNative2(String methodName, String methodSig, Object[] args, long ptr);
    public native Object dispatchToRTLNative(String methodName, String methodSig, Object[] args, long ptr);

    /**
     * Builds the descriptor from the argument types in order inside parentheses, followed by the
     * return type. For example, boolean m(int[], String) gives "([ILjava/lang/String;)Z".
     */
    private static String getMethodSignature(Class retType, Class[] argTypes) {
        StringBuilder sig = new StringBuilder();
        sig.append('(');

        for (Class cls : argTypes) {
            appendTypeSignature(sig, cls);
        }
        sig.append(')');

        appendTypeSignature(sig, retType);

        return sig.toString();
    }
    private static void appendTypeSignature(StringBuilder sig, Class cls) {

        // Each array dimension adds one '[' before the element type, so long[][] becomes "[[J".
        while(cls.isArray()) {
            sig.append('[');
            cls = cls.getComponentType();
        }

        if (cls.isPrimitive()) {
            if (cls == boolean.class)
                sig.append('Z');
            else if (cls == byte.class)
                sig.append('B');
            else if (cls == char.class)
                sig.append('C');
            else if (cls == double.class)
                sig.append('D');
            else if (cls == float.class)
                sig.append('F');
            else if (cls == int.class)
                sig.append('I');
            else if (cls == long.class)
                sig.append('J');
            else if (cls == short.class)
                sig.append('S');
            else if (cls == void.class)
                sig.append('V');
        } else {
            // A reference type is written as 'L', then its binary name with dots turned into
            // slashes, then ';'. Nested classes keep the '$' that getName returns, so
            // java.util.Map$Entry becomes "Ljava/util/Map$Entry;".
            sig.append('L');
            String name = cls.getName();
            int len = name.length();
            for (int i = 0; i < len; ++i) {
                char c = name.charAt(i);
                sig.append(c == '.' ? '/' : c);
            }
            sig.append(';');
        }
    }
}
