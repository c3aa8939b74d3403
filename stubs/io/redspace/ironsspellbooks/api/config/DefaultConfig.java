// Stand-in for Iron's Spells' DefaultConfig: a spell's school, level cap, rarity and cooldown.
package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import net.minecraft.resources.ResourceLocation;

public class DefaultConfig {
    public ResourceLocation schoolResource;
    public SpellRarity minRarity = SpellRarity.COMMON;
    public int maxLevel = 10;
    public double cooldownInSeconds;
    public boolean allowCrafting = true;

    public DefaultConfig setMinRarity(SpellRarity r) { minRarity = r; return this; }
    public DefaultConfig setSchoolResource(ResourceLocation r) { schoolResource = r; return this; }
    public DefaultConfig setMaxLevel(int l) { maxLevel = l; return this; }
    public DefaultConfig setCooldownSeconds(double s) { cooldownInSeconds = s; return this; }
    public DefaultConfig setAllowCrafting(boolean b) { allowCrafting = b; return this; }
    public DefaultConfig build() { return this; }
}
