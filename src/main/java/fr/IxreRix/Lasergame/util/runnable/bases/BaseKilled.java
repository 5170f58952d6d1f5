package fr.IxreRix.Lasergame.util.runnable.bases;

import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.laser.Laser;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Puts team t into the dead state until the task runs; the task then reverts both changes made in
 * the constructor.
 */
public class BaseKilled extends BukkitRunnable {

	private ArmorStand stand;
	private Team t;
	
	public BaseKilled(ArmorStand stand, Team t) {
		this.stand = stand;
		this.t = t;
		stand.getEquipment().getHelmet().getData().setData((byte) 7);
		// Helmet data and teamDead membership are set together here and undone together in run.
		Laser.teamDead.add(t);
	}
	
	@Override
	public void run() {
		stand.getEquipment().getHelmet().getData().setData((byte) t.getBlockdata());
		Laser.teamDead.remove(t);
	}

}
