// Stand-in for a screen of the client's interface.
package net.minecraft.client.gui.screens;

public class Screen {}
