// Stand-in for the JavaObject library: calls methods by name and makes interface listeners that raise events.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
	public Object RunMethod(String method, Object[] params) throws Exception {
		Object[] args = params == null ? new Object[0] : params;
		for (Method m : getObject().getClass().getMethods())
			if (m.getName().equals(method) && fits(m.getParameterTypes(), args))
				return m.invoke(getObject(), args);
		throw new NoSuchMethodException(method);
	}

	/**
	 * A primitive parameter never fits here, since Class.isInstance is false for primitive
	 * classes, so a method taking an int is never found; the JavaObject library matches boxed
	 * arguments to primitive parameters.
	 */
	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++)
			if (args[i] != null && !types[i].isInstance(args[i]))
				return false;
		return true;
	}

	/**
	 * An instance of the interface (nested names written with '.') whose every method raises
	 * "<event name>_event" with the method name and its arguments.
	 */
	public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultReturn) throws ClassNotFoundException {
		Class<?> type = findClass(interfaceName);
		String sub = eventName.toLowerCase(BA.cul) + "_event";
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				switch (method.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return interfaceName + "@" + Integer.toHexString(System.identityHashCode(proxy));
				}
			}
			Object result = ba.raiseEvent(proxy, sub, method.getName(), args);
			return result == null ? defaultReturn : result;
		});
	}

	private static Class<?> findClass(String name) throws ClassNotFoundException {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			int dot = name.lastIndexOf('.');
			if (dot < 0)
				throw e;
			return findClass(name.substring(0, dot) + "$" + name.substring(dot + 1));
		}
	}
}
