/*
 * Stand-in for the game's entity renderer type ids (the game is not part of this build).
 */
package com.mojang.minecraftpe;

public class EntityRenderType
{
	public static final int tnt = 2, human = 3, item = 4, chicken = 5, cow = 6, mushroomCow = 7,
		pig = 8, sheep = 9, bat = 10, wolf = 11, villager = 12, zombie = 14, zombiePigman = 15,
		skeleton = 19, spider = 20, silverfish = 21, creeper = 22, slime = 23, enderman = 24,
		arrow = 25, player = 27, egg = 28, snowball = 29, painting = 32, fallingTile = 33,
		minecart = 34;
}
