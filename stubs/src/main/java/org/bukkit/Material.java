// Stand-in (stubs/) for the server API: the materials the plug-in uses, and those a console line needs.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, GLASS, LADDER, IRON_FENCE, STAINED_CLAY, STAINED_GLASS_PANE, SLIME_BLOCK, CHEST, ENDER_CHEST,
	WOOD_DOOR, BLAZE_ROD, BED(1), BANNER(16), LEATHER_CHESTPLATE(1), DIAMOND_BOOTS(1);

	private final int maxStack;

	Material() {
		this(64);
	}

	Material(int maxStack) {
		this.maxStack = maxStack;
	}

	public int getMaxStackSize() {
		return maxStack;
	}
}
