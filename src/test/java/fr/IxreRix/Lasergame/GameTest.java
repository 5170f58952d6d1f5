/*
 * Plays arena1 with the game time set to 1 and follows the states a game goes through: PREGAME on
 * joining, then LANCEMENT, GAME, FINISH and back to WAITING. Methods run in name order, so
 * winByForfeit comes last. After each test, any game still running is ticked to its end and
 * everyone disconnects. Shots come from players moved to set spots on z 40.5 and using the held
 * item. Scores are read from team points, levels, chestplate colours and action-bar text.
 */
package fr.IxreRix.Lasergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Team;

/** Countdown, launch, shots and the end of a one-minute game; the forfeit last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest extends StandIn {

	private static Arena arena;

	@BeforeClass
	public static void boot() throws Exception {
		start("plugins/Lasergame/config.yml", defaultConfig().replace("gameTime: 5", "gameTime: 1"));
		arena = plugin.getArenas().get("arena1");
	}

	@After
	public void gameEndsAndEveryoneLeaves() {
		// A test left at FINISH is not run on. Otherwise ticking until WAITING carries any game
		// through its end before the players disconnect.
		if (!arena.isState(LasergameEnum.FINISH)) {
			until(LasergameEnum.WAITING);
		}
		for (Player p : server.getOnlinePlayers()) {
			server.disconnect(p);
		}
	}

	private static void until(LasergameEnum state) {
		// Ticks one at a time, at most 3000 times, and stops as soon as the arena is in the state.
		// The assert fails the test if it never gets there.
		for (int i = 0; i < 3000 && !arena.isState(state); i++) {
			server.tick(1);
		}
		assertTrue(arena.isState(state));
	}

	/** A player in arena1, in that team (by a right-click on its chestplate) or in none. */
	private static Player player(String name, String team) {
		Player p = server.connect(name, "fr_FR", false);
		server.command(p, "lasergame join arena1");
		if (team != null) {
			// Slot 0 holds one team's chestplate and slot 1 the other's; the one whose name ends
			// with the wanted team is right-clicked.
			server.slot(p, p.getInventory().getItem(0).getItemMeta().getDisplayName().endsWith(team) ? 0 : 1);
			server.use(p);
		}
		return p;
	}

	private static void place(Player p, double x, double y, float yaw) {
		// Every player stands on z 40.5, so only x, height and yaw vary between shots; pitch 0
		// aims level.
		server.move(p, new Location(p.getWorld(), x, y, 40.5, yaw, 0));
	}

	private static Color chestplate(Player p) {
		return ((LeatherArmorMeta) p.getInventory().getChestplate().getItemMeta()).getColor();
	}

	/**
	 * Takes, from each action-bar message that starts with prefix, the text after it up to the
	 * first § or space. A message made of the prefix, then 15, then a § code gives "15".
	 */
	private static List<String> numbers(Player p, String prefix) {
		List<String> n = new ArrayList<>();
		for (String a : got(p, "action")) {
			if (a.startsWith(prefix)) {
				n.add(a.substring(prefix.length()).split("§| ")[0]);
			}
		}
		return n;
	}

	@Test
	public void countdownThenLaunch() throws Exception {
		Player a = player("a", "Rouge");
		Player b = player("b", "Rouge");
		Player c = player("c", null);
		// Two players in Rouge and one with no team are enough to start the countdown, so the
		// arena is already in PREGAME.
		assertTrue(arena.isState(LasergameEnum.PREGAME));
		until(LasergameEnum.LANCEMENT);
		// The countdown announces 15, 10, then every second from 5 down to 1.
		assertEquals(Arrays.asList("15", "10", "5", "4", "3", "2", "1"), numbers(a, "§6Démmarage du jeu dans §1"));
		// One tick after LANCEMENT the teams are rebalanced. Rouge keeps 1 of the 3 players, and
		// c, who had no team, gets one and is moved to x 40.5.
		server.tick(1);
		assertTrue(got(b, "chat").contains("§4Equipes déséquillibrées. Rééquilibrage..."));
		assertEquals(1, arena.getTeam("Rouge").getSize());
		assertEquals(3, arena.getTeam("Rouge").getSize() + arena.getTeam("Bleue").getSize());
		assertTrue(arena.hasTeam(c));
		assertEquals(40.5, c.getLocation().getX(), 0);
		// There is no enchantment on slot 0 before the game; the gun given at GAME is enchanted.
		assertFalse(a.getInventory().getItem(0).getItemMeta().hasEnchants());
		until(LasergameEnum.GAME);
		// 31 launch messages count down from 30 to 0.
		assertEquals(31, numbers(c, "§6Lancement dans ").size());
		assertEquals("0", numbers(c, "§6Lancement dans ").get(30));
		ItemStack gun = a.getInventory().getItem(0);
		assertEquals("§1Pistolet laser", gun.getItemMeta().getDisplayName());
		assertTrue(gun.getItemMeta().hasEnchants());
		// Experience is full when GAME starts and drops as the game runs; at FINISH it is close to
		// 0.
		assertEquals(1.0f, a.getExp(), 0);
		server.tick(20);
		assertTrue(a.getExp() < 1.0f);
	}

	@Test
	public void countdownStopsBelowTheMinimum() {
		Player d = player("d", null);
		Player e = player("e", null);
		server.tick(100);
		server.slot(e, 8);
		server.use(e);
		server.tick(20);
		assertTrue(arena.isState(LasergameEnum.WAITING));
		assertTrue(got(d, "chat").contains("§4§lPas assez de joueurs, lancement annulé !"));
		assertEquals(Material.WOOD_DOOR, d.getInventory().getItem(8).getType());
	}

	@Test
	public void endOfGameRanksThePlayers() {
		Player f = player("f", "Rouge");
		Player g = player("g", "Bleue");
		Player h = player("h", "Bleue");
		until(LasergameEnum.GAME);
		// f at x 34.5 with yaw 270 looks along +x at g, 4 blocks away with yaw 90, facing him. h
		// is moved off the line to z 34.5, so the one shot hits only g, on the front.
		place(f, 34.5, 63.3, 270);
		place(g, 38.5, 64, 90);
		place(h, 38.5, 64, 90);
		server.move(h, new Location(h.getWorld(), 38.5, 64, 34.5));
		server.use(f);
		until(LasergameEnum.FINISH);
		assertTrue(f.getExp() < 0.01f);
		assertEquals("§4Hub", f.getInventory().getItem(8).getItemMeta().getDisplayName());
		assertTrue(got(g, "title").contains("Partie terminée !"));
		server.tick(40);
		assertTrue(got(g, "title").contains("Victoire de l'équipe"));
		// The front hit's 200 points win the game for Rouge.
		assertTrue(got(g, "subtitle").contains("§cRouge avec §c200"));
		assertEquals("§c1. f - 200", g.getInventory().getItem(0).getItemMeta().getDisplayName());
		// g and h tie at 0, so their ranks 2 and 3 may come in either order.
		assertTrue(g.getInventory().getItem(1).getItemMeta().getDisplayName().matches("§9[23]\\. [gh] - 0"));
		assertTrue(g.getInventory().getItem(2).getItemMeta().getDisplayName().matches("§9[23]\\. [gh] - 0"));

		// Clicking the Hub item in slot 8 leaves at once: h is no longer one of the plugin's
		// players and is at x 0.5.
		server.click(h, 8);
		assertFalse(plugin.getPlayers().contains(h));
		assertEquals(0.5, h.getLocation().getX(), 0);
		// After 400 ticks the arena is back to WAITING and empty, and f has also been sent to x
		// 0.5.
		server.tick(400);
		assertTrue(arena.isState(LasergameEnum.WAITING));
		assertTrue(arena.getPlayers().isEmpty());
		assertEquals(0.5, f.getLocation().getX(), 0);
	}

	@Test
	public void shotsScoreByHeightAndSide() {
		Player a = player("sa", "Rouge");
		Player mate = player("sm", "Rouge");
		Player b = player("sb", "Bleue");
		Player c = player("sc", "Bleue");
		until(LasergameEnum.GAME);
		Team rouge = arena.getTeam("Rouge");
		// Team points add up over the games of the arena.
		int points = rouge.getPoints();
		// a fires along +x from x 34.5 at height 63.3. b stands in the line at x 38.5; c is off it
		// at z 34.5 and mate at 36.5.
		place(a, 34.5, 63.3, 270);
		place(b, 38.5, 64, 0);
		server.move(c, new Location(c.getWorld(), 38.5, 64, 34.5));
		server.move(mate, new Location(c.getWorld(), 38.5, 64, 36.5));

		// mate first stands in the line where b is, facing a, and the shot earns nothing. Then
		// mate is moved off and b keeps yaw 0, a flank. The second shot earns nothing either and
		// does not kill b.
		place(mate, 38.5, 64, 90);
		server.use(a);
		place(mate, 38.5, 64, 0);
		server.move(mate, new Location(c.getWorld(), 38.5, 64, 36.5));
		server.tick(6);
		server.use(a);
		assertEquals(points, rouge.getPoints());
		assertFalse(arena.killed.contains(b));

		// With yaw 90, b looks along -x. For dx -4 and dz 0, getFace computes cos = (-sin 90° × -4
		// + cos 90° × 0) / 4 = 1, the front: 200 points, a's level reads 200 and b's chestplate
		// turns gray.
		place(b, 38.5, 64, 90);
		server.tick(6);
		server.use(a);
		assertEquals(points + 200, rouge.getPoints());
		assertEquals(200, a.getLevel());
		assertEquals(Color.GRAY, chestplate(b));
		assertTrue(got(a, "action").contains("§6Vous avaz touché §csb§6 au §9ventre§6."));

		server.move(b, new Location(b.getWorld(), 38.5, 64, 34.5));
		// c at yaw 270 looks along +x, away from a, so cos is -1 and the hit is on the back. It is
		// worth 100 here (300 - 200), and useOn aims at c directly.
		place(c, 38.5, 64, 270);
		server.tick(6);
		assertTrue(got(b, "action").contains("§25"));
		server.useOn(a, c);
		assertEquals(points + 300, rouge.getPoints());
		assertTrue(got(a, "action").contains("§6Vous avaz touché §csc§6 au §9dos§6."));

		// 121 ticks later c's chestplate is back to the Bleue colour.
		server.tick(121);
		assertEquals(arena.getTeam("Bleue").getColor(), chestplate(c));
		server.move(c, new Location(c.getWorld(), 38.5, 64, 34.5));
		place(b, 38.5, 64, 90);
		// A stone block at 36, 64, 40, between a and b, stops the shot, so no points are added.
		server.getWorld("world").setType(36, 64, 40, Material.STONE);
		server.use(a);
		server.getWorld("world").setType(36, 64, 40, Material.AIR);
		assertEquals(points + 300, rouge.getPoints());

		// Shooting from 63.7, 0.4 higher, the front hit earns only 50 and leaves b touched rather
		// than killed.
		place(a, 34.5, 63.7, 270);
		server.tick(6);
		server.use(a);
		assertEquals(points + 350, rouge.getPoints());
		assertTrue(arena.touched.contains(b));
		Color flash = chestplate(b);
		server.tick(3);
		// A touched player's chestplate colour changes within 3 ticks, and a touched player cannot
		// shoot.
		assertNotEquals(flash, chestplate(b));
		server.use(b);
		assertTrue(got(b, "action").contains("§cTu ne peux pas tirer, tu es touché."));

		// Back at 63.3, a front hit on the touched b earns 250 (600 - 350) and kills him.
		place(a, 34.5, 63.3, 270);
		server.tick(3);
		server.use(a);
		assertEquals(points + 600, rouge.getPoints());
		assertEquals(Color.GRAY, chestplate(b));
		assertTrue(arena.killed.contains(b));
	}

	@Test
	public void winByForfeit() {
		Player w = player("w", null);
		Player x = player("x", null);
		until(LasergameEnum.GAME);
		// Two players with no team start a game. When x disconnects during GAME the arena goes
		// straight to FINISH and w is shown a win by forfeit.
		server.disconnect(x);
		assertTrue(arena.isState(LasergameEnum.FINISH));
		assertTrue(got(w, "title").contains("§aVictiore"));
		assertTrue(got(w, "subtitle").contains("§apar forfait !"));
	}
}
