// Stand-in for Iron's Spells' DefaultConfig: a spell's school and cooldown (rarity, level cap and crafting are set but not read here).
package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import net.minecraft.resources.ResourceLocation;

public class DefaultConfig {
    public ResourceLocation schoolResource;
    public double cooldownInSeconds;

    /**
     * Drops its argument, which Iron's Spells' config stores.
     */
    public DefaultConfig setMinRarity(SpellRarity r) { return this; }
    public DefaultConfig setSchoolResource(ResourceLocation r) { schoolResource = r; return this; }
    public DefaultConfig setMaxLevel(int l) { return this; }
    public DefaultConfig setCooldownSeconds(double s) { cooldownInSeconds = s; return this; }
    public DefaultConfig setAllowCrafting(boolean b) { return this; }
    public DefaultConfig build() { return this; }
}
