/*
 * Lets ROACW choose the model of spell scrolls. Before Iron's Spells ScrollModel resolves a model
 * from the stack's tag, this looks up the spell in the first slot of the stack's spell container.
 * If ROACWScrollTextureRegistry has a model for that spell, it returns it and cancels the original
 * method. Any missing container, spell data, spell or registry entry falls through to the default
 * behaviour.
 */
package net.dalsario.roacw.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.render.ScrollModel;

import java.util.Optional;

import net.dalsario.roacw.client.scroll.ROACWScrollTextureRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin remapping is disabled because the target belongs to another mod rather than to the mapped
 * game classes.
 */
@Mixin(value = ScrollModel.class, remap = false)
public abstract class ScrollModelMixin {

    @Inject(method = "getModelFromTag", at = @At("HEAD"), cancellable = true, remap = false)
    private void roacw$getCustomScrollModel(ItemStack stack, CompoundTag tag, CallbackInfoReturnable<Optional<ResourceLocation>> cir) {
        if (!ISpellContainer.isSpellContainer(stack)) {
            return;
        }

        ISpellContainer spellContainer = ISpellContainer.get(stack);
        if (spellContainer == null) {
            return;
        }

        // Only index 0 is consulted, so a container holding several spells is modelled after its
        // first.
        SpellData spellData = spellContainer.getSpellAtIndex(0);
        if (spellData == null) {
            return;
        }

        AbstractSpell spell = spellData.getSpell();
        if (spell == null) {
            return;
        }

        ResourceLocation customModel = ROACWScrollTextureRegistry.getModel(spell);
        // A null from the registry leaves the callback untouched, so the original lookup runs.
        if (customModel != null) {
            cir.setReturnValue(Optional.of(customModel));
        }
    }

}
