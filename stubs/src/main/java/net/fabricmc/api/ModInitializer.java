// Stand-in for Fabric's common entry point type.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
