/*
 * Fires the laser gun for a player in an arena in the GAME state, both from right clicks in the
 * air or on a block and from clicking an entity. The held item must be named "Pistolet laser" and
 * be enchanted. Each shot adds the shooter to cant_kill, and a task scheduled five ticks later
 * removes them, so the shared list acts as a per-player cooldown.
 */
package fr.IxreRix.Lasergame.listeners;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.laser.Laser;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class OnInteract implements Listener{

	public Lasergame lasergame;
	
	public OnInteract(Lasergame lasergame){
		this.lasergame = lasergame;
	}
	
	/**
	 * Both handlers share this list, so a shot from either path blocks the other path for the same
	 * five ticks.
	 */
	public List<Player> cant_kill = new ArrayList<Player>();
	
	@EventHandler
	public void onClick(PlayerInteractEvent e){
		Player p = e.getPlayer();
		
		if(lasergame.getPlayers().contains(p))
		{
			
			Arena a = lasergame.getPlayerArena(p);
			if(a.isState(LasergameEnum.GAME)){
				ItemStack item = e.getItem();
				if(item != null && item.getType().equals(Material.BLAZE_ROD)){
					if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
						if(!cant_kill.contains(p) && item.hasItemMeta() && item.getItemMeta().getDisplayName().equals(ChatColor.DARK_BLUE + "Pistolet laser"))
						{
							if(item.getItemMeta().hasEnchants()){
								List<Material> blocksDisable = new ArrayList<>();
								blocksDisable.add(Material.IRON_FENCE);
								blocksDisable.add(Material.LADDER);
								Laser.doShoot(p, 100, blocksDisable, false, a);
								// The shooter enters cant_kill only after Laser.doShoot, so the
								// cooldown never stops the current shot.
								cant_kill.add(p);			
								Bukkit.getServer().getScheduler().runTaskLater(Lasergame.getInstance(), new BukkitRunnable(){
									@Override public void run(){
										if(cant_kill.contains(p)){
											cant_kill.remove(p);
										}
									}
								}, 5l);
							}
						}
					}	
				} else if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
					// During GAME, a right click with any other item, or with an empty hand, is
					// cancelled, so the default use of the item or the clicked block does not
					// happen.
					e.setCancelled(true);
				}
			}
		}
	}
	
	
	
	@EventHandler
	public void onClickEntity(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		if(lasergame.getPlayers().contains(p)) {
			Arena a = lasergame.getPlayerArena(p);
			if(a.isState(LasergameEnum.GAME)) {
				ItemStack item = e.getPlayer().getItemInHand();
				// Unlike onClick, there is no BLAZE_ROD check here; the name and the enchantment
				// alone identify the gun.
				if(!cant_kill.contains(p) && item.hasItemMeta() && item.getItemMeta().getDisplayName().equals(ChatColor.DARK_BLUE + "Pistolet laser")){
					if(item.getItemMeta().hasEnchants()) {
						List<Material> blocksDisable = new ArrayList<>();
						blocksDisable.add(Material.IRON_FENCE);
						blocksDisable.add(Material.LADDER);
						Laser.doShoot(p, 100, blocksDisable, false, a);
						cant_kill.add(p);			
						Bukkit.getServer().getScheduler().runTaskLater(Lasergame.getInstance(), new BukkitRunnable(){
							@Override public void run(){
								if(cant_kill.contains(p)){
									cant_kill.remove(p);
								}
							}
						}, 5l);
					}
				}
			}
		}
	}
}
