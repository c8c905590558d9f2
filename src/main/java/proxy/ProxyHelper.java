package proxy;

import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Helper class for working with proxies
 */
public class ProxyHelper {

    /**
     * Creates a proxy object for a given class
     *
     * @param clazz   the class to create a proxy for
     * @param handler the invocation handler to use for the proxy
     * @param <T>     the type of the proxy object
     * @return the created proxy object, or null if the handler is null
     */
    public static <T> T createProxy(@NonNull Class<T> clazz, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return clazz.cast(Proxy.newProxyInstance(
                ProxyHelper.class.getClassLoader(),
                new Class[]{clazz},
                handler
        ));
    }

    /**
     * Checks if a collection of strings contains a specific string or, on debug builds, its ":dev" version
     *
     * @param collection the collection of strings to check
     * @param string     the string to search for
     * @return true if the string or its debug version is found in the collection, false otherwise
     */
    public static boolean containsFeature(Collection<String> collection, String string) {
        return collection.contains(string) || isDebugBuild() && collection.contains(string + ":dev");
    }

    /**
     * Creates an invocation handler for a given object
     *
     * @param object the object to create an invocation handler for
     * @return the created invocation handler, or null if the object is null
     */
    public static InvocationHandler createHandler(Object object) {
        if (object == null) {
            return null;
        }
        return new DelegatingHandler(object);
    }

    // Looks up the same method on the declaring class as loaded by the given class loader
    public static Method resolveMethod(Method method, ClassLoader classLoader) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> refClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
        Class[] refTypes = method.getParameterTypes();
        return refClass.getDeclaredMethod(method.getName(), refTypes);
    }

    private static boolean isDebugBuild() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }

    private static class DelegatingHandler implements InvocationHandler {
        private final Object target;

        public DelegatingHandler(@NonNull Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ClassLoader classLoader = target.getClass().getClassLoader();
            try {
                return resolveMethod(method, classLoader).invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }
}
