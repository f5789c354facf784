// Stand-in for Minecraft's client (the game is not served here). It reads one event a line and
// prints what the player would see; the world, the HUD and the screens are described in text.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Minecraft {
	/**
	 * The GUI size here is fixed at 854 by 480, whereas the game works it out from the window size
	 * and the GUI scale.
	 */
	private static final int GUI_WIDTH = 854;
	private static final int GUI_HEIGHT = 480;
	private static Minecraft instance;

	public final Font font = new Font();
	public final Options options;
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	private final SoundManager soundManager = new SoundManager();
	private int mouseX;
	private int mouseY;

	public Minecraft(Path gameDirectory) {
		instance = this;
		this.options = new Options(gameDirectory);
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public SoundManager getSoundManager() {
		return this.soundManager;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen == null) {
			System.out.println("[screen closed]");
			return;
		}
		screen.init(this, GUI_WIDTH, GUI_HEIGHT);
		screen.mouseMoved(this.mouseX, this.mouseY);
		System.out.println("[screen opened] " + screen.getTitle().getString());
	}

	/**
	 * Handles one input line; false ends the game.
	 */
	public boolean handleInput(String line) {
		// The game reads no text lines. Each line names one event that takes the place of window
		// input, world joining or ticking.
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
			case "join" -> {
				this.player = new LocalPlayer();
				this.level = new ClientLevel();
				System.out.println("[joined world]");
			}
			case "hold" -> this.requirePlayer().inventory.set(0, parseItem(rest(line, 1)));
			case "container" -> {
				List<ItemStack> container = new ArrayList<>(Collections.nCopies(Integer.parseInt(words[1]), ItemStack.EMPTY));
				AbstractContainerMenu menu = new AbstractContainerMenu(container, this.requirePlayer().inventory);
				this.setScreen(new ContainerScreen(menu, Component.literal(rest(line, 2))));
			}
			case "slot" -> this.containerScreen().getMenu().getSlot(Integer.parseInt(words[1])).set(parseItem(rest(line, 2)));
			case "key" -> this.pressKey(Integer.parseInt(words[1]));
			case "mouse" -> {
				if (words.length > 3) {
					this.moveMouse(Integer.parseInt(words[2]), Integer.parseInt(words[3]));
				}
				this.pressMouse(Integer.parseInt(words[1]));
			}
			case "move" -> this.moveMouse(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			case "click" -> {
				Slot slot = this.containerScreen().getMenu().getSlot(Integer.parseInt(words[1]));
				this.moveMouse(slot.x + 8, slot.y + 8);
				this.pressMouse(words.length > 2 ? Integer.parseInt(words[2]) : 0);
			}
			case "tick" -> {
				for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
					// Only END_CLIENT_TICK fires, with nothing run before it. The game also fires
					// START_CLIENT_TICK and ticks the world between the two.
					ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
				}
			}
			case "render" -> this.render();
			case "quit" -> {
				return false;
			}
			case "" -> {
			}
			default -> throw new IllegalArgumentException("unknown event " + words[0]);
		}
		return true;
	}

	private void pressKey(int keyCode) {
		if (this.screen != null) {
			this.screen.keyPressed(new KeyEvent(keyCode, 0, 0));
		} else {
			KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
		}
	}

	private void pressMouse(int button) {
		if (this.screen != null) {
			this.screen.mouseClicked(new MouseButtonEvent(this.mouseX, this.mouseY, button), false);
		} else {
			KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(button));
		}
	}

	private void moveMouse(int x, int y) {
		this.mouseX = x;
		this.mouseY = y;
		if (this.screen != null) {
			this.screen.mouseMoved(x, y);
		}
	}

	/**
	 * Prints the frame's text: the HUD while in a world, then the open screen.
	 */
	private void render() {
		GuiGraphicsExtractor hud = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
		if (this.level != null) {
			HudElementRegistry.renderAll(hud, DeltaTracker.ZERO);
		}
		hud.drawn().forEach(drawn -> System.out.println("[hud] " + drawn));
		if (this.screen != null) {
			GuiGraphicsExtractor screenGraphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
			this.screen.extractRenderState(screenGraphics, this.mouseX, this.mouseY, 0.0F);
			screenGraphics.drawn().forEach(drawn -> System.out.println("[screen] " + drawn));
		}
	}

	private LocalPlayer requirePlayer() {
		if (this.player == null) {
			throw new IllegalStateException("join a world first");
		}
		return this.player;
	}

	private AbstractContainerScreen<?> containerScreen() {
		if (this.screen instanceof AbstractContainerScreen<?> containerScreen) {
			return containerScreen;
		}
		throw new IllegalStateException("no container is open");
	}

	private static String rest(String line, int skippedWords) {
		return line.trim().split("\\s+", skippedWords + 1)[skippedWords];
	}

	/**
	 * Reads "id|hover name|tooltip line|...".
	 */
	private static ItemStack parseItem(String text) {
		String[] parts = text.split("\\|");
		String[] id = parts[0].contains(":") ? parts[0].split(":", 2) : new String[]{"minecraft", parts[0]};
		Identifier key = Identifier.fromNamespaceAndPath(id[0], id[1]);
		Item item = BuiltInRegistries.ITEM.getValue(key);
		if (item == null) {
			item = BuiltInRegistries.ITEM.register(key, new Item());
		}
		List<Component> lines = new ArrayList<>();
		for (int index = 2; index < parts.length; index++) {
			lines.add(Component.literal(parts[index]));
		}
		return new ItemStack(item, 1, Component.literal(parts.length > 1 ? parts[1] : parts[0]), lines);
	}
}
