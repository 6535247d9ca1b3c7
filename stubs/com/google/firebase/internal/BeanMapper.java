/*
 * Shared plumbing of the Firebase stand-ins (the Firebase SDKs are not served here): turns
 * objects into the plain values that Firestore and the Realtime Database keep (maps of the bean
 * properties read through public getters and public fields, lists, strings, Long, Double, Boolean,
 * Date) and builds classes back from them through public setters and fields, as the real SDKs
 * map POJOs. Also orders plain values for the Firestore queries.
 */
package com.google.firebase.internal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BeanMapper {

    private BeanMapper() {}

    /** Plain copy of a value: null, String, Long, Double, Boolean, Date, List or Map (String keys). */
    public static Object toPlain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        // Every other Number, BigDecimal included, becomes a Double here; the real Firestore
        // mapper instead refuses numbers that are not int, long, float or double.
        if (v instanceof Number) return ((Number) v).doubleValue();
        // A Character becomes a one-letter String here, while the real Firebase mappers refuse
        // Characters and ask for Strings.
        if (v instanceof Character) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), toPlain(e.getValue()));
            }
            return out;
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(toPlain(o));
            return out;
        }
        if (v.getClass().isArray()) throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        Map<String, Object> out = new LinkedHashMap<>();
        // Annotations such as @Exclude and @PropertyName are not read here, so every public
        // non-static, non-transient field and every getter is written under its own name, unlike
        // the real SDKs, which honor them.
        for (Field f : v.getClass().getFields()) {
            if (isProperty(f)) {
                try {
                    out.put(f.getName(), toPlain(f.get(v)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (Method m : v.getClass().getMethods()) {
            String name = getterName(m);
            if (name == null) continue;
            try {
                out.put(name, toPlain(m.invoke(v)));
            } catch (Exception e) {
                throw new IllegalStateException("Could not read property " + name + " of " + v.getClass().getName(), e);
            }
        }
        // A bean with no readable properties gives an empty map here; the real Firestore mapper
        // throws that it found no properties to serialize.
        return out;
    }

    /** The plain map of a document or node value; anything that does not map to a map is refused. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(Object v) {
        Object plain = toPlain(v);
        if (!(plain instanceof Map)) {
            throw new IllegalArgumentException("Invalid data: a document must be a Map or a bean, not " + (v == null ? "null" : v.getClass().getName()));
        }
        return (Map<String, Object>) plain;
    }

    /** Builds the given class from a plain value. */
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object plain, Class<T> type) {
        return (T) convert(plain, (Type) type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Type type) {
        Class<?> raw = rawClass(type);
        if (v == null) return null;
        if (raw == Object.class) return v;
        if (raw.isPrimitive()) raw = box(raw);
        if (Number.class.isAssignableFrom(raw) && v instanceof Number) {
            Number n = (Number) v;
            if (raw == Integer.class) return n.intValue();
            if (raw == Long.class) return n.longValue();
            if (raw == Double.class) return n.doubleValue();
            if (raw == Float.class) return n.floatValue();
            if (raw == Short.class) return n.shortValue();
            if (raw == Byte.class) return n.byteValue();
        }
        if (raw.isInstance(v) && (raw == String.class || raw == Boolean.class)) return v;
        if (raw == Character.class && v instanceof String && ((String) v).length() == 1) return ((String) v).charAt(0);
        if (raw == Date.class) {
            if (v instanceof Date) return new Date(((Date) v).getTime());
            if (v instanceof Long) return new Date((Long) v);
        }
        if (raw.isEnum() && v instanceof String) return Enum.valueOf((Class<Enum>) raw, (String) v);
        if (Collection.class.isAssignableFrom(raw) && (v instanceof Collection || v instanceof Map)) {
            Collection<Object> out = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
            Type item = typeArgument(type, 0);
            for (Object o : v instanceof Map ? ((Map<?, ?>) v).values() : (Collection<?>) v) out.add(convert(o, item));
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) v;
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> out = new LinkedHashMap<>();
                Type item = typeArgument(type, 1);
                for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), convert(e.getValue(), item));
                return out;
            }
            if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers()) && !raw.getName().startsWith("java.")) {
                return toBean(map, raw);
            }
        }
        throw new IllegalArgumentException("Failed to convert value of type " + v.getClass().getName() + " to " + raw.getName());
    }

    private static Object toBean(Map<String, Object> map, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + cls.getName() + " does not define a no-argument constructor.");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Keys that match no setter or field are passed over silently here; the real mappers log a
        // warning for each such key.
        for (Map.Entry<String, Object> e : map.entrySet()) {
            List<Member> targets = new ArrayList<>();
            for (Method m : cls.getMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) && m.getParameterTypes().length == 1
                        && m.getName().startsWith("set") && e.getKey().equals(propertyName(m.getName(), 3))) {
                    targets.add(m);
                }
            }
            try {
                Field f = cls.getField(e.getKey());
                if (isProperty(f) && !Modifier.isFinal(f.getModifiers())) targets.add(f);
            } catch (NoSuchFieldException ignored) {
                // no public field of that name
            }
            RuntimeException failure = null;
            for (Member target : targets) {
                boolean isField = target instanceof Field;
                Type t = isField ? ((Field) target).getGenericType() : ((Method) target).getGenericParameterTypes()[0];
                try {
                    Object value = convert(e.getValue(), t);
                    if (value == null && rawClass(t).isPrimitive()) break;
                    if (isField) ((Field) target).set(bean, value);
                    else ((Method) target).invoke(bean, value);
                    failure = null;
                    break;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                } catch (Exception ex) {
                    throw new IllegalStateException("Could not set property " + e.getKey() + " of " + cls.getName(), ex);
                }
            }
            if (failure != null) throw failure;
        }
        return bean;
    }

    private static boolean isProperty(Field f) {
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod);
    }

    private static String getterName(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) return null;
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) return propertyName(n, 3);
        if (n.startsWith("is") && n.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) return propertyName(n, 2);
        return null;
    }

    /** getCodigoBarra -> codigoBarra, getURL -> url: the leading capitals are lowered. */
    private static String propertyName(String methodName, int prefix) {
        char[] c = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    private static Class<?> rawClass(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return rawClass(((ParameterizedType) t).getRawType());
        if (t instanceof WildcardType) return rawClass(((WildcardType) t).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type t, int index) {
        if (t instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            if (args.length > index) return args[index];
        }
        return Object.class;
    }

    private static Class<?> box(Class<?> c) {
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == boolean.class) return Boolean.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    /** Kind of a plain value, in the order Firestore sorts mixed kinds. */
    public static int kind(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    /** Orders two plain values: first by kind, then numbers numerically, strings, booleans, dates. */
    public static int compare(Object a, Object b) {
        int ka = kind(a), kb = kind(b);
        if (ka != kb) return Integer.compare(ka, kb);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Lists and maps all compare as equal here, unlike Firestore, which orders arrays element
        // by element and maps by their entries.
        return 0;
    }

    /** Equality of plain values, numbers compared by value (1 equals 1.0). */
    public static boolean same(Object a, Object b) {
        if (kind(a) != kind(b)) return false;
        return kind(a) >= 5 ? a.equals(b) : compare(a, b) == 0;
    }
}
