/*
 * Builds a settings panel with one tab per server profile, a grid of clickable threshold cells
 * from 1 up to the active profile's sword bonus limit, module and action bar toggles, and controls
 * for capturing a new open-panel binding. Positions come from one chain of helpers (headerBottom,
 * gridBottom, footerY, panelHeight), which both init and extractRenderState call, so drawn text
 * and placed widgets line up. Each button writes to the shared SafeRerollState and then calls
 * rebuildWidgets, which reruns init so the grid and labels match the new state. The
 * captureOpenPanelKey flag makes keyPressed and mouseClicked treat the next accepted input as the
 * new binding.
 */
package pl.draralia.safereroll.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

final class SafeRerollScreen extends Screen {
    private static final int PANEL_WIDTH = 452;
    private static final int TAB_WIDTH = 100;
    private static final int TAB_HEIGHT = 24;
    private static final int TAB_GAP = 4;
    private static final int CELL_SIZE = 28;
    private static final int CELL_GAP = 4;
    private static final int GRID_COLUMNS = 10;

    private final SafeRerollState state;
    /**
     * True from a press of the bind button until an accepted key or mouse button arrives or the
     * binding is reset; while true, Escape resets the binding instead of closing the screen.
     */
    private boolean captureOpenPanelKey;

    SafeRerollScreen(SafeRerollState state) {
        super(Component.translatable("screen.safe_reroll.title"));
        this.state = state;
    }

