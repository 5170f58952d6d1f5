/*
 * Keeps a team's base down for a while: creating the task sets the stand's helmet durability to 7
 * and adds the team to Laser.teamDead, and when the scheduled run fires it puts the team's own
 * block data back on the helmet and removes the team from that set.
 */
package fr.IxreRix.Lasergame.util.runnable.bases;

import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.laser.Laser;

import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BaseKilled extends BukkitRunnable {

	private ArmorStand stand;
	private Team t;
	
	public BaseKilled(ArmorStand stand, Team t) {
		this.stand = stand;
		this.t = t;
		// getHelmet gives a copy, so the changed helmet is put back on the stand.
		ItemStack helmet = stand.getEquipment().getHelmet();
		helmet.setDurability((short) 7);
		stand.getEquipment().setHelmet(helmet);
		Laser.teamDead.add(t);
	}
	
	@Override
	public void run() {
		ItemStack helmet = stand.getEquipment().getHelmet();
		helmet.setDurability((short) t.getBlockdata());
		stand.getEquipment().setHelmet(helmet);
		Laser.teamDead.remove(t);
	}

}
