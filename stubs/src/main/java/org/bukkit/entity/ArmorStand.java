// Stand-in (stubs/) for the server API: an armour stand keeps what is set on it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends LivingEntity {
	private boolean visible = true;
	private boolean small;
	private boolean basePlate = true;
	private boolean gravity = true;
	private EulerAngle headPose = new EulerAngle(0, 0, 0);

	public ArmorStand(Location location) {
		super(EntityType.ARMOR_STAND, location);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSmall() {
		return small;
	}

	public void setSmall(boolean small) {
		this.small = small;
	}

	public boolean hasBasePlate() {
		return basePlate;
	}

	public void setBasePlate(boolean basePlate) {
		this.basePlate = basePlate;
	}

	public boolean hasGravity() {
		return gravity;
	}

	/**
	 * Only stored here, since nothing in this stub falls or moves, whereas on a server a stand
	 * with gravity falls.
	 */
	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	public EulerAngle getHeadPose() {
		return headPose;
	}

	public void setHeadPose(EulerAngle pose) {
		this.headPose = pose;
	}

	public void setHelmet(ItemStack item) {
		getEquipment().setHelmet(item);
	}
}
