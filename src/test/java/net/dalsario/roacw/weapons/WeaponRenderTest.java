/*
 * Renders each held weapon and the worn Fearmonger set, and counts vertices by render type name
 * and texture path. The weapon test expects one 24-vertex cube under entity_cutout_no_cull with
 * the item's texture. It also expects a second 24-vertex cube under the listed glow type with the
 * _glowmask texture wherever the map names one, and no other vertices. The armor test counts one
 * cube per bone, then removes three pieces to leave the helmet. The last test reads the High Ruler
 * sword's attack speed and the damage its hit deals to another player.
 */
package net.dalsario.roacw.weapons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import net.dalsario.roacw.Steps;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Job H3 (and the weapons' drawing): each held weapon and the worn Fearmonger set drawn by its GeckoLib renderer, glow layers included. */
class WeaponRenderTest {
    /**
     * The name of the mod's emissive depth-writing render type.
     */
    static final String GLOW = "roacw_entity_emissive_depth_write";

    /** Vertices drawn with the render type kind and the roacw texture. */
    static int drawn(MultiBufferSource.BufferSource buffer, String kind, String texture) {
        // Sums over every type that matches both name and texture path, since one render can hold
        // several matching types; the path excludes the namespace.
        return buffer.renderTypes().stream().filter(rt -> rt.name().equals(kind) && rt.texture().m_135815_().equals(texture))
                .mapToInt(rt -> buffer.vertices(rt).size()).sum();
    }

    @Test
    void eachHeldWeaponIsDrawnWithItsGlowLayer() {
        GameHost.World w = GameHost.boot().newWorld();
        // Weapon -> the render type its glow layer draws with ("" for none); one 24-vertex cube a pass.
        Map<RegistryObject<Item>, String> glow = Map.of(ROACWItemRegistry.BELLADONNA_SPIRIT_STAFF, "", ROACWItemRegistry.DEFILED_GREATSWORD, "",
                ROACWItemRegistry.HIGH_RULER_SWORD, "", ROACWItemRegistry.EARTH_SPLITTER, "", ROACWItemRegistry.CORVID_HARBINGER_STAFF, GLOW,
                ROACWItemRegistry.ENDO_HYDRA_STAFF, GLOW, ROACWItemRegistry.MURASAMA_BLADE, "eyes", ROACWItemRegistry.PHASEBLADE, "eyes",
                ROACWItemRegistry.PHASESLAYER, "eyes");
        glow.forEach((weapon, kind) -> {
            // The texture path comes from the item's registry path; the base texture adds .png and
            // the glow texture adds _glowmask.png.
            String texture = "textures/item/weapon/" + weapon.getId().m_135815_();
            // Equipped on the server player, then one tick so the client's local player holds it
            // before the first-person render.
            w.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(weapon.get()));
            w.tick();
            MultiBufferSource.BufferSource held = w.renderItem(w.localPlayer.m_6844_(EquipmentSlot.MAINHAND), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
            assertEquals(24, drawn(held, "entity_cutout_no_cull", texture + ".png"), texture);
            // The total leaves no room for extra vertices: 24 for the base cube alone, or 48 when
            // a glow cube is added.
            assertEquals(kind.isEmpty() ? 24 : 48, held.vertexCount(), texture);
            if (!kind.isEmpty()) assertEquals(24, drawn(held, kind, texture + "_glowmask.png"), texture);
        });
    }

    @Test
    void fearmongerSetIsDrawnOnItsWearerWithItsGlowmask() {
        GameHost.World w = GameHost.boot().newWorld();
        Steps.wear(w.player, ROACWItemRegistry.FEARMONGER_SET);
        w.tick();
        MultiBufferSource.BufferSource worn = w.render(w.localPlayer);
        // Head, body and arms, legs, boots: one cube a bone, each piece drawing its own.
        assertEquals(8 * 24, drawn(worn, "entity_translucent", "textures/item/armor/fearmonger_armor.png"));
        // The glowmask pass redraws the same eight cubes under the eyes type.
        assertEquals(8 * 24, drawn(worn, "eyes", "textures/item/armor/fearmonger_armor_glowmask.png"));

        w.player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        w.player.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
        w.player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        w.tick();
        // With chest, legs and feet cleared, only the helmet's single cube of 24 vertices remains.
        assertEquals(24, drawn(w.render(w.localPlayer), "entity_translucent", "textures/item/armor/fearmonger_armor.png"), "the helmet alone");
    }

    @Test
    void highRulerSwordHitsWithItsTierDamage() {
        GameHost.World w = GameHost.boot().newWorld();
        w.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ROACWItemRegistry.HIGH_RULER_SWORD.get()));
        w.tick();
        // 1 base + 3 sword + 7 tier bonus; attack speed 4 - 2.4.
        assertEquals(1.6, w.player.m_21133_(Attributes.f_22283_), 1e-6);
        // Another player one block away serves as the target.
        ServerPlayer target = Steps.target(w, 1, 0, 0);
        w.player.m_5706_(target);
        // The target drops from 20 health to 9, matching an 11-damage hit.
        assertEquals(20 - 11, target.m_21223_(), 1e-4);
    }
}
