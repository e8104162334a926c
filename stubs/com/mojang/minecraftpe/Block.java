/*
 * Stand-in for the game's block id table (the game is not part of this build): a few dozen of its
 * blocks with their ids.
 */
package com.mojang.minecraftpe;

import java.util.List;
import java.util.Map;

public class Block
{
	private static final String[] ALL = {
		"air:0", "stone:1", "grass:2", "dirt:3", "cobblestone:4", "planks:5", "sapling:6", "bedrock:7",
		"flowing_water:8", "water:9", "flowing_lava:10", "lava:11", "sand:12", "gravel:13", "gold_ore:14",
		"iron_ore:15", "coal_ore:16", "log:17", "leaves:18", "sponge:19", "glass:20", "lapis_ore:21",
		"lapis_block:22", "sandstone:24", "bed:26", "golden_rail:27", "web:30", "tallgrass:31",
		"deadbush:32", "wool:35", "yellow_flower:37", "red_flower:38", "brown_mushroom:39",
		"red_mushroom:40", "gold_block:41", "iron_block:42", "double_stone_slab:43", "stone_slab:44",
		"brick_block:45", "tnt:46", "bookshelf:47", "mossy_cobblestone:48", "obsidian:49", "torch:50",
		"fire:51", "oak_stairs:53", "chest:54", "diamond_ore:56", "diamond_block:57",
		"crafting_table:58", "wheat:59", "farmland:60", "furnace:61", "lit_furnace:62", "ladder:65",
		"rail:66", "stone_stairs:67", "redstone_ore:73", "snow_layer:78", "ice:79", "snow:80",
		"cactus:81", "clay:82", "reeds:83", "fence:85", "pumpkin:86", "netherrack:87", "glowstone:89",
		"lit_pumpkin:91", "cake:92", "trapdoor:96", "stonebrick:98", "melon_block:103", "glass_pane:102",
		"nether_brick:112", "quartz_block:155", "hay_block:170", "carpet:171", "coal_block:173"
	};

	/**
	 * Maps with "name" and "value" (the id); "" gives all, otherwise the entries whose name or id
	 * contains the filter.
	 */
	public static List<Map<String, Object>> getAll(String filter)
	{
		return Item.filter(ALL, filter);
	}
}
