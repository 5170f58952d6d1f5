/*
 * Launch phase between the start countdown and the match, scheduled every 20 ticks while timer
 * counts down from 30 to 0. The first run balances the teams, gives teamless players a team, and
 * equips everyone at the spawn. Every run shows the remaining seconds to all online players. The
 * last run re-equips the players, sets the arena to GAME and starts Game every 4 ticks. On any
 * run, too few players cancels the launch and sends everyone to the lobby.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Interface;
import fr.IxreRix.Lasergame.util.Language;
import fr.IxreRix.Lasergame.util.exceptions.IllegalGameTypeException;
import fr.IxreRix.Lasergame.util.titles.Titles;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class LasergameLancmentDeLaPartie extends BukkitRunnable {

	public int timer = 30;
	private Arena arena;

	public LasergameLancmentDeLaPartie(Arena arena) {
		this.arena = arena;
	}

	public void run() {

		// This comes before everything else, so the return skips the team setup, the timer message
		// and the countdown.
		if (this.arena.getPlayers().size() < this.arena.getMinPlayers()) {

			for (Player p : this.arena.getPlayers()) {
				p.sendMessage(ChatColor.DARK_RED + "Pas assez de joueurs, lancement annulé.");

			}

			arena.setState(LasergameEnum.WAITING);

			cancel();

			timer = 15;

			// Every online player, not only arena players, is reset, sent to the lobby and given
			// the basic menu.
			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				p.setLevel(0);
				p.getInventory().clear();
				p.teleport(this.arena.getLobby());
				Interface.basicInterface(p, arena);
			}
			return;
		}

		if (timer == 30) {

			try {
			// Balancing starts only when the smallest team trails the largest by two or more. The
			// second and third tests hold whenever the first does.
			if (this.arena.smallestTeam().getSize() + 1 < this.arena.largestTeam().getSize()
					&& this.arena.smallestTeam().getSize() + 1 != this.arena.largestTeam().getSize() && this.arena.smallestTeam().getSize() + 1 <= this.arena.largestTeam().getSize()) {
				while (this.arena.smallestTeam().getSize() + 1 < this.arena.largestTeam().getSize()
						&& this.arena.smallestTeam().getSize() + 1 != this.arena.largestTeam().getSize()
						&& this.arena.smallestTeam().getSize() + 1 <= this.arena.largestTeam().getSize()) {
					// Moves the last player of the largest team into the smallest team, reading
					// both teams again on each pass. Sizes 5 and 1 become 4 and 2, then 3 and 3;
					// there 3 + 1 < 3 fails and the loop stops.
					this.arena.addPlayer(this.arena.largestTeam().getPlayers().get(this.arena.largestTeam().getSize() - 1), this.arena.smallestTeam());
				}
				for(Player p : this.arena.getPlayers()) {
					Titles.translateAndSend(p, Language.UNBALANCED_TEAMS.toString(p));
				}
			}
			
			
			} catch (IllegalStateException | IllegalGameTypeException e) {
				e.printStackTrace();
			}
			
			for (Player p : this.arena.getPlayers()) {
				
				
				
				try {
					
					// A player who joined without a team goes to the current smallest team, so the
					// team colour lookup below finds a team.
					if(!this.arena.hasTeam(p)) {
						this.arena.addPlayer(p, this.arena.smallestTeam());
					}
					
				} catch (IllegalGameTypeException e) {
					e.printStackTrace();
				}
				for (PotionEffect effect : p.getActivePotionEffects()) {
					p.removePotionEffect(effect.getType());
				}
				p.teleport(this.arena.getSpawn());
				p.getInventory().clear();
				ItemStack pistoletLazer = new ItemStack(Material.BLAZE_ROD, 1);
				ItemMeta pistoletLazerMeta = pistoletLazer.getItemMeta();
				pistoletLazerMeta.setDisplayName(ChatColor.DARK_BLUE + "Pistolet laser");
				pistoletLazer.setItemMeta(pistoletLazerMeta);
				p.getInventory().addItem(pistoletLazer);
				p.setLevel(0);
				ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
				LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
				armorMeta.setColor(this.arena.getPlayerTeam(p).getColor());
				leatherChestplate.setItemMeta(armorMeta);
				p.getInventory().setChestplate(leatherChestplate);
			}
		}

		// Sent on every run, including the first at 30 and the last at 0.
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			p.setLevel(timer);
			Titles.translateAndSend(p, Language.LAUNCHING.toString(p).replace("%time%", String.valueOf(timer)));
		}
		
		if (timer == 0) {
			cancel();
			for (Player p : this.arena.getPlayers()) {
				ItemStack pistoletLazer = new ItemStack(Material.BLAZE_ROD, 1);
				ItemMeta pistoletLazerMeta = pistoletLazer.getItemMeta();
				pistoletLazerMeta.setDisplayName(ChatColor.DARK_BLUE + "Pistolet laser");
				// A hidden enchantment gives the final pistol a glint, the one visible difference
				// from the pistol handed out at 30.
				pistoletLazerMeta.addEnchant(Enchantment.DURABILITY, 0, true); pistoletLazerMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				pistoletLazer.setItemMeta(pistoletLazerMeta);
				p.getInventory().clear();
				p.getInventory().addItem(pistoletLazer);
				// After the clear, addItem puts the pistol in the first slot, so selecting slot 0
				// puts it in the player's hand.
				p.getInventory().setHeldItemSlot(0);
				p.setLevel(0);
				ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
				LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
				armorMeta.setColor(this.arena.getPlayerTeam(p).getColor());
				leatherChestplate.setItemMeta(armorMeta);
				p.getInventory().setChestplate(leatherChestplate);
				CraftPlayer cp = (CraftPlayer) p;
		        cp.getHandle().a(false);

			}

			this.arena.setState(LasergameEnum.GAME);
			// Game is timed for five runs per second, which the 4-tick period gives (20 / 4). Its
			// task id replaces this task's id in the arena.
			Game game = new Game(this.arena.getGameTime(), this.arena);
			game.runTaskTimer(Lasergame.getInstance(), 0L, 4L);
			this.arena.setTaskID(game.getTaskId());
		}
		timer--;
	}
}
