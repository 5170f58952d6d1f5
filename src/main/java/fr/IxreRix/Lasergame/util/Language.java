/*
 * An enum of message keys, each with a French default text, backed by a static table that maps key
 * to language to text. add fills the table under whichever language setLanguage last set.
 * getMessage and toString look up the text for a player's language through PlayerLanguage, fall
 * back to the enum default, and turn '&' color codes into chat colors. Tags such as <chat> and
 * placeholders such as %player% are returned unchanged. A separate table maps language keys to
 * their display names.
 */
package fr.IxreRix.Lasergame.util;

import fr.IxreRix.Lasergame.fileConfiguration.Lang;
import fr.IxreRix.Lasergame.fileConfiguration.PlayerLanguage;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public enum Language {
	JOIN("JOIN", "<chat>&e%player% &6a rejoint la partie ! (&a%players%&6/&2%max-players%&6)</chat><action>&e%player% &6a rejoint la partie !</action>"),
	QUIT("QUIT", "<chat>&e%player% &6a quitté la partie. (&a%players%&6/&2%max-players%&6)</chat><action>&e%player% &6a quitté la partie.</action>"),
	WINER("WINER", "<title>Victoire de l'équipe</title><subtitle>%team% avec %points%</subtitle>"),
	JOIN_TEAM("JOIN_TEAM", "<chat>Tu as rejoins l'équipe %team%&r.</chat>"),
	UNBALANCED_TEAMS("UNBALANCED_TEAMS", "<chat>&4Equipes déséquillibrées. Rééquilibrage...</chat>"),
	GADGET_USE("GADGET_USE", "<action>&4&lEn cours de recharge !</action>"),
	NOT_ENOUGH("NOT_ENOUGH", "<chat>&4&lPas assez de joueurs, lancement annulé !</chat><action>&4&lPas assez de joueurs, lancement annulé !</action>"),
	STARTING("STARTING", "<action>&6Démmarage du jeu dans &1%time%&6 secondes.</action>"),
	LAUNCHING("LAUNCHING", "<action>&6Lancement dans %time% secondes</action>"),
	
	QUIT_ITEM("QUIT_ITEM", "&4Quitter"),
	GUN("GUN", "&5Pistolet laser"),
	LANGUAGE("LANGUAGE", "&5Langage");

	/**
	 * The key into messages; every constant here passes its own constant name.
	 */
	private String path;
	private String def;
	/**
	 * The language that add stores under, starting from Lang.getDefault().
	 */
	private static Lang lang = Lang.getDefault();
	/**
	 * Outer key is a message path, inner key is a language.
	 */
	private static HashMap<String, HashMap<Lang, String>> messages = new HashMap<String, HashMap<Lang, String>>();
	private static HashMap<String, String> langName = new HashMap<>();

	Language(String path, String def) {
		this.path = path;
		this.def = def;
	}

	/**
	 * This must be called before the add calls for a language's texts, because add reads lang when
	 * it runs.
	 */
	public static void setLanguage(Lang language) {
		lang = language;
	}
	
	/**
	 * The first value for a given key and language wins. For example, add("JOIN", "a") followed by
	 * add("JOIN", "b") under the same lang keeps "a".
	 */
	public static void add(String key, String value) {
		if(messages.containsKey(key)) {
			if(!messages.get(key).containsKey(lang)) {
				messages.get(key).put(lang, value);
			}
		}else {
			// The anonymous HashMap subclass with an initializer block creates the inner map
			// already holding the first entry.
			messages.put(key, new HashMap<Lang, String>() {
				private static final long serialVersionUID = 1L;
				{
					put(lang, value);
				}
				});
		}
	}
	
	/**
	 * The default text is used when the player's language has no value for this key.
	 */
	public static String getMessage(Language message, Player p) {
		// If the key is unknown or the player's language has no entry, value is null and the
		// default text is used.
		String value = messages.get(message.getPath()) != null ? messages.get(message.getPath()).get(PlayerLanguage.getPlayerLanguage(p)) : null;
		return ChatColor.translateAlternateColorCodes('&', value != null ? value : message.getDefault());
	}
	
	public String getDefault() {
		return this.def;
	}

	public String getPath() {
		return this.path;
	}
	
	/**
	 * Unlike getMessage, the key must already be in messages; a language without a value for it
	 * gets the default text.
	 */
	public String toString(HumanEntity ent) {
		// Throws NullPointerException if the key was never added, because get(getPath()) returns
		// null.
		String value = Language.messages.get(getPath()).get(PlayerLanguage.getPlayerLanguage(ent));
		return ChatColor.translateAlternateColorCodes('&', value != null ? value : getDefault());
	}
	
	public static String getLangName(String langKey) {
		// Returns null for a key that was never registered.
		return Language.langName.get(langKey);
	}

	public static void addLangName(String langKey, String name) {
		Language.langName.put(langKey, name);
	}
	
}
