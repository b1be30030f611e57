// Stand-in for Fabric Loader's ClientModInitializer: the client entrypoint, called once at game start.
package net.fabricmc.api;

public interface ClientModInitializer {

    void onInitializeClient();
}
