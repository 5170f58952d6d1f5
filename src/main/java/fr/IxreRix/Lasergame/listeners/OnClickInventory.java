/*
 * Handles inventory clicks in two ways, depending on whether the clicker is in main.getPlayers().
 * For those players every click is cancelled, and the clicked item then picks an action: a banner
 * in the language menu selects the matching Lang, a chest resets the language to the client
 * default, gadget items are added to the inventory, a leather chestplate joins a team while the
 * arena waits, and the named bed fires a PlayerQuitArenaEvent. For anyone else, clicking an arena
 * icon in the multicoloured menu fires a PlayerJoinArenaEvent for the arena whose icon matches.
 */
package fr.IxreRix.Lasergame.listeners;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.events.PlayerJoinArenaEvent;
import fr.IxreRix.Lasergame.events.PlayerQuitArenaEvent;
import fr.IxreRix.Lasergame.fileConfiguration.Lang;
import fr.IxreRix.Lasergame.fileConfiguration.PlayerLanguage;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Interface;
import fr.IxreRix.Lasergame.util.Language;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class OnClickInventory  implements Listener{
	
	private static Lasergame main = Lasergame.getInstance();
	
	@EventHandler
	public void onClickInventory(InventoryClickEvent e){
		
		Player p = (Player) e.getWhoClicked();
		if(main.getPlayers().contains(p))
		{
			ItemStack it = e.getCurrentItem();

			Arena arena = main.getPlayerArena(p);
			// The click is cancelled before any branch runs, so an in-game player can never move
			// items, even when no branch matches.
			e.setCancelled(true);

			
			if(it != null && e.getInventory().getName().equals(Language.LANGUAGE.toString(p))){
				e.setCancelled(true);
				if(it.getType().equals(Material.BANNER)){
					// The first Lang whose banner is similar to the clicked item wins; the
					// interface and the language menu are then rebuilt so the new choice shows at
					// once.
					for(Lang lang : Lang.getLangues()){
						if(lang.getBanner().isSimilar(it)){
							PlayerLanguage.getPlayer(p).setLang(lang);
							Interface.basicInterface(p, arena);
							Interface.openLangInventory(p);
							return;
						}
					}
				} else if(it.getType().equals(Material.CHEST)) {
					// setLangToDefault uses the client locale when a Lang has that key, falls back
					// to the server default, and marks the choice as default.
					PlayerLanguage.getPlayer(p).setLangToDefault();
					Interface.basicInterface(p, arena);
					Interface.openLangInventory(p);
					return;
				}
			}
			
			
		if(it!=null){
		if((it!=null) && (it.getType()!=(Material.AIR))){	
					
		/*
		 * LOBBY
		 */
		if(e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "Gagets")){
			if(it.hasItemMeta() && (ChatColor.GOLD + "Jump").equalsIgnoreCase(it.getItemMeta().getDisplayName())){
				// contains compares whole stacks, so a gadget already held is refused with a
				// message instead of being duplicated.
				if(p.getInventory().contains(e.getCurrentItem()) == false){
					p.getInventory().addItem(e.getCurrentItem());
				} else{
					p.sendMessage(ChatColor.RED + "Vous avez déjà\u00a0 gaget");
				} 
			} else if((ChatColor.GOLD + "Bottes des 7 lieux").equalsIgnoreCase(it.getItemMeta().getDisplayName())){
				if(p.getInventory().contains(e.getCurrentItem()) == false){					
					p.getInventory().addItem(e.getCurrentItem());
				} else{
					p.sendMessage(ChatColor.RED + "Vous avez déjà\u00a0 gaget");
				}
			}
		} 
		
		/*
		 * IN GAME
		 */
		else if((it!=null) && (it.getType()==(Material.LEATHER_CHESTPLATE))){
			if(arena.isState(LasergameEnum.WAITING) || arena.isState(LasergameEnum.PREGAME)){
				// The chestplate's display name is passed as the team to join; in any other state
				// the click does nothing beyond the cancel.
				arena.addPlayer(p, it.getItemMeta().getDisplayName());
				e.setCancelled(true);
			}
		} 
		 else if((it.getType()==(Material.BED)) && (it.getItemMeta().getDisplayName().equals(ChatColor.DARK_RED + "Hub"))){
			 PlayerQuitArenaEvent event = new PlayerQuitArenaEvent(arena, p);
				Bukkit.getServer().getPluginManager().callEvent(event);
				e.setCancelled(true);
		 }
		}
		}
		}
		else
		{
			if(e.getInventory().getName().equals(ChatColor.DARK_RED + "L" + ChatColor.GOLD + "a" + ChatColor.YELLOW + "s" + ChatColor.GREEN + "e" + ChatColor.DARK_GREEN + "r" + ChatColor.DARK_BLUE + "g" + ChatColor.BLUE + "a" + ChatColor.DARK_AQUA + "m" + ChatColor.AQUA + "e"))
			{
				e.setCancelled(true);
				ItemStack it = e.getCurrentItem();
				if((it!=null) && (it.getType()!=(Material.AIR))){	
					// Only stained clay with data value 5 counts as a join icon; other clay in
					// this menu is ignored.
					if(it.getType() == Material.STAINED_CLAY && it.getData().getData() == (byte) 5)
					{
						Arena arena = null;
						for(Arena a : main.getArenasList())
						{
							// If several arenas have similar icons, the loop keeps the last match.
							if(a.getIcon().isSimilar(it))
							{
								arena = a;
							}
						}
						
						if(arena != null)
						{
				    		PlayerJoinArenaEvent event = new PlayerJoinArenaEvent(arena, p);
				    		main.getServer().getPluginManager().callEvent(event);
				    		p.closeInventory();
						}
						return;
					}
				}
			}
		}
	}
}
