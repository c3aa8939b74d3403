// Stand-in for Forge's EventBus: listeners by priority; @SubscribeEvent methods found by reflection, lambdas typed by trial.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type,
                            Consumer<Event> call, Map<Class<?>, Boolean> accepts) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }

    @Override public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
                m.setAccessible(true);
                Object inst = statics ? null : target;
                add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, inst, e), null));
                found = true;
            }
        if (!found) throw new IllegalArgumentException(cls + " has no @SubscribeEvent methods" + (statics ? " (static)" : ""));
    }

    private static void invoke(Method m, Object inst, Event e) {
        try { m.invoke(inst, e); }
        catch (InvocationTargetException x) {
            if (x.getCause() instanceof RuntimeException r) throw r;
            if (x.getCause() instanceof Error r) throw r;
            throw new RuntimeException(x.getCause());
        } catch (IllegalAccessException x) { throw new RuntimeException(x); }
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge resolves the event type from the lambda's generic signature, but this stub stores
        // none. Instead, post calls the listener with each new event class and records in accepts
        // whether it took that class or failed the cast at callUntyped.
        add(new Listener(EventPriority.NORMAL, false, null, (Consumer<Event>) consumer, new HashMap<>()));
    }
    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCancelled, eventType, (Consumer<Event>) consumer, null));
    }

    @Override public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) { if (l.type.isInstance(event)) l.call.accept(event); continue; }
            Boolean ok = l.accepts.get(event.getClass());
            if (ok == Boolean.FALSE) continue;
            try { callUntyped(l.call, event); l.accepts.put(event.getClass(), true); }
            catch (ClassCastException x) {
                // An untyped lambda's own parameter cast fails right at our call: it wants another event type.
                if (ok != null || !castAtCall(x)) throw x;
                l.accepts.put(event.getClass(), false);
            }
        }
        return event.isCanceled();
    }

    private static void callUntyped(Consumer<Event> c, Event e) { c.accept(e); }
    private static boolean castAtCall(ClassCastException x) {
        for (StackTraceElement s : x.getStackTrace()) {
            if (s.getClassName().contains("$$Lambda")) continue;
            return s.getClassName().equals(EventBus.class.getName()) && s.getMethodName().equals("callUntyped");
        }
        return false;
    }
}
