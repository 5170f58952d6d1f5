/*
 * Lists the arena lifecycle states that Arena.isState is checked against.
 */
package fr.IxreRix.Lasergame.game_enum;

public enum LasergameEnum {
	WAITING,
	PREGAME,
	LANCEMENT,
	GAME,
	FINISH;
}
