// Stand-in for Minecraft's TemplateStructurePiece: places its template's chests into the level inside the box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class TemplateStructurePiece {
    protected final String f_163658_;
    protected StructureTemplate f_73656_;
    protected StructurePlaceSettings f_73657_;
    protected BlockPos f_73658_;

    public TemplateStructurePiece(String templateName, StructureTemplate template, StructurePlaceSettings settings, BlockPos pos) {
        this.f_163658_ = templateName; this.f_73656_ = template; this.f_73657_ = settings; this.f_73658_ = pos;
    }

    /** The template's chests inside the box become chest block entities. */
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos reference) {
        // Only the template's chests are placed, as bare chest block entities; Minecraft places
        // every template block, and here the structures, generator, random, chunk and reference
        // arguments go unused.
        for (BlockPos rel : f_73656_.chests) {
            BlockPos pos = f_73658_.m_121955_(StructureTemplate.m_74563_(f_73657_, rel));
            if (box.m_71051_(pos) && level.m_7702_(pos) == null)
                level.m_6018_().setBlockEntity(new ChestBlockEntity(pos, BlockState.GROUND));
        }
    }
}
