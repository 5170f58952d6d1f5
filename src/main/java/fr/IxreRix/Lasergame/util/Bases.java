/*
 * Holds a team's base: a location, the owning team and a block face, with a static
 * team-to-armor-stand map shared by all instances. create walks the entities of every loaded world
 * and stops at the first armor stand whose name equals the team name, ignoring case.
 */
package fr.IxreRix.Lasergame.util;

import fr.IxreRix.Lasergame.Lasergame;

import java.io.Serializable;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

public class Bases implements Serializable {

	public Lasergame main = Lasergame.getInstance();
	private Team team;
	private Location loc;
	private BlockFace face;
	public static HashMap<Team, ArmorStand> stands = new HashMap<Team, ArmorStand>();
	private static final long serialVersionUID = 1L;

	public Bases(Location loc, Team team, BlockFace face) {
		this.loc = loc;
		this.team = team;
		this.face = face;
	}
	
	public boolean create() {
		for(World world : Bukkit.getServer().getWorlds()) {
			for(Entity ent : world.getEntities()) {
				if(ent instanceof ArmorStand) {
					if(ent.getName().equalsIgnoreCase(team.getName())) {
						return false;
					}
				}
			}
		}
		return false;
	}
	
	
}
