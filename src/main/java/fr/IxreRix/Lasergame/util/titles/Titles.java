/*
 * Sends chat messages, titles and action-bar text to a player, mostly by building server packets
 * through reflection. getVersion reads the server's versioned package name, and every reflective
 * method uses it to load classes under net.minecraft.server; sendTitle also uses it to choose
 * between packets and the Bukkit title API. translateAndSend is the entry point for tagged
 * messages: it splits one string into chat, title, subtitle and action parts and passes them to
 * the sender methods.
 */
package fr.IxreRix.Lasergame.util.titles;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Titles {
	
	public static void sendTitle(Player player, String title, String subtitle, int ticks) {
		
        // Up to 1.8 titles have to be sent as NMS packets
        if (Integer.parseInt(getVersion().split("_")[1]) <= 8) {

            try {
                Object timePacket;
                Object chatTitle;
                Object chatSubtitle;
                Constructor<?> subtitleConstructor;
                Object titlePacket;
                Object subtitlePacket;
            	
                // getHandle returns the server-side player object, whose playerConnection field is
                // the connection that packets are sent through.
                Object connection = player.getClass().getMethod("getHandle").invoke(player);
                Object playerConnection = connection.getClass().getField("playerConnection").get(connection);
               
                @SuppressWarnings("unchecked")
				Class<Enum> enumTitleAction = (Class<Enum>) Class.forName("net.minecraft.server." + getVersion() + ".PacketPlayOutTitle$EnumTitleAction");
                Class<?> nmsTitlePacket = Class.forName("net.minecraft.server." + getVersion() + ".PacketPlayOutTitle");
                Class<?> nmsChatComponentBaseClass = Class.forName("net.minecraft.server." + getVersion() + ".IChatBaseComponent");
                Class<?> chatSerializerClass = Class.forName("net.minecraft.server." + getVersion() + ".IChatBaseComponent$ChatSerializer");
                
                
                // Each text is wrapped in a JSON object with a single text field before the
                // serializer turns it into a chat component.
                chatTitle = chatSerializerClass.getMethod("a", String.class).invoke(null, "{\"text\": \"" + title + "\"}");
                chatSubtitle = chatSerializerClass.getMethod("a", String.class).invoke(null, "{\"text\": \"" + subtitle + "\"}");
                
                subtitleConstructor = nmsTitlePacket.getConstructor(enumTitleAction, nmsChatComponentBaseClass);
                // The action enum's constants are chosen by position: the first for the title
                // packet, the second for the subtitle and the third for the timing packet.
                titlePacket = subtitleConstructor.newInstance(enumTitleAction.getEnumConstants()[0], chatTitle);
                subtitlePacket = subtitleConstructor.newInstance(enumTitleAction.getEnumConstants()[1], chatSubtitle);
                
                // The timing packet carries no text: 20 ticks fade in, ticks to stay and 20 ticks
                // fade out, so the 50 that translateAndSend passes shows the title for 90 ticks in
                // all.
                timePacket = nmsTitlePacket.getConstructor(enumTitleAction, nmsChatComponentBaseClass, int.class, int.class, int.class).newInstance(enumTitleAction.getEnumConstants()[2], null, 20, ticks, 20);
                
                Method sendPacket = playerConnection.getClass().getMethod("sendPacket", Class.forName("net.minecraft.server." + getVersion() + ".Packet"));

                sendPacket.invoke(playerConnection, titlePacket);
                sendPacket.invoke(playerConnection, subtitlePacket);
                sendPacket.invoke(playerConnection, timePacket);
                
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            // This branch does not pass ticks on, so the display time here is whatever the API
            // uses by default.
            player.sendTitle(title, subtitle);
        }
		
	}
	
	/**
	 * Unlike sendTitle, this method has no version check and always goes through packets.
	 */
	public static void sendAction(Player player, String message) {
        try {
            Class<?> iChatBaseComponent = Class.forName("net.minecraft.server." + getVersion() + ".IChatBaseComponent");
            Class<?> packetPlayOutChat = Class.forName("net.minecraft.server." + getVersion() + ".PacketPlayOutChat");
            
            Object chatComponentObj = Class.forName("net.minecraft.server." + getVersion() + ".IChatBaseComponent$ChatSerializer").getMethod("a", String.class).invoke(null, "{\"text\": \"" + message + "\"}");
            // Chat position byte 2 shows the message in the action bar above the hotbar instead of
            // in the chat box.
            Object packetAction = packetPlayOutChat.getConstructor(iChatBaseComponent, byte.class).newInstance(chatComponentObj, (byte) 2);
            
            Object p = player.getClass().getMethod("getHandle").invoke(player);
            Object connection = p.getClass().getField("playerConnection").get(p);
            
            Method sendPacket = connection.getClass().getMethod("sendPacket", Class.forName("net.minecraft.server." + getVersion() + ".Packet"));
            
            sendPacket.invoke(connection, packetAction);
            
        } catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException | InvocationTargetException | NoSuchMethodException | InstantiationException e) {
            e.printStackTrace();
        }
	}
	
	public static void tellraw(Player player, String message) {
		try {
			Class<?> iChatBaseComponent = Class.forName("net.minecraft.server." + getVersion() + ".IChatBaseComponent");
			Class<?> packetPlayOutChat = Class.forName("net.minecraft.server." + getVersion() + ".PacketPlayOutChat");
			
			// The message goes to the serializer unchanged, so the caller must pass a complete
			// JSON text component, not plain text.
			Object chatComponentObj = Class.forName("net.minecraft.server." + getVersion() + ".IChatBaseComponent$ChatSerializer").getMethod("a", String.class).invoke(null, message);
            Object packetTellraw = packetPlayOutChat.getConstructor(iChatBaseComponent).newInstance(chatComponentObj);
            
            Object p = player.getClass().getMethod("getHandle").invoke(player);
            Object connection = p.getClass().getField("playerConnection").get(p);
            
            Method sendPacket = connection.getClass().getMethod("sendPacket", Class.forName("net.minecraft.server." + getVersion() + ".Packet"));
            
            sendPacket.invoke(connection, packetTellraw);
			
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException | ClassNotFoundException | InstantiationException | NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Returns null after printing the stack trace when the class does not exist for this server
     * version.
     */
    public static Class<?> getNMSClass(String name) {
        try {
            return Class.forName("net.minecraft.server." + getVersion() + "." + name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersion() {
        // The server class lives in a package like org.bukkit.craftbukkit.v1_8_R3; the fourth
        // dot-separated part, index 3, is the version name.
        return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
    }
    
    public static void translateAndSend(Player p, String message) {
    	
    	String message_t;
    	String chat;
    	String title;
    	String subtitle;
    	String action;
    	
    	// Colour codes are translated before the tags are read, so a code only colours a part when
    	// it sits inside its tags: "<title>&aGo</title>" gives a green title, while
    	// "&a<title>Go</title>" gives a plain one.
    	message_t = ChatColor.translateAlternateColorCodes('&', message);
    	// substringBetween returns only the first text between a pair of tags and returns null
    	// when a tag is missing, which the null checks below handle.
    	chat = StringUtils.substringBetween(message_t, "<chat>", "</chat>");
    	
    	title = StringUtils.substringBetween(message_t, "<title>", "</title>");
    	subtitle = StringUtils.substringBetween(message_t, "<subtitle>", "</subtitle>");
    	action = StringUtils.substringBetween(message_t, "<action>", "</action>");
    	
    	if (chat != null && !chat.isEmpty()) {p.sendMessage(chat);}
    	
    	// A title and a subtitle go out in one sendTitle call; whichever half is missing or empty
    	// is sent as an empty string, and nothing is sent when both are absent.
    	if (title != null && !title.isEmpty()) { 
    		if (subtitle != null && !subtitle.isEmpty())	sendTitle(p, title, subtitle, 50);
    		else sendTitle(p, title, "", 50);
    	} else if (subtitle != null && !subtitle.isEmpty()) {
    		sendTitle(p, "", subtitle, 50);
    	}
    	
    	if (action != null && !action.isEmpty())	sendAction(p, action);
    }

}
