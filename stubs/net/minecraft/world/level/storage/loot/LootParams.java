// Stand-in for Minecraft's LootParams: the level, parameters and luck of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final Map<LootContextParam<?>, Object> params;

    LootParams(Map<LootContextParam<?>, Object> params) { this.params = params; }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T getParamOrNull(LootContextParam<T> p) { return (T) params.get(p); }

    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        /**
         * Drops the level; Minecraft's builder keeps it.
         */
        public Builder(ServerLevel level) {}

        public <T> Builder withParameter(LootContextParam<T> p, T value) { params.put(p, value); return this; }
        public <T> Builder withOptionalParameter(LootContextParam<T> p, @Nullable T value) {
            if (value == null) params.remove(p); else params.put(p, value);
            return this;
        }
        /**
         * Unlike Minecraft, takes no parameter set and checks no required parameters.
         */
        public LootParams create() { return new LootParams(Map.copyOf(params)); }
    }
}
