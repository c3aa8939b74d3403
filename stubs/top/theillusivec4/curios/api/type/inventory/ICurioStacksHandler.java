// Stand-in for Curios' ICurioStacksHandler: one slot type of a wearer (its id and stacks).
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    String getIdentifier();
    int getSlots();
    IDynamicStackHandler getStacks();
}
