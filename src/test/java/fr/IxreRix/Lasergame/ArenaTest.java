/*
 * Starts the plugin with maxPlayers set to 2 and an English language file, then checks what
 * happens to simulated players in an arena that is waiting. Each test connects players with a
 * client locale and acts through commands, clicks, slot changes and item uses. It reads back what
 * each player received through got, or reads inventories and arena state. All tests share the
 * static arena and the plugin, so everyoneLeaves runs after each one to disconnect everybody and
 * let the arena wait again.
 */
package fr.IxreRix.Lasergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.IxreRix.Lasergame.events.PlayerJoinArenaEvent;
import fr.IxreRix.Lasergame.events.PlayerQuitArenaEvent;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Saves;

/** In an arena that is waiting: joining, teams, language, leaving, chat, protection, hotbar, gadgets. */
public class ArenaTest extends StandIn {

	/**
	 * Fetched once after start, so it is the arena the plugin loaded from the config, shared by
	 * every test.
	 */
	private static Arena arena;

	@BeforeClass
	public static void boot() throws Exception {
		// maxPlayers is lowered to 2, so two joiners fill the arena and a third is refused. The
		// English file defines only JOIN and QUIT_ITEM, the texts the language tests read back.
		start("plugins/Lasergame/config.yml", defaultConfig().replace("maxPlayers: 8", "maxPlayers: 2"),
				"plugins/Lasergame/language/en_US.yml", "name: English\nlang-keys:\n- en_US\nmessages:\n  JOIN: '<chat>%player% joined</chat>'\n"
						+ "items:\n  QUIT_ITEM: '&4Leave'\n");
		arena = plugin.getArenas().get("arena1");
	}

	/** Everyone leaves the server, then the countdown, if any, notices and the arena waits again. */
	@After
	public void everyoneLeaves() {
		// Disconnecting goes through the plugin's own quit handling; the 20 ticks afterwards let a
		// countdown started by two joiners see the drop.
		for (Player p : server.getOnlinePlayers()) {
			server.disconnect(p);
		}
		server.tick(20);
	}

	/**
	 * Connects a non-op with the given client locale and joins arena1 by command, the usual way in
	 * for these tests.
	 */
	private static Player join(String name, String locale) {
		Player p = server.connect(name, locale, false);
		server.command(p, "lasergame join arena1");
		return p;
	}

	/**
	 * Selects a hotbar slot and right-clicks with what it holds, since the arena items react to
	 * being used.
	 */
	private static void use(Player p, int slot) {
		server.slot(p, slot);
		server.use(p);
	}

	@Test
	public void joining() {
		Player alice = server.connect("alice", "fr_FR", false);
		// The dirt held before joining shows that the join replaces the hotbar: slot 0 then holds
		// a team chestplate.
		server.give(alice, Material.DIRT, null);
		server.command(alice, "lasergame join arena1");
		assertEquals(Arrays.asList(alice), arena.getPlayers());
		// An entry in Saves.saves records the state from before joining, which
		// leaveByTheDoorOrTheServer shows being restored.
		assertTrue(Saves.saves.containsKey(alice));
		assertEquals(new Location(alice.getWorld(), 8.5, 64, 8.5).toString(), alice.getLocation().toString());
		assertEquals(GameMode.ADVENTURE, alice.getGameMode());
		assertEquals(Material.WOOD_DOOR, alice.getInventory().getItem(8).getType());
		// A fr_FR client gets the items from the French file, so the door reads Quitter and not
		// Leave.
		assertEquals("§4Quitter", alice.getInventory().getItem(8).getItemMeta().getDisplayName());
		assertEquals("§5Langage", alice.getInventory().getItem(7).getItemMeta().getDisplayName());
		assertEquals(Material.LEATHER_CHESTPLATE, alice.getInventory().getItem(0).getType());
		assertEquals(Material.LEATHER_CHESTPLATE, alice.getInventory().getItem(1).getType());
		// The first tellraw carries click actions that run the two commands tested in
		// languageCommandsOfTheFirstGamePrompt.
		assertTrue(got(alice, "tellraw").get(0).contains("\"value\":\"/lasergame choosedefaultlang\""));
		assertTrue(got(alice, "tellraw").get(0).contains("\"value\":\"/lasergame lang\""));

		Player bob = join("bob", "fr_FR");
		// The count (2/2) is set against the maxPlayers of 2 from boot.
		assertEquals("§ebob §6a rejoint la partie ! (§a2§6/§22§6)", got(alice, "chat").get(1));
		// The player who joins gets the same news in the action bar, without the count.
		assertEquals("§ebob §6a rejoint la partie !", got(bob, "action").get(0));

		Player carol = join("carol", "fr_FR");
		assertEquals("Déjà en jeu !", got(carol, "chat").get(0));
		assertFalse(arena.getPlayers().contains(carol));
	}

