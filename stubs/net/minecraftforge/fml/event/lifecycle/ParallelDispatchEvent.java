// Stand-in for Forge's ParallelDispatchEvent: a setup event whose enqueued work runs on the main thread after dispatch.
package net.minecraftforge.fml.event.lifecycle;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Mods get it in turn, not in parallel.
 */
public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable r) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(() -> { try { r.run(); f.complete(null); } catch (Throwable t) { f.completeExceptionally(t); throw t; } });
        return f;
    }
    /** Host: runs (and drops) the work the listeners enqueued. */
    public List<Runnable> takeWork() { List<Runnable> w = new ArrayList<>(work); work.clear(); return w; }
}
