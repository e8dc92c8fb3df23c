// Stand-in for Fabric Loader: the physical sides.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
