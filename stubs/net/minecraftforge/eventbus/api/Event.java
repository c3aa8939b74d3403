// Stand-in for Forge's Event: base of every bus event, with cancellation for @Cancelable events.
package net.minecraftforge.eventbus.api;

/**
 * No getResult/setResult here, unlike Forge's Event.
 */
public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class) || cancelableSuper(getClass()); }
    private static boolean cancelableSuper(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) if (c.isAnnotationPresent(Cancelable.class)) return true;
        return false;
    }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable()) throw new UnsupportedOperationException("Cannot cancel " + getClass().getName());
        canceled = cancel;
    }
}
