/*
 * A harmful status effect that returns no curative items, so items that normally clear effects do
 * not remove it.
 */
package net.dalsario.roacw.effects;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class AuricExhaustionEffect extends MobEffect {

    public AuricExhaustionEffect() {
        super(MobEffectCategory.HARMFUL, 0x945B31);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
