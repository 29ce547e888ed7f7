/* Stand-in for Capture's review API (not the real product): serves every API object from one XML element.
 * A method reads the child named as the dump names the field (its name less a leading "get"); with
 * arguments, the child whose "arg" attribute holds them joined by ",", else the child without "arg". */
package fr.m2m.capture.review;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jdom2.Element;

class XmlElementHandler implements InvocationHandler {
	private final Element element;

	private XmlElementHandler(Element element) {
		this.element = element;
	}

	static <T> T proxy(Class<T> type, Element element) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new XmlElementHandler(element)));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		String type = element.getAttributeValue("type");
		switch (name) {
			case "close":
				return null;
			case "toString":
				return text(child("Name", null));
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "type":
				return scalar(method.getReturnType(), type);
		}
		if (name.startsWith("as")) {
			boolean sameType = type != null && name.substring(2).toUpperCase().startsWith(type);
			return sameType ? proxy(method.getReturnType(), element) : null;
		}
		return value(method.getGenericReturnType(), child(name.startsWith("get") ? name.substring(3) : name, args));
	}

	private Element child(String name, Object[] args) {
		String arg = args == null ? null : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(","));
		Element withoutArg = null;
		for (Element child : element.getChildren(name)) {
			String childArg = child.getAttributeValue("arg");
			if (childArg != null && childArg.equals(arg)) {
				return child;
			}
			if (childArg == null && withoutArg == null) {
				withoutArg = child;
			}
		}
		return withoutArg;
	}

	private static String text(Element element) {
		return element == null ? null : element.getTextTrim();
	}

	private static Object value(Type type, Element element) {
		if (type instanceof ParameterizedType) {
			Type[] itemTypes = ((ParameterizedType) type).getActualTypeArguments();
			List<Element> items = element == null ? List.of() : element.getChildren(); // left out of root.xml: empty
			if (Map.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
				Map<Object, Object> map = new LinkedHashMap<>();
				for (Element item : items) {
					map.put(scalar((Class<?>) itemTypes[0], item.getAttributeValue("key")), value(itemTypes[1], item));
				}
				return map;
			}
			List<Object> list = new ArrayList<>();
			for (Element item : items) {
				list.add(value(itemTypes[0], item));
			}
			return list;
		}
		Class<?> cls = (Class<?>) type;
		if (cls.isInterface()) {
			return element == null ? null : proxy(cls, element);
		}
		return scalar(cls, text(element));
	}

	/** The text as a number, a boolean, a string or an enum constant; missing: null, or 0 / false for a primitive. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object scalar(Class<?> cls, String text) {
		if (text == null) {
			return cls.isPrimitive() ? Array.get(Array.newInstance(cls, 1), 0) : null;
		}
		if (cls == String.class) {
			return text;
		}
		if (cls.isEnum()) {
			return Enum.valueOf((Class<? extends Enum>) cls, text.trim());
		}
		try {
			return MethodType.methodType(cls).wrap().returnType().getMethod("valueOf", String.class).invoke(null, text.trim());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot read " + text + " as " + cls, e);
		}
	}
}