    /**
     * Draws nothing, so the only backdrop is the translucent panel fill drawn in
     * extractRenderState.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void init() {
        ServerProfile activeProfile = this.state.getActiveServerProfile();
        // Centers the fixed-width panel horizontally; on a screen 854 wide this gives (854 - 452)
        // / 2 = 201.
        int panelLeft = (this.width - PANEL_WIDTH) / 2;
        int panelTop = this.panelTop(activeProfile);
        int headerBottom = this.headerBottom(activeProfile, panelTop);
        int tabsLeft = centeredPanelX(panelLeft, this.tabsWidth());
        int tabsTop = headerBottom + 8;
        int gridLeft = centeredPanelX(panelLeft, this.gridWidth());
        // Must match the gridTop formula in gridBottom, or the footer buttons would not sit where
        // panelHeight reserves room for them.
        int gridTop = tabsTop + TAB_HEIGHT + 14;
        int footerY = this.footerY(activeProfile, panelTop);
        int closeButtonWidth = 92;
        // Right-aligns the close button with a 16 pixel margin, level with the title row.
        int closeButtonX = panelLeft + PANEL_WIDTH - 16 - closeButtonWidth;
        int bindButtonX = panelLeft + 230;
        int bindButtonWidth = 148;
        int resetButtonX = bindButtonX + bindButtonWidth + 6;
        // The reset button fills the space from just after the bind button to the right margin:
        // resetButtonX is panelLeft + 384, so its width is 452 - 16 - 384 = 52.
        int resetButtonWidth = panelLeft + PANEL_WIDTH - 16 - resetButtonX;

        int tabIndex = 0;
        for (ServerProfile profile : ServerProfile.values()) {
            // Tabs follow enum order, each 104 pixels after the previous one.
            int tabX = tabsLeft + tabIndex * (TAB_WIDTH + TAB_GAP);
            this.addRenderableWidget(new PanelButton(
                    tabX,
                    tabsTop,
                    TAB_WIDTH,
                    TAB_HEIGHT,
                    profile::asComponent,
                    () -> this.state.getActiveServerProfile() == profile,
                    () -> {
                        this.state.setActiveServerProfile(profile);
                        // Rebuilding is needed because the number of grid cells and the panel
                        // height depend on the active profile.
                        this.rebuildWidgets();
                    },
                    0xFF161A22,
                    0xFF252C38,
                    0xFF2A3444,
                    0xFF4F5E74,
                    0xFFFFFFFF
            ));
            tabIndex++;
        }

        // Lays cells out row by row, ten per row; threshold 23 is zero-based 22, so column 2 and
        // row 2, at gridLeft + 64 and gridTop + 64. A limit of 0 makes no cells.
        for (int threshold = 1; threshold <= activeProfile.getSwordBonusLimitPercent(); threshold++) {
            int zeroBasedThreshold = threshold - 1;
            int column = zeroBasedThreshold % GRID_COLUMNS;
            int row = zeroBasedThreshold / GRID_COLUMNS;
            int cellX = gridLeft + column * (CELL_SIZE + CELL_GAP);
            int cellY = gridTop + row * (CELL_SIZE + CELL_GAP);
            // Copies the loop counter into a variable the lambdas can capture, since threshold
            // changes on each pass.
            int percent = threshold;
            PanelButton button = new PanelButton(
                    cellX,
                    cellY,
                    CELL_SIZE,
                    CELL_SIZE,
                    () -> Component.literal(Integer.toString(percent)),
                    () -> this.state.getSelectedThresholdPercent(activeProfile) == percent,
                    () -> {
                        this.state.selectThresholdPercent(activeProfile, percent);
                        this.rebuildWidgets();
                    },
                    0xFF1A1E25,
                    0xFF3A404A,
                    0xFF1D5E2F,
                    0xFF4CC96C,
                    0xFFFFFFFF
            );
            button.setTooltip(Tooltip.create(Component.translatable("tooltip.safe_reroll.threshold", percent)));
            this.addRenderableWidget(button);
        }

        this.addRenderableWidget(new PanelButton(
                panelLeft + 16,
                footerY,
                92,
                20,
                this::moduleLabel,
                this.state::isModuleEnabled,
                () -> {
                    this.state.toggleModuleEnabled();
                    this.rebuildWidgets();
                },
                0xFF1A1E25,
                0xFF2A3340,
                0xFF204D2A,
                0xFF5DD27B,
                0xFFFFFFFF
        ));

        this.addRenderableWidget(new PanelButton(
                panelLeft + 114,
                footerY,
                112,
                20,
                this::actionBarLabel,
                this.state::isActionBarEnabled,
                () -> {
                    this.state.toggleActionBarEnabled();
                    this.rebuildWidgets();
                },
                0xFF1A1E25,
                0xFF2A3340,
                0xFF204D2A,
                0xFF5DD27B,
                0xFFFFFFFF
        ));

        // Never drawn as selected; its label supplier shows a prompt instead of the key name while
        // capture is on.
        PanelButton bindButton = new PanelButton(
                bindButtonX,
                footerY,
                bindButtonWidth,
                20,
                this::openPanelBindLabel,
                () -> false,
                () -> {
                    this.captureOpenPanelKey = true;
                    this.rebuildWidgets();
                },
                0xFF1A1E25,
                0xFF2A3340,
                0xFF1A1E25,
                0xFF4F5E74,
                0xFFFFFFFF
        );
        bindButton.setTooltip(Tooltip.create(Component.translatable("tooltip.safe_reroll.panel_bind")));
        this.addRenderableWidget(bindButton);

        this.addRenderableWidget(new PanelButton(
                closeButtonX,
                panelTop + 12,
                closeButtonWidth,
                20,
                () -> Component.translatable("button.safe_reroll.close"),
                () -> false,
                this::onClose,
                0xFF1A1E25,
                0xFF2A3340,
                0xFF1A1E25,
                0xFF4F5E74,
                0xFFFFFFFF
        ));

        this.addRenderableWidget(new PanelButton(
                resetButtonX,
                footerY,
                resetButtonWidth,
                20,
                () -> Component.translatable("button.safe_reroll.reset_panel_bind"),
                () -> false,
                () -> {
                    // Resetting also ends any capture in progress so the next input is handled
                    // normally.
                    SafeRerollClient.resetOpenPanelKey(this.minecraft);
                    this.captureOpenPanelKey = false;
                    this.rebuildWidgets();
                },
                0xFF1A1E25,
                0xFF2A3340,
                0xFF1A1E25,
                0xFF4F5E74,
                0xFFFFFFFF
        ));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Called directly because this method does not call the superclass background step.
        this.extractBackground(guiGraphics, mouseX, mouseY, partialTick);

        ServerProfile profile = this.state.getActiveServerProfile();
        int panelHeight = this.panelHeight(profile);
        int panelLeft = (this.width - PANEL_WIDTH) / 2;
        int panelTop = this.panelTop(profile);
        int panelRight = panelLeft + PANEL_WIDTH;
        int contentLeft = panelLeft + 16;
        int contentWidth = PANEL_WIDTH - 32;

        int headerBottom = this.headerBottom(profile, panelTop);
        int selectedThreshold = this.state.getSelectedThresholdPercent(profile);
        int gridBottom = this.gridBottom(profile, panelTop);
        int infoTop = gridBottom + 14;

        List<FormattedCharSequence> itemLines = this.itemLines(profile);

        guiGraphics.fill(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + panelHeight, 0xE0101116);
        // Green accent lines at the top and bottom edge, then a 1 pixel outline, then a darker
        // band behind the header reaching 6 pixels past headerBottom.
        guiGraphics.fill(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + 1, 0xFF4CC96C);
        guiGraphics.fill(panelLeft, panelTop + panelHeight - 1, panelLeft + PANEL_WIDTH, panelTop + panelHeight, 0xFF4CC96C);
        drawOutline(guiGraphics, panelLeft, panelTop, PANEL_WIDTH, panelHeight, 0xFF4B5568);
        guiGraphics.fill(panelLeft + 1, panelTop + 1, panelRight - 1, headerBottom + 6, 0xE011151B);

        // Widgets are drawn after the panel fill so they appear on top of it, and the text drawn
        // below comes after them.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);

        UiText.drawCenteredNoShadow(guiGraphics, this.font, this.title, this.width / 2, panelTop + 12, 0xFFFFFFFF);

        // Starts at panelTop + 32 and steps 12 per line, the same spacing headerBottom uses, so
        // the tabs begin below the last item line.
        int lineY = panelTop + 32;
        for (FormattedCharSequence line : itemLines) {
            guiGraphics.text(this.font, line, contentLeft, lineY, 0xFF8B96A9, false);
            lineY += 12;
        }
        // Uses the extra space headerBottom adds after the item lines.
        guiGraphics.text(this.font, UiText.smooth(Component.translatable("screen.safe_reroll.server_limit", profile.getSwordBonusLimitPercent())), contentLeft, lineY + 2, 0xFF8B96A9, false);

        // The three info lines sit 14, 28 and 42 pixels below the grid, inside the 56 pixel gap
        // that footerY leaves.
        guiGraphics.text(this.font, UiText.smooth(this.fitLine(Component.translatable("screen.safe_reroll.selected_threshold", this.thresholdLabel(selectedThreshold)).getString(), contentWidth)), contentLeft, infoTop, 0xFFFFFFFF, false);
        // Green when the module is enabled, red when it is disabled.
        guiGraphics.text(this.font, UiText.smooth(this.fitLine(this.statusLine().getString(), contentWidth)), contentLeft, infoTop + 14, this.state.isModuleEnabled() ? 0xFF70E08A : 0xFFFF7A7A, false);
        if (this.captureOpenPanelKey) {
            guiGraphics.text(this.font, UiText.smooth(Component.translatable("label.safe_reroll.capture_bind")), contentLeft, infoTop + 28, 0xFFF0D665, false);
        } else {
            guiGraphics.text(this.font, UiText.smooth(Component.translatable("label.safe_reroll.current_bind", SafeRerollClient.openPanelKey().getTranslatedKeyMessage())), contentLeft, infoTop + 28, 0xFF8B96A9, false);
        }
    }

    /**
     * The panel grows upward from a shared bottom edge: with height 480, a tallest panel of 400
     * gives bottom 440, so a 300 pixel panel starts at 140. The result is clamped at 0 so the top
     * never goes above the screen.
     */
    private int panelTop(ServerProfile profile) {
        int anchorBottom = this.panelBottom();
        return Math.max(0, anchorBottom - this.panelHeight(profile));
    }

