package fr.IxreRix.Lasergame.util;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The side of a target that a shooter sees, on the horizontal plane.
 */
public class FacePlayer {

	/**
	 * @return 1 (ventre) when the shooter stands within 45° of where the target looks, 2 (dos) within 45°
	 *         of the opposite way, 0 otherwise (a flank)
	 */
	public static int getFace(Player target, Player shooter) {
		Location t = target.getLocation();
		double yaw = Math.toRadians(t.getYaw());
		double dx = shooter.getLocation().getX() - t.getX();
		double dz = shooter.getLocation().getZ() - t.getZ();
		double length = Math.sqrt(dx * dx + dz * dz);
		if (length == 0) {
			return 0;
		}
		// Cosine of the angle between the target's look (yaw 0 looks to +z) and the way to the shooter.
		double cos = (-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / length;
		if (cos >= Math.cos(Math.PI / 4)) {
			return 1;
		}
		if (cos <= -Math.cos(Math.PI / 4)) {
			return 2;
		}
		return 0;
	}
}
