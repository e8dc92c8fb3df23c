package com.example;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

/**
 * An example mod that uses the library: it opens its screen as the game starts.
 */
public class ExampleMod implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		Minecraft.getInstance().setScreen(new ExampleScreen());
	}
}
