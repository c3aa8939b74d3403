/*
 * Adds Yharon bone and feather loot to the chest of the Cataclysm burning arena when that
 * structure's template piece is placed during world generation. The injected method runs after
 * postProcess finishes and ignores every other template. It maps a fixed template position through
 * the piece's placement settings to a world position, and acts only if that position lies in the
 * box being processed. Each item is added only when the chest holds none of it, split into small
 * stacks placed in random empty slots.
 */
package net.dalsario.roacw.mixin;

import java.util.ArrayList;
import java.util.List;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TemplateStructurePiece.class)
public abstract class BurningArenaLootMixin {
    /**
     * Compared against the arena id's string form to pick out this structure's pieces.
     */
    @Shadow @Final protected String f_163658_;
    @Shadow protected BlockPos f_73658_;
    @Shadow protected StructureTemplate f_73656_;
    @Shadow protected StructurePlaceSettings f_73657_;

    @Unique
    private static final ResourceLocation ROACW$BURNING_ARENA = ResourceLocation.m_214293_("cataclysm", "burning_arena2");
    // Position of the loot chest inside the structure template, before rotation/mirroring
    @Unique
    private static final BlockPos ROACW$CHEST_TEMPLATE_POS = new BlockPos(42, 41, 4);

    /**
     * Injecting at RETURN means the template's blocks, including the chest and its block entity,
     * are already placed.
     */
    @Inject(method = "postProcess", at = @At("RETURN"))
    private void roacw$addYharonLoot(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox boundingBox, ChunkPos chunkPos, BlockPos referencePos, CallbackInfo ci) {
        if (!ROACW$BURNING_ARENA.toString().equals(f_163658_)) {
            return;
        }

        // The template position is transformed by the piece's placement settings, then offset by
        // the piece's position to get the world position.
        BlockPos relativePos = StructureTemplate.m_74563_(f_73657_, ROACW$CHEST_TEMPLATE_POS);
        BlockPos chestPos = f_73658_.m_121955_(relativePos);
        // The check against the box passed to this call means the chest is only touched by a call
        // whose box contains it.
        if (!boundingBox.m_71051_(chestPos)) {
            return;
        }

        BlockEntity blockEntity = level.m_7702_(chestPos);
        if (!(blockEntity instanceof ChestBlockEntity chest)) {
            return;
        }

        Item bone = ROACWItemRegistry.YHARON_BONE.get();
        Item feather = ROACWItemRegistry.YHARON_FEATHER.get();
        // If the chest already has any bone, for example from its own loot table, none are added.
        if (!roacw$containsItem(chest, bone)) {
            // The random draw returns 0 to 4, so totalBones ranges from 4 to 8.
            int totalBones = 4 + random.m_188503_(5);
            roacw$insertSplitStacks(chest, bone, totalBones, random);
        }
        if (!roacw$containsItem(chest, feather)) {
            int totalFeathers = 4 + random.m_188503_(5);
            roacw$insertSplitStacks(chest, feather, totalFeathers, random);
        }
        chest.m_6596_();
    }

    @Unique
    private static boolean roacw$containsItem(ChestBlockEntity chest, Item item) {
        for (int slot = 0; slot < chest.m_6643_(); slot++) {
            if (chest.m_8020_(slot).m_150930_(item)) {
                return true;
            }
        }
        return false;
    }

    @Unique
    private static boolean roacw$insertSplitStacks(ChestBlockEntity chest, Item item, int total, RandomSource random) {
        int maxStackSize = item.m_7968_().m_41741_();
        int remaining = total;
        while (remaining > 0) {
            // Empty slots are collected again on every pass because the previous pass filled one.
            List<Integer> emptySlots = new ArrayList<>();
            for (int slot = 0; slot < chest.m_6643_(); slot++) {
                if (chest.m_8020_(slot).m_41619_()) {
                    emptySlots.add(slot);
                }
            }
            if (emptySlots.isEmpty()) {
                return false;
            }

            int slot = emptySlots.get(random.m_188503_(emptySlots.size()));
            // 1 plus a draw of 0 to 2 gives 1 to 3, capped by the stack limit and by what remains.
            // For example, with 2 remaining and a draw of 3, the stack holds 2.
            int stackSize = Math.min(remaining, Math.min(maxStackSize, 1 + random.m_188503_(3)));
            chest.m_6836_(slot, new ItemStack(item, stackSize));
            remaining -= stackSize;
        }
        return true;
    }
}
