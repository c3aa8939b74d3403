// Stand-in for Curios' ICuriosItemHandler: a wearer's curio slots and the finders over them.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    List<SlotResult> findCurios(Predicate<ItemStack> filter);
    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    /** What dropping a stack into a slot of the curio screen does: checked against the slot (tag, canEquip, canUnequip), then worn. */
    boolean equipFromScreen(String identifier, int index, ItemStack stack);

    default List<SlotResult> findCurios(Item item) { return findCurios(s -> s.m_41720_() == item); }
}
