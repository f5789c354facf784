// Stand-in for Minecraft's Identifier (the game is not served here): a namespace and a path.
package net.minecraft.resources;

import java.util.Objects;

public final class Identifier {
	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	/**
	 * No character check in this stub, unlike Minecraft, which throws on an invalid namespace or
	 * path.
	 */
	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getPath() {
		return this.path;
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Identifier identifier && this.namespace.equals(identifier.namespace) && this.path.equals(identifier.path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.namespace, this.path);
	}
}