    private int panelBottom() {
        // Keep the bottom edge stable while panel sections change with different server tabs.
        return (this.height + this.anchorPanelHeight()) / 2;
    }

    /**
     * The tallest panel over all profiles sets the anchor, so every tab shares the same bottom
     * edge.
     */
    private int anchorPanelHeight() {
        int maxHeight = 0;
        for (ServerProfile profile : ServerProfile.values()) {
            maxHeight = Math.max(maxHeight, this.panelHeight(profile));
        }
        return maxHeight;
    }

    /**
     * footerY with a top of 0 is the footer offset; adding TAB_HEIGHT + 12 = 36 leaves room for
     * the 20 pixel footer buttons and a bottom margin.
     */
    private int panelHeight(ServerProfile profile) {
        return this.footerY(profile, 0) + TAB_HEIGHT + 12;
    }

    /**
     * 32 pixels for the title row, 12 per item line, then 14 for the server limit line and
     * spacing; two item lines give panelTop + 70.
     */
    private int headerBottom(ServerProfile profile, int panelTop) {
        int lineY = panelTop + 32;
        int itemLineCount = this.itemLines(profile).size();
        return lineY + itemLineCount * 12 + 14;
    }

    private int gridRows(ServerProfile profile) {
        // Rounds up so a partial last row counts: a limit of 23 gives 3 rows, and a limit of 0
        // gives 0.
        return (int) Math.ceil(profile.getSwordBonusLimitPercent() / (double) GRID_COLUMNS);
    }

