/*
 * Stand-in for the game's item category constants (the game is not part of this build).
 */
package com.mojang.minecraftpe;

public class ItemCategory
{
	public static final int INTERNAL = -1, MATERIAL = 1, DECORATION = 2, TOOL = 3, FOOD = 4;
}