	@Test
	public void joinFromTheMenu() {
		Player dave = server.connect("dave", "fr_FR", false);
		// With no argument, /lasergame opens the arena menu; clicking slot 0, arena1, joins and
		// closes the menu.
		server.command(dave, "lasergame");
		server.click(dave, 0);
		assertTrue(arena.getPlayers().contains(dave));
		assertNull(dave.getOpenInventory());
	}

	@Test
	public void joinByCommandOnlyOnce() {
		Player erin = join("erin", "fr_FR");
		assertTrue(arena.getPlayers().contains(erin));
		// A second join and the bare menu command are both refused with the same message.
		// subList(1, 3) skips the first chat line.
		server.command(erin, "lasergame join arena1");
		server.command(erin, "lasergame");
		assertEquals(Arrays.asList("§4Vous jouez déjà.", "§4Vous jouez déjà."), got(erin, "chat").subList(1, 3));
		assertEquals(1, arena.getPlayers().size());
		assertNull(erin.getOpenInventory());
	}

	@Test
	public void pickATeamByRightClickOrByClick() {
		Player fred = join("fred", "fr_FR");
		// The chestplate's name is the team tag followed by the team name, which the next asserts
		// rebuild from the team itself.
		String first = fred.getInventory().getItem(0).getItemMeta().getDisplayName();
		use(fred, 0);
		assertEquals(first, arena.getPlayerTeam(fred).getTag() + arena.getPlayerTeam(fred).getName());
		assertEquals(arena.getPlayerTeam(fred).getColor(), ((LeatherArmorMeta) fred.getInventory().getChestplate().getItemMeta()).getColor());
		// The team name goes in brackets after its two-character colour code: if the first item is
		// §cRouge, the display name is §c[Rouge] fred§r.
		assertEquals(first.substring(0, 2) + "[" + first.substring(2) + "] fred§r", fred.getDisplayName());
		assertTrue(got(fred, "chat").contains("Tu as rejoins l'équipe " + first + "§r§r."));

		ItemStack other = fred.getInventory().getItem(1);
		// A click in the open inventory also picks a team. fred moves into the other team, which
		// then counts only him, in its size and in its scoreboard entries.
		server.click(fred, 1);
		assertEquals(other.getItemMeta().getDisplayName(), arena.getPlayerTeam(fred).getTag() + arena.getPlayerTeam(fred).getName());
		assertEquals(1, arena.getPlayerTeam(fred).getSize());
		assertEquals(Collections.singleton("fred"), arena.getPlayerTeam(fred).getTeam().getEntries());
	}

	@Test
	public void languageChosenFromTheBannerIsKept() throws Exception {
		Player gina = join("gina", "fr_FR");
		use(gina, 7);
		// The asserts do not fix the order of the language menu, so the slot of English is found
		// by its name.
		int english = gina.getOpenInventory().getItem(0).getItemMeta().getDisplayName().equals("English") ? 0 : 1;
		assertEquals(Material.CHEST, gina.getOpenInventory().getItem(2).getType());
		server.click(gina, english);
		assertEquals("§4Leave", gina.getInventory().getItem(8).getItemMeta().getDisplayName());
		join("hugo", "fr_FR");
		// A broadcast join reaches gina as the English JOIN text with its <chat> tags gone, so
		// each player gets messages in their own language.
		assertTrue(got(gina, "chat").contains("hugo joined"));
		// Clicking slot 2, the chest, puts gina back on French until English is picked again.
		server.click(gina, 2);
		assertEquals("§4Quitter", gina.getInventory().getItem(8).getItemMeta().getDisplayName());
		server.click(gina, english);

		// Leaving by the door writes the choice to a cache file named after the player's UUID,
		// holding the single line lang:en_US.
		use(gina, 8);
		assertEquals(Arrays.asList("lang:en_US"), Files.readAllLines(new File("plugins/Lasergame/cache/" + gina.getUniqueId() + ".player").toPath(), StandardCharsets.UTF_8));
		// Joining again reads that file back, so the quit item is English without a new choice.
		server.command(gina, "lasergame join arena1");
		assertEquals("§4Leave", gina.getInventory().getItem(8).getItemMeta().getDisplayName());
	}

