// Stand-in (stubs/) for the server API: an effect, known by its type.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
		this.type = type;
	}

	public PotionEffectType getType() {
		return type;
	}
}
