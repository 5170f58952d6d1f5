// Stand-in (stubs/) for the server API: leather armour's dye colour (unset: the leather's own brown).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	private Color color;

	public Color getColor() {
		return color == null ? Color.fromRGB(0xA06540) : color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	protected List<Object> state() {
		List<Object> s = super.state();
		s.add(color);
		return s;
	}
}
