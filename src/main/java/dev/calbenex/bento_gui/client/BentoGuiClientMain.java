/*
 * Client-side Fabric initializer whose startup hook is empty. It holds the mod namespace and a
 * shared logger, and id() builds identifiers in that namespace, so id("panel") gives
 * bento_gui:panel.
 */
package dev.calbenex.bento_gui.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class BentoGuiClientMain implements ClientModInitializer {
	public static final String MOD_ID = "bento_gui";
	public static final Logger LOGGER = LoggerFactory.getLogger("Bento Box/UI");

	@Override
	public void onInitializeClient() {
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
