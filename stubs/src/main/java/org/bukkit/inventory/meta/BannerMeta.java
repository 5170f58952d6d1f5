// Stand-in (stubs/) for the server API: a banner's base colour and layers.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

public class BannerMeta extends ItemMeta {
	private DyeColor baseColor;
	private List<Pattern> patterns = new ArrayList<>();

	public DyeColor getBaseColor() {
		return baseColor;
	}

	public void setBaseColor(DyeColor color) {
		this.baseColor = color;
	}

	public List<Pattern> getPatterns() {
		return new ArrayList<>(patterns);
	}

	public void setPatterns(List<Pattern> patterns) {
		this.patterns = new ArrayList<>(patterns);
	}

	@Override
	protected List<Object> state() {
		List<Object> s = super.state();
		s.add(baseColor);
		s.add(patterns);
		return s;
	}

	@Override
	public BannerMeta clone() {
		BannerMeta copy = (BannerMeta) super.clone();
		copy.patterns = getPatterns();
		return copy;
	}
}