	@Test
	public void languageCommandsOfTheFirstGamePrompt() {
		// An English client who picks the server's own language keeps it.
		Player tom = join("tom", "en_US");
		server.command(tom, "lasergame lang");
		assertEquals("§5Langage", tom.getOpenInventory().getName());
		// Clicks the entry that is not English, so the quit item then reads Quitter.
		server.click(tom, tom.getOpenInventory().getItem(0).getItemMeta().getDisplayName().equals("English") ? 1 : 0);
		tom.closeInventory();
		assertEquals("§4Quitter", tom.getInventory().getItem(8).getItemMeta().getDisplayName());
		// After choosedefaultlang the quit item reads Leave again and no menu is left open.
		server.command(tom, "lasergame choosedefaultlang");
		assertEquals("§4Leave", tom.getInventory().getItem(8).getItemMeta().getDisplayName());
		assertNull(tom.getOpenInventory());
	}

	@Test
	public void leaveByTheDoorOrTheServer() {
		Player ivan = server.connect("ivan", "fr_FR", false);
		// ivan is moved, given named dirt and level 7 before he joins, so the asserts after he
		// leaves can see each of these restored.
		server.move(ivan, new Location(ivan.getWorld(), 30, 64, 30));
		server.give(ivan, Material.DIRT, "&aterre");
		ivan.setLevel(7);
		server.command(ivan, "lasergame join arena1");
		Player jade = join("jade", "fr_FR");
		use(ivan, 8);
		// jade's second chat line carries the count, now down to 1 of 2.
		assertEquals("§eivan §6a quitté la partie. (§a1§6/§22§6)", got(jade, "chat").get(1));
		assertEquals(30, ivan.getLocation().getX(), 0);
		assertEquals("§aterre", ivan.getInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals(7, ivan.getLevel());
		assertEquals(GameMode.SURVIVAL, ivan.getGameMode());
		// He is dropped from the plugin's players and not only from the arena.
		assertFalse(plugin.getPlayers().contains(ivan));

		server.command(ivan, "lasergame join arena1");
		// A server disconnect counts as leaving the arena: the player who stays gets the same quit
		// message, read as the last chat line.
		server.disconnect(jade);
		assertEquals("§ejade §6a quitté la partie. (§a1§6/§22§6)", got(ivan, "chat").get(got(ivan, "chat").size() - 1));
		assertEquals(Arrays.asList(ivan), arena.getPlayers());
	}

	@Test
	public void chatStaysAmongPlayersInAGame() {
		Player kim = join("kim", "fr_FR");
		Player leo = join("leo", "fr_FR");
		Player max = server.connect("max", "fr_FR", false);
		// kim's message reaches leo in the arena but not max outside it. max's message reaches
		// only players outside, so kim does not see it.
		server.chat(kim, "salut");
		server.chat(max, "bonjour");
		assertTrue(got(leo, "chat").contains("<kim> salut"));
		assertFalse(got(max, "chat").contains("<kim> salut"));
		assertEquals(Arrays.asList("<max> bonjour"), got(max, "chat"));
		assertFalse(got(kim, "chat").contains("<max> bonjour"));
	}

	@Test
	public void noHungerDamageBlocksOrDrops() {
		Player nina = join("nina", "fr_FR");
		nina.setFoodLevel(20);
		// Each action below is cancelled for a player in the arena: food stays at 20, health at
		// 20, the stone stays, nothing is placed and the door is still in slot 8.
		server.hunger(nina);
		server.hurt(nina);
		server.getWorld("world").setType(9, 63, 9, Material.STONE);
		server.breakBlock(nina, nina.getWorld().getBlockAt(9, 63, 9));
		server.placeBlock(nina, nina.getWorld().getBlockAt(9, 65, 9));
		server.slot(nina, 8);
		server.drop(nina);
		assertEquals(20, nina.getFoodLevel());
		assertEquals(20, nina.getHealth(), 0);
		assertEquals(Material.STONE, nina.getWorld().getBlockAt(9, 63, 9).getType());
		assertEquals(Material.AIR, nina.getWorld().getBlockAt(9, 65, 9).getType());
		assertEquals(Material.WOOD_DOOR, nina.getInventory().getItem(8).getType());

		// A gadget, unlike the door, can be dropped: its slot empties and the world then holds one
		// entity.
		nina.getInventory().setItem(3, plugin.gagetsList.get(0));
		server.slot(nina, 3);
		server.drop(nina);
		assertNull(nina.getInventory().getItem(3));
		assertEquals(1, nina.getWorld().getEntities().size());
	}

	@Test
	public void scrollingRotatesTheRowsUnlessTheGunIsHeld() {
		Player olga = join("olga", "fr_FR");
		ItemStack chestplate = olga.getInventory().getItem(0);
		olga.getInventory().setItem(20, new ItemStack(Material.DIRT));
		// Moving the held slot from 0 to 8 rotates the rows: the dirt from slot 20 lands in slot 2
		// and the chestplate from slot 0 in slot 9, while the door stays in slot 8.
		server.slot(olga, 8);
		assertEquals(Material.DIRT, olga.getInventory().getItem(2).getType());
		assertEquals(chestplate, olga.getInventory().getItem(9));
		assertEquals(Material.WOOD_DOOR, olga.getInventory().getItem(8).getType());
		server.slot(olga, 0);
		// Back over the rows up to the last one that now holds an item (0 to 17).
		assertEquals(Material.DIRT, olga.getInventory().getItem(11).getType());
		assertEquals(chestplate, olga.getInventory().getItem(0));

		// With the blaze rod in slot 0 a slot change is undone, and the held slot stays 0.
		olga.getInventory().setItem(0, new ItemStack(Material.BLAZE_ROD));
		server.slot(olga, 4);
		assertEquals(0, olga.getInventory().getHeldItemSlot());
	}

	@Test
	public void gadgetMenuGivesEachGadgetOnce() {
		Player paul = join("paul", "fr_FR");
		server.give(paul, Material.ENDER_CHEST, "&6Gagets &7(saulement au spawn)");
		// The ender chest given into slot 2 opens the gadget menu. After three clicks the hotbar
		// holds two gadgets, in slots 3 and 4, and the last chat line is the refusal.
		use(paul, 2);
		assertEquals("§9Gagets", paul.getOpenInventory().getName());
		server.click(paul, 3);
		server.click(paul, 3);
		server.click(paul, 2);
		assertEquals("§6Jump", paul.getInventory().getItem(3).getItemMeta().getDisplayName());
		assertEquals("§6Bottes des 7 lieux", paul.getInventory().getItem(4).getItemMeta().getDisplayName());
		assertEquals("§cVous avez déjà\u00a0 gaget", got(paul, "chat").get(got(paul, "chat").size() - 1));
	}

	@Test
	public void joinAndQuitMessagesReachTheArena() {
		Player rose = join("rose", "fr_FR");
		Player sam = server.connect("sam", "fr_FR", false);
		// Building the events and setting their messages is enough for rose in the arena to
		// receive both texts. sam, who is not in the arena, receives nothing.
		new PlayerJoinArenaEvent(arena, sam).setJoinMessage("bienvenue");
		new PlayerQuitArenaEvent(arena, sam).setQuitMessage("au revoir");
		assertEquals(Arrays.asList("bienvenue", "au revoir"), got(rose, "chat").subList(1, 3));
		assertTrue(sam.getReceived().isEmpty());
	}
}
