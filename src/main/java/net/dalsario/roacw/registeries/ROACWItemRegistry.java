package net.dalsario.roacw.registeries;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWItemRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "roacw");

    // The mod's own rarities; tooltip handlers tell items apart by comparing with ==.
    public static final Rarity EXO_ENGINEERED = Rarity.create("roacw_exo_engineered", ChatFormatting.AQUA);
    public static final Rarity GOD_FORGED = Rarity.create("roacw_god_forged", ChatFormatting.GOLD);
    public static final Rarity OTHERWORLDLY = Rarity.create("roacw_otherworldly", ChatFormatting.DARK_PURPLE);

    public static final RegistryObject<Item> YHARON_BONE = ITEMS.register("yharon_bone", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> YHARON_FEATHER = ITEMS.register("yharon_feather", () -> new Item(new Item.Properties()));
}
