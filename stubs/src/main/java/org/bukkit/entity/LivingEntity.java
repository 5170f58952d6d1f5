// Stand-in (stubs/) for the server API: an entity with health, potion effects and equipment.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final EntityEquipment equipment = new EntityEquipment();
	private double health = 20;
	private boolean canPickupItems = true;

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Unchecked here; the server API throws for values outside zero to maximum health.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	/**
	 * Replaces an effect of the same type, whereas a server keeps the existing one and returns
	 * false.
	 */
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean addPotionEffects(Collection<PotionEffect> all) {
		for (PotionEffect effect : all) {
			addPotionEffect(effect);
		}
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public void setCanPickupItems(boolean pickup) {
		this.canPickupItems = pickup;
	}
}
