/*
 * Spawns entities that wear a block item as a helmet so they show a floating block in one of three
 * sizes: a baby villager made invisible with AI disabled, a small armor stand, or a full-size
 * armor stand. Each method moves the given Location to the block center and two blocks down,
 * changing the caller's Location object. getVersion supplies the package segment that the villager
 * path needs to build a server class name through reflection.
 */
package fr.IxreRix.Lasergame.util.flyingblocks;

import fr.IxreRix.Lasergame.Lasergame;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.EulerAngle;

public class FlyingBlocks {
	
	/**
	 * Read once when the class first loads; it is the plugin that owns the delayed teleport task.
	 */
	public static Lasergame instance = Lasergame.getInstance();

	/**
	 * headRotation1 becomes the pitch and headRotation2 the yaw. The net offset is +0.5, -1.26,
	 * +0.5, so a block at (10, 64, 20) gives (10.5, 62.74, 20.5).
	 */
	public static Villager createSmallBlock(Location loc, String name, Material item, int data, double headRotation1, double headRotation2) {
		loc.add(0, .74, 0);
		loc.add(.5, 0, .5);
		loc.subtract(0, 2, 0);
		loc.setPitch((float) headRotation1);
		loc.setYaw((float) headRotation2);

		Villager villager = (Villager) loc.getWorld().spawnEntity(loc, EntityType.VILLAGER);
		villager.setBaby();
		villager.setAgeLock(true);
		villager.setCustomName(name);
		villager.setCustomNameVisible(false);
		// data is cast to short and used as the item's damage value.
		villager.getEquipment().setHelmet(new ItemStack(item, 0, (short) data));

		// Disable AI and make the villager invisible through NMS NBT data
		try {
            // If any reflective step fails, the stack trace is printed and execution continues, so
            // the villager is still configured and returned.
            Object craftentity = villager.getClass().getDeclaredMethod("getHandle").invoke(villager);
            Class<?> craftentityClass = craftentity.getClass();
            // The class name is built from getVersion's segment.
            Object tag = Class.forName("net.minecraft.server." + getVersion() + ".NBTTagCompound").newInstance();
            Class<?> tagClass = tag.getClass();
            craftentityClass.getMethod("b", boolean.class).invoke(craftentity, true);
            // The entity's data is saved into the tag first, so the flags set next are the ones
            // loaded back.
            craftentityClass.getMethod("c", tagClass).invoke(craftentity, tag);
            tagClass.getMethod("setInt", String.class, int.class).invoke(tag, "NoAI", 1);
            tagClass.getMethod("setInt", String.class, int.class).invoke(tag, "Invisible", 1);
            craftentityClass.getMethod("f", tagClass).invoke(craftentity, tag);
		} catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ClassNotFoundException | InstantiationException e) {
			e.printStackTrace();
		}

		// Invisibility is also applied as a potion effect lasting Integer.MAX_VALUE ticks, with
		// the ambient flag set.
		villager.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1, true));
		// After 20 ticks the villager is teleported back to loc, which reapplies the position
		// together with the pitch and yaw set above.
		Bukkit.getScheduler().runTaskLater(instance, new Runnable() {
			@Override
			public void run() {
				villager.teleport(loc);
			}
		}, 20L);
		return villager;
	}

	/**
	 * The net offset is +0.5, -1.2, +0.5. The three rotations are degrees, converted to radians
	 * for the head pose; pitch and yaw on loc are left as they are.
	 */
	public static ArmorStand createMediumBlock(Location loc, String name, Material item, int data, double headRotation1, double headRotation2, double headRotation3) {
		loc.add(0, .8, 0);
		loc.add(.5, 0, .5);
		loc.subtract(0, 2, 0);
		
		ArmorStand stand = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
		stand.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999, 10));
		stand.setVisible(false);
		stand.setCustomName(name);
		stand.setSmall(true);
		stand.setBasePlate(false);
		stand.setHelmet(new ItemStack(item, 0, (short) data));
		stand.setGravity(false);
		stand.getEyeLocation().setPitch(45);
		stand.setCanPickupItems(false);

		EulerAngle angle = new EulerAngle(Math.toRadians(headRotation1), Math.toRadians(headRotation2), Math.toRadians(headRotation3));
		stand.setHeadPose(angle);
		return stand;
	}

	/**
	 * Same as createMediumBlock but full-size, with a net offset of +0.5, -2, +0.5.
	 */
	public static ArmorStand createLargeBlock(Location loc, String name, Material item, int data, double headRotation1, double headRotation2, double headRotation3) {
		loc.add(.5, 0, .5);
		loc.subtract(0, 2, 0);
		
		ArmorStand stand = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
		stand.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999, 10));
		stand.setVisible(false);
		stand.setCustomName(name);
		stand.setBasePlate(false);
		stand.setHelmet(new ItemStack(item, 0, (short) data));
		stand.setGravity(false);
		stand.getEyeLocation().setPitch(45);
		stand.setCanPickupItems(false);

		EulerAngle angle = new EulerAngle(Math.toRadians(headRotation1), Math.toRadians(headRotation2), Math.toRadians(headRotation3));
		stand.setHeadPose(angle);
		return stand;
	}

	public static String getVersion() {
		// Returns the fourth dot-separated segment of the server implementation's package name; a
		// package with fewer than four segments throws ArrayIndexOutOfBoundsException.
		return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	}
}