    private int tabsWidth() {
        int tabCount = ServerProfile.values().length;
        // With three profiles this is 3 * 100 + 2 * 4 = 308; the max guards against a negative gap
        // count when there are no tabs.
        return tabCount * TAB_WIDTH + Math.max(0, tabCount - 1) * TAB_GAP;
    }

    private int gridWidth() {
        // 10 * 28 + 9 * 4 = 316, so the grid starts (452 - 316) / 2 = 68 pixels inside the panel.
        return GRID_COLUMNS * CELL_SIZE + Math.max(0, GRID_COLUMNS - 1) * CELL_GAP;
    }

    private int centeredPanelX(int panelLeft, int contentWidth) {
        return panelLeft + (PANEL_WIDTH - contentWidth) / 2;
    }

    private int gridBottom(ServerProfile profile, int panelTop) {
        int rows = this.gridRows(profile);
        int tabsTop = this.headerBottom(profile, panelTop) + 8;
        int gridTop = tabsTop + TAB_HEIGHT + 14;
        // Each row takes 28 pixels, plus 4 between rows; with 0 rows the grid bottom equals its
        // top.
        return gridTop + rows * CELL_SIZE + Math.max(0, rows - 1) * CELL_GAP;
    }

    private int footerY(ServerProfile profile, int panelTop) {
        return this.gridBottom(profile, panelTop) + 56;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The scancode is passed on with the key code when a keyboard binding is stored.
        int keyCode = event.key();
        int scanCode = event.scancode();
        if (this.captureOpenPanelKey) {
            // Escape during capture restores the default binding; shouldCloseOnEsc returns false
            // meanwhile, so the screen stays open.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                SafeRerollClient.resetOpenPanelKey(this.minecraft);
                this.captureOpenPanelKey = false;
                this.rebuildWidgets();
                return true;
            }
            // F2 and Print Screen are swallowed and capture stays active, so these keys cannot
            // become the binding.
            if (this.isBlockedKeyboardBind(keyCode)) {
                return true;
            }
            SafeRerollClient.rebindOpenPanelKey(keyCode, scanCode, this.minecraft);
            this.captureOpenPanelKey = false;
            this.rebuildWidgets();
            return true;
        }

        // Outside capture, default handling applies, including Escape closing the screen.
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int button = event.button();
        if (this.captureOpenPanelKey) {
            // Left and right clicks are swallowed during capture, so no panel button responds
            // until capture ends.
            if (this.isBlockedMouseBind(button)) {
                return true;
            }
            // Middle and extra mouse buttons are stored as a mouse-type binding.
            if (this.isAllowedMouseBind(button)) {
                SafeRerollClient.rebindOpenPanelKey(InputConstants.Type.MOUSE.getOrCreate(button), this.minecraft);
                this.captureOpenPanelKey = false;
                this.rebuildWidgets();
                return true;
            }
        }

