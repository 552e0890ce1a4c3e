/*
 * Runs only in the client distribution: the constructor lets NeoForge build a configuration screen
 * for the mod's config from the Mods list, and a client-setup listener logs a greeting with the
 * signed-in user's name.
 */
package com.example.examplemod;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = TreeMod.MODID, dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = TreeMod.MODID, value = Dist.CLIENT)
public class TreeModClient {
    public TreeModClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Found by EventBusSubscriber because it is static and annotated, so it runs once during
     * client setup without manual registration.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        TreeMod.LOGGER.info("HELLO FROM CLIENT SETUP");
        // getUser() reads the local session held by the client instance.
        TreeMod.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
