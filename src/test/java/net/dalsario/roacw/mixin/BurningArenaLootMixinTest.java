/*
 * Checks that the burning arena loot mixin puts Yharon bones and feathers into the arena
 * template's chest only once, and nothing into other templates' chests. No mixin weaving happens
 * here: generate places a template piece, copies the piece's fields into a bare subclass of the
 * mixin, and calls the mixin's handler by reflection with the arguments postProcess received. The
 * test generates the same arena piece twice and a different template once, counting items in each
 * chest. It then reads the mixin config and mods.toml from the classpath to check that they name
 * the mixin.
 */
package net.dalsario.roacw.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Job J2: the burning arena's chest gets Yharon bones and feathers once (the test plays the mixin weaver). */
class BurningArenaLootMixinTest {
    /**
     * Both chests read later, at (6, 41, 42) and (-24, 41, 42), lie inside this box, which is
     * given to placement and to the handler.
     */
    private static final BoundingBox BOX = new BoundingBox(-100, -10, -100, 100, 100, 100);

    /** Places the piece, then runs the mixin's handler on the piece's fields as the woven postProcess would at RETURN. */
    private static void generate(TemplateStructurePiece piece, ServerLevel level) throws Exception {
        RandomSource random = RandomSource.m_216327_();
        piece.postProcess(level, null, null, random, BOX, new ChunkPos(0, 0), new BlockPos(0, 0, 0));
        BurningArenaLootMixin woven = new BurningArenaLootMixin() {};
        // Each instance field of the mixin is filled from the piece's field of the same name;
        // static fields are skipped, and a name with no match on TemplateStructurePiece makes
        // getDeclaredField throw and the test fail.
        for (Field f : BurningArenaLootMixin.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Field target = TemplateStructurePiece.class.getDeclaredField(f.getName());
            target.setAccessible(true);
            f.setAccessible(true);
            f.set(woven, target.get(piece));
        }
        // The handler is looked up by its exact parameter list, the seven postProcess parameters
        // plus the CallbackInfo, so a changed handler signature throws NoSuchMethodException.
        Method handler = BurningArenaLootMixin.class.getDeclaredMethod("roacw$addYharonLoot", WorldGenLevel.class, StructureManager.class,
                ChunkGenerator.class, RandomSource.class, BoundingBox.class, ChunkPos.class, BlockPos.class, CallbackInfo.class);
        handler.setAccessible(true);
        // It gets the same random source, box, chunk and origin as the placement call, as it would
        // at the woven method's return.
        handler.invoke(woven, level, null, null, random, BOX, new ChunkPos(0, 0), new BlockPos(0, 0, 0), new CallbackInfo("postProcess", false));
    }

    private static TemplateStructurePiece piece(String template, BlockPos origin) {
        StructureTemplate t = new StructureTemplate();
        t.chests.add(new BlockPos(42, 41, 4));
        StructurePlaceSettings settings = new StructurePlaceSettings();
        settings.rotation = 1; // a quarter turn: the chest lands at (-4, 41, 42) from the origin
        return new TemplateStructurePiece(template, t, settings, origin);
    }

    private static int count(ChestBlockEntity chest, Item item) {
        int n = 0;
        // Adds up stack sizes over every matching slot, so split stacks of one item count
        // together.
        for (int i = 0; i < chest.m_6643_(); i++) if (chest.m_8020_(i).m_150930_(item)) n += chest.m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void arenaChestGetsBonesAndFeathersOnceOtherTemplatesNone() throws Exception {
        ServerLevel level = GameHost.boot().newWorld().level;
        Item bone = ROACWItemRegistry.YHARON_BONE.get(), feather = ROACWItemRegistry.YHARON_FEATHER.get();
        TemplateStructurePiece arena = piece("cataclysm:burning_arena2", new BlockPos(10, 0, 0));
        generate(arena, level);
        // The origin (10, 0, 0) plus the rotated chest offset (-4, 41, 42) gives this position.
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(new BlockPos(6, 41, 42));
        int bones = count(chest, bone), feathers = count(chest, feather);
        assertTrue(bones >= 4 && bones <= 8, "bones " + bones);
        assertTrue(feathers >= 4 && feathers <= 8, "feathers " + feathers);
        // A second full generation, handler included, must add nothing, so the first counts stay
        // the totals.
        generate(arena, level);
        assertEquals(bones, count(chest, bone));
        assertEquals(feathers, count(chest, feather));

        generate(piece("cataclysm:burning_arena1", new BlockPos(-20, 0, 0)), level);
        // Origin (-20, 0, 0) plus (-4, 41, 42) puts this chest at (-24, 41, 42).
        ChestBlockEntity other = (ChestBlockEntity) level.m_7702_(new BlockPos(-24, 41, 42));
        assertEquals(0, count(other, bone) + count(other, feather));

        // the weaver finds the mixin through the config mods.toml names
        var config = JsonParser.parseReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("roacw.mixins.json"))).getAsJsonObject();
        assertEquals(getClass().getPackageName(), config.get("package").getAsString());
        assertTrue(config.getAsJsonArray("mixins").toString().contains("\"BurningArenaLootMixin\""));
        assertTrue(new String(getClass().getClassLoader().getResourceAsStream("META-INF/mods.toml").readAllBytes()).contains("config=\"roacw.mixins.json\""));
    }
}
