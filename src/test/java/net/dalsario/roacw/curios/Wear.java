package net.dalsario.roacw.curios;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.GameHost;
import top.theillusivec4.curios.api.CuriosApi;

/** What a player does with curios in these tests: put one on, take it off, look at attributes and drawn vertices. */
final class Wear {
    /** Puts a fresh stack of the item (or takes off, with null) in the slot; the hooks run on the next tick. */
    static ItemStack put(GameHost.World w, String slot, int index, Supplier<Item> item) {
        // A null supplier puts f_41583_ in the slot, and that is how a test takes a curio off.
        ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item.get());
        assertTrue(CuriosApi.getCuriosInventory(w.player).resolve().orElseThrow().equipFromScreen(slot, index, stack));
        // Tick once so a caller can assert on the worn state as soon as put returns.
        w.tick();
        return stack;
    }

    static double value(LivingEntity e, Supplier<? extends Attribute> a) {
        return e.m_21133_(a.get());
    }

    static double base(LivingEntity e, Supplier<? extends Attribute> a) {
        return e.m_21051_(a.get()).m_22115_();
    }

    /** Vertices drawn with the texture at roacw:textures/item/curio/<name>.png (any render type). */
    static int drawn(MultiBufferSource.BufferSource buffer, String name) {
        // Render types without a texture are skipped. The sum runs over every matching render
        // type, so a texture drawn under two types counts both times.
        return buffer.renderTypes().stream().filter(rt -> rt.texture() != null && rt.texture().m_135815_().equals("textures/item/curio/" + name + ".png"))
                .mapToInt(rt -> buffer.vertices(rt).size()).sum();
    }
}
