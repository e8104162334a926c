/*
 * Stand-in for the game's item id table (the game is not part of this build): a few dozen of its
 * items with their ids.
 */
package com.mojang.minecraftpe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Item
{
	private static final String[] ALL = {
		"iron_shovel:256", "iron_pickaxe:257", "iron_axe:258", "flint_and_steel:259", "apple:260",
		"bow:261", "arrow:262", "coal:263", "diamond:264", "iron_ingot:265", "gold_ingot:266",
		"iron_sword:267", "wooden_sword:268", "wooden_shovel:269", "wooden_pickaxe:270",
		"wooden_axe:271", "stone_sword:272", "stone_shovel:273", "stone_pickaxe:274", "stone_axe:275",
		"diamond_sword:276", "diamond_shovel:277", "diamond_pickaxe:278", "diamond_axe:279",
		"stick:280", "bowl:281", "mushroom_stew:282", "golden_sword:283", "string:287", "feather:288",
		"gunpowder:289", "wooden_hoe:290", "wheat_seeds:295", "wheat:296", "bread:297",
		"leather_helmet:298", "iron_helmet:306", "diamond_helmet:310", "flint:318", "porkchop:319",
		"cooked_porkchop:320", "painting:321", "sign:323", "wooden_door:324", "bucket:325",
		"minecart:328", "saddle:329", "iron_door:330", "redstone:331", "snowball:332", "leather:334",
		"brick:336", "clay_ball:337", "reeds:338", "paper:339", "book:340", "slime_ball:341", "egg:344",
		"compass:345", "fishing_rod:346", "clock:347", "glowstone_dust:348", "fish:349", "dye:351",
		"bone:352", "sugar:353", "cake:354", "bed:355", "shears:359", "melon:360", "pumpkin_seeds:361",
		"beef:363", "cooked_beef:364", "chicken:365", "cooked_chicken:366", "spawn_egg:383",
		"emerald:388", "carrot:391", "potato:392", "baked_potato:393", "pumpkin_pie:400",
		"nether_brick:405", "quartz:406", "camera:456", "beetroot:457"
	};

	/**
	 * Maps with "name" and "value" (the id); "" gives all, otherwise the entries whose name or id
	 * contains the filter.
	 */
	public static List<Map<String, Object>> getAll(String filter)
	{
		return filter(ALL, filter);
	}

	static List<Map<String, Object>> filter(String[] all, String filter)
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String entry : all)
		{
			String[] nv = entry.split(":");
			if (nv[0].contains(filter) || nv[1].contains(filter))
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", nv[0]);
				map.put("value", Integer.parseInt(nv[1]));
				list.add(map);
			}
		}
		return list;
	}
}
