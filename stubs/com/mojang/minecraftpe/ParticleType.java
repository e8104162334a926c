/*
 * Stand-in for the game's particle type constants (the game is not part of this build).
 */
package com.mojang.minecraftpe;

public class ParticleType
{
	public static final int bubble = 1, crit = 2, smoke = 3, explode = 4, flame = 5, lava = 6,
		largesmoke = 7, redstone = 8, itemBreak = 9, snowballpoof = 10, largeexplode = 11,
		hugeexplosion = 12, mobFlame = 13, heart = 14, terrain = 15, portal = 17, rainSplash = 18,
		dripWater = 19, dripLava = 20, ink = 21, spell = 23, note = 29, enchantmenttable = 32;
}