        // Reached when not capturing, or for a button number below middle that is neither left nor
        // right.
        return super.mouseClicked(event, doubleClick);
    }

    private boolean isBlockedKeyboardBind(int keyCode) {
        return keyCode == GLFW.GLFW_KEY_F2 || keyCode == GLFW.GLFW_KEY_PRINT_SCREEN;
    }

    private boolean isBlockedMouseBind(int button) {
        return button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT;
    }

    private boolean isAllowedMouseBind(int button) {
        // Covers the middle button and every higher extra button; left and right are handled first
        // by isBlockedMouseBind.
        return button >= GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return !this.captureOpenPanelKey;
    }

    @Override
    public void onClose() {
        // The status message is placed just below the panel's anchored bottom edge before the
        // screen closes.
        SafeRerollClient.showPanelStatus(Component.translatable("message.safe_reroll.closed"), this.panelStatusY());
        super.onClose();
    }

    int panelStatusY() {
        // 6 pixels below the shared bottom edge, so it stays in the same place whichever tab was
        // open.
        return this.panelBottom() + 6;
    }

    private Component moduleLabel() {
        return Component.translatable("button.safe_reroll.module", this.onOffComponent(this.state.isModuleEnabled()));
    }

    private Component actionBarLabel() {
        return Component.translatable("button.safe_reroll.action_bar", this.onOffComponent(this.state.isActionBarEnabled()));
    }

    private Component openPanelBindLabel() {
        KeyMapping openPanelKey = SafeRerollClient.openPanelKey();
        Component keyName = this.captureOpenPanelKey
                ? Component.translatable("value.safe_reroll.press_key").withStyle(ChatFormatting.YELLOW)
                : openPanelKey.getTranslatedKeyMessage();
        return Component.translatable("button.safe_reroll.panel_bind", keyName);
    }

    private Component statusLine() {
        int selectedThreshold = this.state.getSelectedThresholdPercent();
        // A threshold of zero or less means nothing is selected.
        if (selectedThreshold <= 0) {
            return Component.translatable("label.safe_reroll.status_idle");
        }
        return Component.translatable(
                "label.safe_reroll.status_armed",
                Component.literal(Integer.toString(selectedThreshold)).withStyle(ChatFormatting.GREEN)
        );
    }

    private Component thresholdLabel(int selectedThreshold) {
        // Zero or negative shows the translated off value instead of a percentage.
        return selectedThreshold > 0
                ? Component.literal(selectedThreshold + "%").withStyle(ChatFormatting.GREEN)
                : Component.translatable("value.safe_reroll.off");
    }

    private Component onOffComponent(boolean enabled) {
        return Component.translatable(enabled ? "value.safe_reroll.on" : "value.safe_reroll.off");
    }

    /**
     * The PYKMC_PL profile gets a fixed two-line layout; other profiles wrap the joined item list
     * to the 420 pixel content width.
     */
    private List<FormattedCharSequence> itemLines(ServerProfile profile) {
        if (profile == ServerProfile.PYKMC_PL) {
            return this.pykmcItemLines(profile);
        }
        return this.font.split(
                UiText.smooth(Component.translatable(
                        "screen.safe_reroll.server_items",
                        String.join(", ", profile.getRerollItems())
                )),
                PANEL_WIDTH - 32
        );
    }

    private List<FormattedCharSequence> pykmcItemLines(ServerProfile profile) {
        List<String> items = profile.getRerollItems();
        // When there are at least five items and the third contains a space, the third item is
        // split at its first space: items A, B, "C D", E, F become the lines "A, B, C" and "D, E,
        // F". Items after the fifth are not shown in this branch.
        if (items.size() >= 5 && items.get(2).contains(" ")) {
            String splitTierItem = items.get(2);
            int splitIndex = splitTierItem.indexOf(' ');
            String firstLine = String.join(
                    ", ",
                    items.get(0),
                    items.get(1),
                    splitTierItem.substring(0, splitIndex)
            );
            // The second line is a plain literal without the translated prefix, so it reads as a
            // continuation of the first line.
            String secondLine = splitTierItem.substring(splitIndex + 1)
                    + ", "
                    + items.get(3)
                    + ", "
                    + items.get(4);
            Component line = Component.translatable("screen.safe_reroll.server_items", firstLine);
            return List.of(
                    UiText.smooth(line).getVisualOrderText(),
                    UiText.smooth(Component.literal(secondLine)).getVisualOrderText()
            );
        }

        // Otherwise the same wrapping as itemLines is used.
        return this.font.split(
                UiText.smooth(Component.translatable(
                        "screen.safe_reroll.server_items",
                        String.join(", ", items)
                )),
                PANEL_WIDTH - 32
        );
    }

    private String fitLine(String text, int maxWidth) {
        // Text that fits is returned unchanged; otherwise it is cut so that the text plus "..."
        // fits within maxWidth.
        if (this.font.width(text) <= maxWidth) {
            return text;
        } else {
            return this.font.plainSubstrByWidth(text, Math.max(0, maxWidth - this.font.width("..."))) + "...";
        }
    }

    private static void drawOutline(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
        // Four 1 pixel fills; because fill end coordinates are exclusive, each edge lies inside
        // the given rectangle.
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x, y, x + 1, y + height, color);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Reads its label and selected state from suppliers on every frame, so it follows state
     * changes without being rebuilt, and uses one fill and border pair for the normal state and
     * another for the selected state.
     */
    private static final class PanelButton extends AbstractWidget {
        private final Supplier<Component> messageSupplier;
        private final BooleanSupplier selected;
        private final Runnable onPress;
        private final int normalFill;
        private final int normalBorder;
        private final int selectedFill;
        private final int selectedBorder;
        private final int textColor;

        private PanelButton(
                int x,
                int y,
                int width,
                int height,
                Supplier<Component> messageSupplier,
                BooleanSupplier selected,
                Runnable onPress,
                int normalFill,
                int normalBorder,
                int selectedFill,
                int selectedBorder,
                int textColor
        ) {
            // The superclass needs a message at construction; later frames replace it.
            super(x, y, width, height, messageSupplier.get());
            this.messageSupplier = messageSupplier;
            this.selected = selected;
            this.onPress = onPress;
            this.normalFill = normalFill;
            this.normalBorder = normalBorder;
            this.selectedFill = selectedFill;
            this.selectedBorder = selectedBorder;
            this.textColor = textColor;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Refreshes the label each frame so key names and on/off values are current.
            this.setMessage(UiText.smooth(this.messageSupplier.get()));

            boolean isSelected = this.selected.getAsBoolean();
            int fill = isSelected ? this.selectedFill : this.normalFill;
            int border = isSelected ? this.selectedBorder : this.normalBorder;
            if (this.isHovered()) {
                // Hover adds 0x14 per channel to a normal fill and 0x10 to a selected one; borders
                // always add 0x10.
                fill = brighten(fill, isSelected ? 0x101010 : 0x141414);
                border = brighten(border, 0x101010);
            }

            guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, fill);
            drawOutline(guiGraphics, this.getX(), this.getY(), this.width, this.height, border);

            Font font = Minecraft.getInstance().font;
            // Leaves 4 pixels of padding on each side for the label.
            Component message = clippedMessage(font, this.getMessage(), Math.max(0, this.width - 8));
            guiGraphics.centeredText(
                    font,
                    message,
                    this.getX() + this.width / 2,
                    this.getY() + Math.max(0, (this.height - font.lineHeight) / 2) + 1,
                    this.textColor
            );
        }

        private static Component clippedMessage(Font font, Component message, int maxWidth) {
            // The result is one literal carrying only the message's outer style, so styles set on
            // nested parts are not kept.
            return Component.literal(centerClipToWidth(font, message.getString(), maxWidth)).withStyle(message.getStyle());
        }

        private static String centerClipToWidth(Font font, String text, int maxWidth) {
            // Null becomes an empty string; empty or already fitting text is returned as is.
            if (text == null || text.isEmpty() || font.width(text) <= maxWidth) {
                return text == null ? "" : text;
            }

            String result = text;
            boolean trimLeft = true;
            // Drops one character from the start, then one from the end, and so on, keeping the
            // middle. For "ABCDEF" with room for four characters this gives "BCDEF" and then
            // "BCDE".
            while (!result.isEmpty() && font.width(result) > maxWidth) {
                if (trimLeft) {
                    result = result.substring(1);
                } else {
                    result = result.substring(0, result.length() - 1);
                }
                trimLeft = !trimLeft;
            }

            return result;
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // Only a left click on an active, visible button that the pointer is over fires the
            // action; other clicks return false so other handlers can see them.
            if (this.active && this.visible && event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.isMouseOver(event.x(), event.y())) {
                this.playDownSound(Minecraft.getInstance().getSoundManager());
                this.onPress.run();
                return true;
            }

            return false;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        }

        private static int brighten(int color, int amount) {
            // Adds to each color channel separately and caps it at 255, keeping alpha: 0xFF161A22
            // brightened by 0x141414 gives 0xFF2A2E36.
            int alpha = color & 0xFF000000;
            int red = Math.min(255, ((color >> 16) & 0xFF) + ((amount >> 16) & 0xFF));
            int green = Math.min(255, ((color >> 8) & 0xFF) + ((amount >> 8) & 0xFF));
            int blue = Math.min(255, (color & 0xFF) + (amount & 0xFF));
            return alpha | (red << 16) | (green << 8) | blue;
        }
    }
}
