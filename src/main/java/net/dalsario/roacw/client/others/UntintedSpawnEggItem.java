package net.dalsario.roacw.client.others;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

/**
 * Spawn egg whose texture is drawn as is, with no colour layers applied.
 */
public class UntintedSpawnEggItem extends ForgeSpawnEggItem {

    public UntintedSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, Item.Properties props) {
        // Pass white for base/overlay colors so ForgeSpawnEggItem doesn't tint
        super(type, 0xFFFFFF, 0xFFFFFF, props);
    }

    @Override
    public int m_43211_(int tintIndex) {
        // -1 is all bits set, that is opaque white, which leaves the texture colours as they are
        // for every layer.
        return -1; // white = no tint
    }
}
