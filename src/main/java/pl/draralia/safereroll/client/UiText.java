/*
 * Static helpers that restyle chat components with the mod's own font resources, a regular one and
 * a small one, and draw text centred through the GUI graphics object. Each String overload wraps
 * the text as a literal and delegates to the Component overload. The sequence helpers turn the
 * styled result into visual-order text for drawing.
 */
package pl.draralia.safereroll.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

final class UiText {
   private static final Identifier GUI_FONT = Identifier.fromNamespaceAndPath("safe_reroll", "arial_regular");
   private static final Identifier GUI_FONT_SMALL = Identifier.fromNamespaceAndPath("safe_reroll", "arial_regular_small");
   private static final FontDescription GUI_FONT_DESCRIPTION = new FontDescription.Resource(GUI_FONT);
   private static final FontDescription GUI_FONT_SMALL_DESCRIPTION = new FontDescription.Resource(GUI_FONT_SMALL);

   private UiText() {
   }

   static Component smooth(Component component) {
      // Styles a copy, so the caller's component keeps its own font.
      return component.copy().withStyle(style -> style.withFont(GUI_FONT_DESCRIPTION));
   }

   static Component smooth(String text) {
      return smooth(Component.literal(text));
   }

   static FormattedCharSequence smoothSequence(String text) {
      return smooth(text).getVisualOrderText();
   }

   static Component smoothSmall(Component component) {
      return component.copy().withStyle(style -> style.withFont(GUI_FONT_SMALL_DESCRIPTION));
   }

   static Component smoothSmall(String text) {
      return smoothSmall(Component.literal(text));
   }

   static FormattedCharSequence smoothSmallSequence(String text) {
      return smoothSmall(text).getVisualOrderText();
   }

   static void drawCenteredNoShadow(GuiGraphicsExtractor guiGraphics, Font font, Component component, int centerX, int y, int color) {
      // Before drawing, the root style of the passed component is switched to the regular font.
      guiGraphics.centeredText(font, smooth(component), centerX, y, color);
   }

   static void drawCenteredNoShadow(GuiGraphicsExtractor guiGraphics, Font font, String text, int centerX, int y, int color) {
      drawCenteredNoShadow(guiGraphics, font, Component.literal(text), centerX, y, color);
   }

   static void drawCenteredNoShadow(GuiGraphicsExtractor guiGraphics, Font font, FormattedCharSequence sequence, int centerX, int y, int color) {
      // This overload draws the sequence as given without restyling, so the font must already be
      // set, as smoothSequence or smoothSmallSequence do.
      guiGraphics.centeredText(font, sequence, centerX, y, color);
   }
}
