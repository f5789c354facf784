/*
 * Injects at the start of two AbstractContainerScreen click handlers and asks
 * SafeRerollClient.shouldBlockSlotClick whether to stop the click. Because both mouseClicked and
 * slotClicked are guarded, a click is stopped whichever of the two it reaches.
 */
package pl.draralia.safereroll.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.draralia.safereroll.client.SafeRerollClient;

@Mixin(AbstractContainerScreen.class)
abstract class AbstractContainerScreenBlockMixin {
   @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
   private void safeReroll$blockMouseClick(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
      // The target slot comes from the hover state, because mouseClicked receives only the
      // button event.
      Slot slot = ((AbstractContainerScreenAccessor)this).safeReroll$getHoveredSlot();
      // The cast through Object is needed because the mixin class does not extend the screen type
      // at compile time, although at runtime this code runs inside the screen.
      if (SafeRerollClient.shouldBlockSlotClick((AbstractContainerScreen<?>)(Object)this, slot)) {
         // Setting true cancels the handler and returns the click as handled, so the screen does
         // no slot action for it.
         cir.setReturnValue(true);
      }
   }

   @Inject(method = "slotClicked", at = @At("HEAD"), cancellable = true)
   private void safeReroll$blockSlotClick(Slot slot, int slotId, int mouseButton, ContainerInput clickType, CallbackInfo ci) {
      if (SafeRerollClient.shouldBlockSlotClick((AbstractContainerScreen<?>)(Object)this, slot)) {
         ci.cancel();
      }
   }
}
