// Stand-in for Fabric Loader: the entrypoint a mod's client side implements.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
