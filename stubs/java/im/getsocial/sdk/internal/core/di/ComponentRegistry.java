// Stand-in for the core SDK: fills @Inject fields with one instance per type.
package im.getsocial.sdk.internal.core.di;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class ComponentRegistry {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private ComponentRegistry() {
    }

    /** Fills the @Inject fields of the target and of its superclasses. */
    public static void inject(final Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (final Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) {
                    try {
                        field.setAccessible(true);
                        field.set(target, instanceOf(field.getType()));
                    } catch (final ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot inject " + field, e);
                    }
                }
            }
        }
    }

    /** The one made before, else the type's static getInstance(), else a new one from its no-arg constructor. */
    private static Object instanceOf(final Class<?> type) throws ReflectiveOperationException {
        Object instance = instances.get(type);
        if (instance == null) {
            Method getInstance = null;
            try {
                getInstance = type.getDeclaredMethod("getInstance");
            } catch (final NoSuchMethodException e) {
                // No factory: the constructor below makes it.
            }
            if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
                getInstance.setAccessible(true);
                instance = getInstance.invoke(null);
            } else {
                final Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
            instances.put(type, instance);
        }
        return instance;
    }
}
