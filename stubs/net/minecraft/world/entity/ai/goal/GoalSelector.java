// Stand-in for Minecraft's GoalSelector: each tick stops goals that can't go on, starts the best usable ones by priority and flags, ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locked = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabled = EnumSet.noneOf(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, new Entry(priority, goal));
    }
    public void m_25355_(Goal.Flag flag) { disabled.add(flag); }
    public void m_25374_(Goal.Flag flag) { disabled.remove(flag); }

    public void tick() {
        List<Entry> all = new ArrayList<>(goals);
        for (Entry e : all)
            if (e.running && (!Collections.disjoint(e.goal.m_7684_(), disabled) || !e.goal.m_8045_())) e.stop();
        locked.values().removeIf(e -> !e.running);
        for (Entry e : all) {
            if (e.running || !Collections.disjoint(e.goal.m_7684_(), disabled) || !flagsFree(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.m_7684_()) {
                Entry old = locked.put(f, e);
                if (old != null && old.running) old.stop();
            }
            e.start();
        }
        for (Entry e : all) if (e.running) e.goal.m_8037_();
    }
    private boolean flagsFree(Entry e) {
        for (Goal.Flag f : e.goal.m_7684_()) {
            Entry holder = locked.get(f);
            if (holder != null && holder.running && !(holder.goal.m_6767_() && e.priority < holder.priority)) return false;
        }
        return true;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        void start() { running = true; goal.m_8056_(); }
        void stop() { running = false; goal.m_8041_(); }
    }
}
