/*
 * Traces one laser shot. doShoot steps a point from just beside the shooter's eyes along their
 * view, showing particles to every online player at each step and stopping at a player hit or at a
 * non-air block not listed in blocksDisable. Outside test mode, a hit on an enemy is graded by
 * height band and by FacePlayer's result. It is then recorded in the arena's touched and killed
 * lists and chestplate task map, and scored on the shooter's level and team. Chestplate and
 * cooldown tasks are scheduled after it. getVersion supplies the server package name that picks
 * the particle method for each Minecraft version.
 */
package fr.IxreRix.Lasergame.util.laser;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.FacePlayer;
import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.runnable.ChestplateColors;
import fr.IxreRix.Lasergame.util.runnable.ChestplateOff;
import fr.IxreRix.Lasergame.util.runnable.CloondownItem;
import fr.IxreRix.Lasergame.util.titles.Titles;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.util.Vector;

public class Laser {

	/**
	 * Plugin instance used as the owner of every task scheduled on a hit.
	 */
	public static Lasergame main = Lasergame.getInstance();
	/**
	 * These static collections are shared by all shots and arenas; both maps are keyed by Player
	 * objects.
	 */
	public static HashMap<Player, Map.Entry<Team, Integer>> basetouched = new HashMap<Player, Map.Entry<Team, Integer>>();
	public static List<Team> teamsAttack = new ArrayList<Team>();
	public static List<Team> teamDead = new ArrayList<Team>();
	public static HashMap<Player, List<Team>> hasKilled = new HashMap<Player, List<Team>>();
	
	/**
	 * size sets the range: the loop runs size + 1 steps of one block each, because getDirection
	 * returns a unit vector, so size 30 reaches about 31 blocks. With test true no player is
	 * checked for hits, so arena may be null; otherwise it must be the shooter's arena. Every hit
	 * or refusal on a player returns at once, so the laser never passes through a player.
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public static void doShoot(Player p, int size, List<Material> blocksDisable, boolean test, Arena arena) {

	    	/* If the player can't shoot (a shot with no arena is a test and has no such check)
	    	 */
	    	if(arena != null && (arena.touched.contains(p) || arena.killed.contains(p))) {
	    		// A shooter in either list gets only this action-bar message, and no laser is
	    		// drawn.
	    		Titles.sendAction(p, ChatColor.RED + "Tu ne peux pas tirer, tu es touché.");
	    		return;
	    	}
	    	
	        /* La position de spawn du laser
	         */
	        Location start = p.getEyeLocation().clone();
	        /* On tourne la direction de 90° pour décaler le départ sur le côté
	         */
	        start.setYaw(start.getYaw() + 90.0f);
	        /* On décale légèrement le départ du laser
	         */
	        start.add(start.getDirection().multiply(0.15));
	        /* Le laser part dans la même direction que la vision du joueur
	         */
	        start.setDirection(p.getEyeLocation().getDirection());
	        /* Le laser part à la hauteur des yeux du joueur
	         */
	        start.setY(p.getEyeLocation().getY());

