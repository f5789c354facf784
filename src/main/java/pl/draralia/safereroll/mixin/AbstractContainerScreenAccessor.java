/*
 * Exposes the hoveredSlot field of AbstractContainerScreen to mod code through a Mixin accessor,
 * so the click guard can find the slot under the cursor.
 */
package pl.draralia.safereroll.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
   @Accessor("hoveredSlot")
   Slot safeReroll$getHoveredSlot();
}
