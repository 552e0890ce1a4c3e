// Stand-in for NeoForge's config screen: a line for each option of the mod's configs, with its value.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    public final List<String> options = new ArrayList<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        container.configs.values().forEach(spec -> spec.values.forEach(value -> options.add(value.path + " = " + value.get())));
    }
}
