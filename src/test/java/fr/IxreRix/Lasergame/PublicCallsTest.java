/*
 * Calls public plugin methods directly on a plugin started with the default config and checks
 * their effects. These are the plugin message written by forwardString and the entities that
 * FlyingBlocks spawns for small, medium and large blocks.
 */
package fr.IxreRix.Lasergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftVillager;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.potion.PotionEffectType;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.IxreRix.Lasergame.util.flyingblocks.FlyingBlocks;

/** forwardString, and the flying blocks, entities wearing the item, placed and posed. */
public class PublicCallsTest extends StandIn {

	private static World world;

	@BeforeClass
	public static void boot() throws Exception {
		start();
		world = server.getWorld("world");
	}

	@Test
	public void forwardStringSendsABungeeCordForwardMessage() throws Exception {
		Player p = server.connect("p", "fr_FR", false);
		plugin.forwardString("canal", p, "bonjour");
		// Reads the payload back in the order it was written: Forward, ALL, the channel, then a
		// short length and the UTF-8 bytes, with nothing left over.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(p.getPluginMessages().get(0)));
		assertEquals("Forward", in.readUTF());
		assertEquals("ALL", in.readUTF());
		assertEquals("canal", in.readUTF());
		byte[] data = new byte[in.readShort()];
		in.readFully(data);
		assertEquals("bonjour", new String(data, "UTF-8"));
		assertEquals(0, in.available());
		// 30 bytes: each writeUTF string adds 2 length bytes to its text, so Forward 9, ALL 5 and
		// canal 7, then 2 for the short and 7 for bonjour make 9 + 5 + 7 + 9.
		assertEquals(Arrays.asList("BungeeCord (30 bytes)"), got(p, "plugin message"));
	}

	@Test
	public void smallBlockIsAnInvisibleBabyVillagerPutBackAfterASecond() {
		// From 10, 64, 10, the villager stands at the block centre 10.5, and 1.26 lower at 62.74.
		// The arguments 30 and 90 end up as pitch and yaw.
		Villager v = FlyingBlocks.createSmallBlock(new Location(world, 10, 64, 10), "petit", Material.STAINED_CLAY, 14, 30, 90);
		assertEquals(new Location(world, 10.5, 62.74, 10.5, 90, 30).toString(), v.getLocation().toString());
		assertFalse(v.isAdult());
		assertTrue(v.getAgeLock());
		assertEquals("petit", v.getCustomName());
		assertFalse(v.isCustomNameVisible());
		assertEquals(14, v.getEquipment().getHelmet().getDurability());
		assertEquals(Material.STAINED_CLAY, v.getEquipment().getHelmet().getType());
		// NoAI and Invisible are set in the entity's tags, and an invisibility effect is also
		// applied.
		assertEquals(1, ((CraftVillager) v).getHandle().tags.getInt("NoAI"));
		assertEquals(1, ((CraftVillager) v).getHandle().tags.getInt("Invisible"));
		assertEquals(PotionEffectType.INVISIBILITY, v.getActivePotionEffects().iterator().next().getType());
		assertTrue(world.getEntities().contains(v));

		// A teleport away is undone within 20 ticks: the villager is back at y 62.74.
		v.teleport(new Location(world, 0, 0, 0));
		server.tick(20);
		assertEquals(62.74, v.getLocation().getY(), 1e-9);
	}

	@Test
	public void mediumAndLargeBlocksAreInvisibleArmourStands() {
		// The medium block is a small armour stand, 1.2 below the given y (70 to 68.8) and centred
		// on x 3.5. The angles 90 and 45 become the head pose radians π/2 on x and π/4 on z.
		ArmorStand m = FlyingBlocks.createMediumBlock(new Location(world, 3, 70, 3), "moyen", Material.GLASS, 2, 90, 0, 45);
		assertEquals(68.8, m.getLocation().getY(), 1e-9);
		assertEquals(3.5, m.getLocation().getX(), 0);
		assertTrue(m.isSmall());
		assertFalse(m.isVisible());
		assertFalse(m.hasBasePlate());
		assertFalse(m.hasGravity());
		assertEquals("moyen", m.getCustomName());
		assertEquals(Math.PI / 2, m.getHeadPose().getX(), 1e-9);
		assertEquals(Math.PI / 4, m.getHeadPose().getZ(), 1e-9);
		assertEquals(Material.GLASS, m.getEquipment().getHelmet().getType());
		assertEquals(PotionEffectType.NIGHT_VISION, m.getActivePotionEffects().iterator().next().getType());

		// The large block is a full-size stand, 2 below (68), and 180 degrees becomes π on the
		// head's y.
		ArmorStand l = FlyingBlocks.createLargeBlock(new Location(world, 3, 70, 3), "grand", Material.GLASS, 2, 0, 180, 0);
		assertEquals(68, l.getLocation().getY(), 1e-9);
		assertFalse(l.isSmall());
		assertEquals(Math.PI, l.getHeadPose().getY(), 1e-9);
	}
}
