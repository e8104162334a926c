/*
 * Stand-in for the game's entity type ids (the game is not part of this build).
 */
package com.mojang.minecraftpe;

public class EntityType
{
	public static final int CHICKEN = 10, COW = 11, PIG = 12, SHEEP = 13, WOLF = 14, VILLAGER = 15,
		MUSHROOM_COW = 16, ZOMBIE = 32, CREEPER = 33, SKELETON = 34, SPIDER = 35, PIG_ZOMBIE = 36,
		SLIME = 37, ENDERMAN = 38, SILVERFISH = 39, PLAYER = 63, ITEM = 64, PRIMED_TNT = 65,
		FALLING_BLOCK = 66, ARROW = 80, SNOWBALL = 81, EGG = 82, PAINTING = 83, MINECART = 84;
}
