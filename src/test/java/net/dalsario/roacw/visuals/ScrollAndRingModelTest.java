/*
 * Covers two item models. The first test calls the scroll-model mixin handler directly by
 * reflection, giving it a hand-made cancellable callback. It then reads whether the handler
 * cancelled the lookup with a model: scrolls holding roacw spells get the tag's model, and others
 * are left to the normal lookup. The second test renders the affinity ring in the GUI and
 * identifies the drawn texture by comparing the u of the first vertex with the left-edge u of
 * atlas sprites. Both tests boot the host first, so registries and models are loaded before any
 * lookup.
 */
package net.dalsario.roacw.visuals;

import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.item.curios.AffinityData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import java.lang.reflect.Method;
import java.util.Optional;
import net.dalsario.roacw.mixin.ScrollModelMixin;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Job K2: scroll models per roacw spell tag (mixin) and the affinity ring's model. */
class ScrollAndRingModelTest {
    /**
     * Shorthand for building a namespaced id.
     */
    static ResourceLocation id(String ns, String path) {
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }

    /** A stack holding one spell in its spell container, as a scroll does. */
    static ItemStack holding(AbstractSpell spell) {
        ItemStack stack = new ItemStack(Items.f_42415_);
        // One slot, mutable only long enough to add the spell; the frozen copy is what the stack
        // stores.
        ISpellContainerMutable container = ISpellContainer.create(1, false, false).mutableCopy();
        // Level 1; the lookup under test depends only on which spell is held.
        container.addSpell(spell, 1, true);
        ISpellContainer.set(stack, container.toImmutable());
        return stack;
    }

    /** What the mixin woven in at the HEAD of Iron's scroll model lookup returns; null when it lets the lookup run. */
    @SuppressWarnings("unchecked")
    static Optional<ResourceLocation> scrollModel(ItemStack stack) throws Exception {
        // Looked up by exact name and parameter list, so renaming the handler or changing its
        // parameters fails here with NoSuchMethodException.
        Method handler = ScrollModelMixin.class.getDeclaredMethod("roacw$getCustomScrollModel",
                ItemStack.class, CompoundTag.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        // Made cancellable because the handler reports a custom model by setting a return value,
        // which only a cancellable callback accepts.
        CallbackInfoReturnable<Optional<ResourceLocation>> cir = new CallbackInfoReturnable<>("getModelFromTag", true);
        // The anonymous subclass only supplies an instance to invoke the handler on; the stack's
        // own tag is passed as the tag argument, as the real lookup would pass it.
        handler.invoke(new ScrollModelMixin() {}, stack, stack.m_41783_(), cir);
        // An uncancelled callback means the handler let the lookup run, which is reported as null
        // rather than as an empty Optional.
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    @Test
    void scrollInARoacwSpellTagGetsTheTagsModelOthersAreLeftToIrons() throws Exception {
        GameHost host = GameHost.boot();
        ResourceLocation plague = id("roacw", "item/scroll_plague");
        // The plague scroll model must be registered as an additional model, and must bake to a
        // model distinct from the one m_119409_ returns, or the mapped id would draw nothing
        // useful.
        assertTrue(host.additionalModels.contains(plague));
        assertNotSame(host.minecraft.m_91304_().m_119409_(), host.minecraft.m_91304_().getModel(plague));

        assertEquals(Optional.of(plague), scrollModel(holding(ROACWSpellRegistry.SUMMON_MINI_PLAGUEBRINGER.get())));
        // An Iron's spell leaves the callback uncancelled.
        assertNull(scrollModel(holding(SpellRegistry.FLAMING_STRIKE_SPELL.get())));
        // A stack with no spell container is also left to Iron's lookup, even though its tag may
        // be absent.
        assertNull(scrollModel(new ItemStack(Items.f_42415_)));
    }

    /** The u of the first vertex of the drawn ring's item card. */
    static float drawnU(GameHost.World w, ItemStack ring) {
        // Renders the ring in the GUI and takes the first vertex drawn with the block-atlas type;
        // its u marks which sprite the model used.
        return w.renderItem(ring, ItemDisplayContext.GUI).vertices(RenderType.m_110458_(TextureAtlas.f_118259_)).get(0).u;
    }

    @Test
    void affinityRingModelFollowsItsSpell() {
        GameHost.World w = GameHost.boot().newWorld();
        TextureAtlas blocks = TextureAtlas.of(TextureAtlas.f_118259_);
        TextureAtlasSprite plagueRing = blocks.m_118316_(id("roacw", "item/affinity_ring_plague"));
        TextureAtlasSprite missing = blocks.m_118316_(id("minecraft", "builtin/missing"));
        // The two sprites must start at different u, otherwise the checks below could not tell the
        // textures apart.
        assertNotEquals(missing.m_118409_(), plagueRing.m_118409_());

        ItemStack ring = new ItemStack(ROACWItemRegistry.AFFINITY_RING.get());
        // Without affinity data the ring draws at the missing sprite's u.
        assertEquals(missing.m_118409_(), drawnU(w, ring)); // no spell: the default ring
        // Giving the ring Summon Virili affinity at level 1 switches the drawn sprite to the
        // plague ring.
        AffinityData.setAffinityData(ring, ROACWSpellRegistry.SUMMON_VIRILI.get(), 1);
        assertEquals(plagueRing.m_118409_(), drawnU(w, ring));
    }
}