	        /* On récupère la direction avec le vecteur
	         */
	        Vector increase = start.getDirection();
	        /* On démarre la boucle qui fait voyager le laser
	         */
	        for (int i = 0; i <= size; i++)
	        {
	            /* On avance le point du laser
	             */
	            Location point = start.add(increase);
	            	/* Minecraft 1.12 et plus:
	            	 * On utilise org.bukkit.Particle
	            	 * Minecraft 1.11 et moins:
	            	 * On utilise EnumParticle (NMS)
	            	 */
            		Object enumparticle = null;
            		Object packet = null;
	            	// Minor version from getVersion: a package name like v1_11_R1 splits on "_" to
	            	// give 11, which is below 12 and selects the packet path.
	            	if(Integer.parseInt(getVersion().split("_")[1]) < 12) {
	            		try {
	            			/* Créer le packet de particules aux coords x, y, z
	            			 */
	            			Class<?> enumparticleClass = Class.forName("net.minecraft.server." + getVersion() + ".EnumParticle");
	            			enumparticle = enumparticleClass.getEnumConstants()[30];
	            			// The constructor is found by its exact parameter list, so the running
	            			// server's packet class must match it; a reflection failure is printed
	            			// and the step goes on.
	            			Constructor<?> c = Class.forName("net.minecraft.server." + getVersion() + ".PacketPlayOutWorldParticles").getConstructor(enumparticleClass, boolean.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class, int.class, int[].class);
	            			packet = c.newInstance(enumparticle, true, (float) (point.getX()), (float) point.getY(), (float) (point.getZ()), 0.1F, 1, 0, 1, 0, null);
	            		} catch (SecurityException | ClassNotFoundException | InstantiationException | IllegalAccessException
	            				| IllegalArgumentException | InvocationTargetException | NoSuchMethodException e1) {
	            			e1.printStackTrace();
	            		}
	            	}
	            // start.add moves start itself and returns it, so point, pointBlock1 and start are
	            // one Location that advances each loop. Before the loop, start was pushed 0.15
	            // blocks to the shooter's side by the yaw turn, then reset to eye height.
	            Location pointBlock1 = point;
	            // pointBlock2 is one block above the laser point, so the distance checks below
	            // compare both heights.
	            Location pointBlock2 = new Location(p.getWorld(), pointBlock1.getX(), pointBlock1.getY() + 1, pointBlock1.getZ());
	            /* On envoie la particule à tous les joueurs
	             */
	            for (Player target : Bukkit.getServer().getOnlinePlayers()) {
	            	// Each online player is sent the particle four times per step, with no filter
	            	// by distance.
	            	for (int k = 0; k < 4; k++) {
	            		// The same minor-version test sends older servers the prebuilt packet
	            		// through the player's connection, and newer ones a reflective
	            		// spawnParticle call.
	            		if(Integer.parseInt(getVersion().split("_")[1]) < 12) {
	            			try {
		            			// getHandle gives the server-side player, whose playerConnection
		            			// field offers sendPacket.
		            			Object entityPlayer = target.getClass().getMethod("getHandle").invoke(target);
		            			Object playerConnection = entityPlayer.getClass().getField("playerConnection").get(entityPlayer);
		            			playerConnection.getClass().getMethod("sendPacket", Class.forName("net.minecraft.server." + getVersion() + ".Packet")).invoke(playerConnection, packet);
		            		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException | ClassNotFoundException e) {
		            			e.printStackTrace();
		            		}
	            		}
	            		else {
	            			try {
	            				// Looking up org.bukkit.Particle by name keeps this class free of
	            				// a compile-time reference to that type.
	            				Class<?> particleClass = Class.forName("org.bukkit.Particle");
            					Object particle = particleClass.getEnumConstants()[30];
	            				target.getClass().getMethod("spawnParticle", particleClass, Location.class, int.class).invoke(target, particle, point, 0);
	            				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException e) {
	            					e.printStackTrace();
	            				}
				   		} 
	            	}
	            }
	            // Only entities in the chunk that holds the current point are examined for a hit.
	            for (Entity targetent : point.getChunk().getEntities())
	            {
	                /* On prévoit le cas où l'entité est un Player
	                 */
	                if (targetent instanceof Player)
	                {
	                    /* On peut caster l'Entity en Player, il n'y aura pas d'erreurs
	                     */
	                    Player target = (Player) targetent;
	                    /* Si le mode test est désactivé
	                     */
	                    if (!test)
	                    {
	                    	// targetHaut is one block above the target's feet. A hit needs another
	                    	// player with any of four pairs within 0.7 blocks: the point or the
	                    	// point one block up, against the feet or targetHaut. For example, a
	                    	// point 0.9 above the feet is 0.1 from targetHaut, so it qualifies.
	                    	Location targetHaut = new Location(target.getWorld(), target.getLocation().getX(), target.getLocation().getY() + 1, target.getLocation().getZ());
	                        /* Si l'entité n'est pas le joueur et que le laser est assez proche
	                         */
	                        if ((target != p) && ((pointBlock1.distance(target.getLocation()) <= 0.7D) || pointBlock2.distance(targetHaut) <= 0.7D || pointBlock2.distance(target.getLocation()) <= 0.7D || pointBlock1.distance((targetHaut)) <= 0.7D ))
	                        {
	                        	// A teammate in range ends the shot here with no effect, so
	                        	// teammates block the laser.
	                        	if(arena.getPlayerTeam(p) == arena.getPlayerTeam(target)) return;
	                        	// Body band, 0.8 to 1.1 blocks above the feet; a point at feet +
	                        	// 1.0 lands here. A point in neither band, such as feet + 1.15,
	                        	// skips both branches and still ends the shot at the final return.
	                        	if(point.getY() >= target.getLocation().getY() + 0.8 && point.getY() <= target.getLocation().getY() + 1.1) {
	                        		// A target already in killed only triggers this message;
	                        		// nothing is scored.
	                        		if(arena.killed.contains(target)) {
	                        			Titles.sendAction(p, ChatColor.AQUA + target.getName() + ChatColor.RED + " est déjé touché.");
	                        			return;
	                        		}
	                        		// Finishing an already-touched target scores 250 when
	                        		// FacePlayer returns 1 (the "ventre" message) and 150 when it
	                        		// returns 2 (the "dos" message).
	                        		if(arena.touched.contains(target)) {
	                        			// A result of 0 ends the shot with no effect; any value
	                        			// other than 0, 1 or 2 skips every branch and also ends it
	                        			// at the final return.
	                        			if(FacePlayer.getFace(target, p) == 0) return;
	                        			else if(FacePlayer.getFace(target, p) == 1) {
	                        				// The ChestplateColors task id stored at the first
	                        				// shoulder hit is cancelled and removed before the
	                        				// gray chestplate goes on.
	                        				int taskCancel = arena.chestplatePlayerTaskID.get(target);
		                        			Bukkit.getScheduler().cancelTask(taskCancel);
		                        			arena.chestplatePlayerTaskID.remove(target);
	                        				Titles.sendAction(p, ChatColor.GOLD + "Vous avaz touché " + ChatColor.RED + target.getName() + ChatColor.GOLD + " au " + ChatColor.BLUE + "ventre" + ChatColor.GOLD + " (joueur déjé bléssé, +250 pts).");
				                        	// ChestplateOff is scheduled after a 120-tick delay,
				                        	// about 6 seconds at 20 ticks per second, and
				                        	// CloondownItem runs every 20 ticks.
				                        	ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
				                        	LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
				                        	armorMeta.setColor(Color.GRAY);
				                        	leatherChestplate.setItemMeta(armorMeta);
				                        	target.getInventory().setChestplate(leatherChestplate);
				                        	ChestplateOff c = new ChestplateOff(target, arena);
				                            c.runTaskTimer(main, 2 * 60, 0);
				                            CloondownItem ci = new CloondownItem(target, 5);
				                            ci.runTaskTimer(main, 0, 20L);
				                            // Being in killed makes later shots at this target
				                            // only print the already-hit message, and it stops
				                            // this target from shooting.
				                            arena.killed.add(target);
				                            // The shooter's experience level serves as a personal
				                            // score and rises by the same amount as the team's
				                            // points.
				                            p.setLevel(p.getLevel() + 250);
				                            arena.getPlayerTeam(p).addPoints(250);
	                        			}
	                        			else if(FacePlayer.getFace(target, p) == 2) {
	                        				int taskCancel = arena.chestplatePlayerTaskID.get(target);
		                        			Bukkit.getScheduler().cancelTask(taskCancel);
		                        			arena.chestplatePlayerTaskID.remove(target);
	                        				Titles.sendAction(p, ChatColor.GOLD + "Vous avaz touché " + ChatColor.RED + target.getName() + ChatColor.GOLD + " au " + ChatColor.BLUE + "dos" + ChatColor.GOLD + " (joueur déjé bléssé, +150 pts).");
				                        	ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
				                        	LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
				                        	armorMeta.setColor(Color.GRAY);
				                        	leatherChestplate.setItemMeta(armorMeta);
				                        	target.getInventory().setChestplate(leatherChestplate);
				                        	ChestplateOff c = new ChestplateOff(target, arena);
				                            c.runTaskTimer(main, 2 * 60, 0);
				                            CloondownItem ci = new CloondownItem(target, 5);
				                            ci.runTaskTimer(main, 0, 20L);
				                            arena.killed.add(target);
				                            p.setLevel(p.getLevel() + 150);
				                            arena.getPlayerTeam(p).addPoints(150);
	                        			}
	                        		}
	                        		else {
	                        			// A fresh target hit in the body band goes straight to
	                        			// killed without passing through touched: 200 for a result
	                        			// of 1 and 100 for 2. No colour task exists yet, so none
	                        			// is cancelled.
	                        			if(FacePlayer.getFace(target, p) == 0) return;
	                        			else if(FacePlayer.getFace(target, p) == 1) {
	                        				Titles.sendAction(p, ChatColor.GOLD + "Vous avaz touché " + ChatColor.RED + target.getName() + ChatColor.GOLD + " au " + ChatColor.BLUE + "ventre" + ChatColor.GOLD + ".");
				                        	ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
				                        	LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
				                        	armorMeta.setColor(Color.GRAY);
				                        	leatherChestplate.setItemMeta(armorMeta);
				                        	target.getInventory().setChestplate(leatherChestplate);
				                        	ChestplateOff c = new ChestplateOff(target, arena);
				                            c.runTaskTimer(main, 2 * 60, 0);
				                            CloondownItem ci = new CloondownItem(target, 5);
				                            ci.runTaskTimer(main, 0, 20L);
				                            arena.killed.add(target);
				                            p.setLevel(p.getLevel() + 200);
				                            arena.getPlayerTeam(p).addPoints(200);
	                        			}
	                        			else if(FacePlayer.getFace(target, p) == 2) {
	                        				Titles.sendAction(p, ChatColor.GOLD + "Vous avaz touché " + ChatColor.RED + target.getName() + ChatColor.GOLD + " au " + ChatColor.BLUE + "dos" + ChatColor.GOLD + ".");
				                        	ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
				                        	LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
				                        	armorMeta.setColor(Color.GRAY);
				                        	leatherChestplate.setItemMeta(armorMeta);
				                        	target.getInventory().setChestplate(leatherChestplate);
				                        	ChestplateOff c = new ChestplateOff(target, arena);
				                            c.runTaskTimer(main, 2 * 60, 0);
				                            CloondownItem ci = new CloondownItem(target, 5);
				                            ci.runTaskTimer(main, 0, 20L);
				                            arena.killed.add(target);
				                            p.setLevel(p.getLevel() + 100);
				                            arena.getPlayerTeam(p).addPoints(100);
	                        			}
	                        		}
	                        	}
	                        	else if(point.getY() >= target.getLocation().getY() + 1.2 && point.getY() <= target.getLocation().getY() + 1.4) {
	                        		if(arena.killed.contains(target)) {
	                        			Titles.sendAction(p, ChatColor.AQUA + target.getName() + ChatColor.RED + " est déjé touché.");
	                        			return;
	                        		}
	                        		// A second shoulder hit on a touched target kills it for 75
	                        		// points whatever FacePlayer returns. It uses the same task
	                        		// cancel, gray chestplate and delayed ChestplateOff as a body
	                        		// kill.
	                        		if(arena.touched.contains(target)) {
	                        			Titles.sendAction(p, ChatColor.GOLD + "Vous avaz touché " + ChatColor.RED + target.getName() + ChatColor.GOLD + " aux " + ChatColor.BLUE + "épaules" + ChatColor.GOLD + " (joueur déjé bléssé, +75 pts).");
	                        			int taskCancel = arena.chestplatePlayerTaskID.get(target);
	                        			Bukkit.getScheduler().cancelTask(taskCancel);
	                        			arena.chestplatePlayerTaskID.remove(target);
	                        			p.setLevel(p.getLevel() + 75);
	                        			arena.getPlayerTeam(p).addPoints(75);
	                        			ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
	                        			LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
	    	                        	armorMeta.setColor(Color.GRAY);
	    	                        	leatherChestplate.setItemMeta(armorMeta);
	    	                        	ChestplateOff c = new ChestplateOff(target, arena);
	    	                            c.runTaskTimer(main, 2 * 60, 0);
	    	                            CloondownItem ci = new CloondownItem(target, 5);
	    	                            ci.runTaskTimer(main, 0, 20L);
	    	                            target.getInventory().setChestplate(leatherChestplate);
	    	                            arena.killed.add(target);
	                        		}
	                        		else {
	                        			// A first shoulder hit counts only when FacePlayer returns
	                        			// 1; 0 or 2 end the shot with no effect.
	                        			if(FacePlayer.getFace(target, p) == 0) return;
	                        			else if(FacePlayer.getFace(target, p) == 1) {
	                        				Titles.sendAction(p, ChatColor.GOLD + "Vous avaz touché " + ChatColor.RED + target.getName() + ChatColor.GOLD + " aux " + ChatColor.BLUE + "épaules" + ChatColor.GOLD + ".");
	                        				// A touched target can no longer shoot, and its next
	                        				// hit in either band kills it at the higher scores.
	                        				arena.touched.add(target);
	                        				// ChestplateColors runs every 3 ticks; its task id is
	                        				// stored so that the kill branches can cancel it.
	                        				ChestplateColors c = new ChestplateColors(target, arena);
	                        				c.runTaskTimer(main, 0, 3);
	                        				arena.chestplatePlayerTaskID.put(target, c.getTaskId());
	 	                                    CloondownItem ci = new CloondownItem(target, 3);
	 	                                    ci.runTaskTimer(main, 0, 20L);
	 	                                    p.setLevel(p.getLevel() + 50);
	 	                                    arena.getPlayerTeam(p).addPoints(50);
	                        			}
	                        		}
	                        	}
	                        	target.getLocation().setDirection(increase);
	                            /* On arrête le rayon une fois arrivé
	                             */
	                            return;
	                        }
	                    }
	                }
	            }
	            /* On désactive le rayon s'il touche un bloc
	             */
	            if (((blocksDisable == null) || (!blocksDisable.contains(point.getBlock().getType()))))
	            {
	                /* Le rayon s'arrête sur un bloc qui n'est pas de l'air
	                 */
	                if (!point.getBlock().getType().equals(Material.AIR)) {
	                    // Reached only for a non-air block whose type is not in blocksDisable.
	                    // This point's particle has already been drawn, so the last one appears
	                    // inside the stopping block.
	                    break;
	                }
	            }
	        }
	}
	
	/*
	 * Method which return version for NMS
	 */
	public static String getVersion() {
		// The CraftBukkit server class lives in a package such as org.bukkit.craftbukkit.v1_11_R1.
		// Element 3 of its dot-split name is the version segment, v1_11_R1, which is reused for
		// the net.minecraft.server class names and the minor-version test.
		return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	}
}
