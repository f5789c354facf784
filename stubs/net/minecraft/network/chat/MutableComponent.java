// Stand-in for Minecraft's MutableComponent (the game is not served here): a literal text, or a
// translation key with its arguments, and a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
	// %s takes the next argument, %2$s the second one and %% stands for a percent sign.
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

	private final String text;
	private final String key;
	private final Object[] args;
	private Style style;

	MutableComponent(String text, String key, Object[] args, Style style) {
		this.text = text;
		this.key = key;
		this.args = args;
		this.style = style;
	}

	public MutableComponent withStyle(ChatFormatting formatting) {
		this.style = this.style.applyFormat(formatting);
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> styleUpdater) {
		this.style = styleUpdater.apply(this.style);
		return this;
	}

	public MutableComponent withStyle(Style style) {
		this.style = style;
		return this;
	}

	@Override
	public MutableComponent copy() {
		return new MutableComponent(this.text, this.key, this.args, this.style);
	}

	@Override
	public Style getStyle() {
		return this.style;
	}

	@Override
	public String getString() {
		if (this.key == null) {
			return this.text;
		}

		Matcher matcher = FORMAT.matcher(Language.getOrDefault(this.key));
		StringBuilder result = new StringBuilder();
		int nextArgument = 0;
		while (matcher.find()) {
			String replacement;
			if ("%".equals(matcher.group(2))) {
				replacement = "%";
			} else {
				// Any letter here takes an argument, while Minecraft accepts only %s and otherwise
				// shows the raw translated text.
				int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : nextArgument++;
				// An argument index past the end gives an empty string in this stub, unlike
				// Minecraft, which then shows the whole translated text unformatted.
				replacement = index < this.args.length ? argumentString(this.args[index]) : "";
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	private static String argumentString(Object argument) {
		return argument instanceof Component component ? component.getString() : String.valueOf(argument);
	}
}
