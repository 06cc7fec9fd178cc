/*
 * Holds shared static state: three maps keyed by Player and one spawn flag that starts false; the
 * class itself never fills or reads them.
 */
package me.jalrerex.methods;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class QuestSignVariables {
	
	public static HashMap<Player, String> npcInfo = new HashMap<Player, String>();
	public static HashMap<Player, String> objInfo = new HashMap<Player, String>();
	public static HashMap<Player, Long> delayInfo = new HashMap<Player, Long>();
	
	public static boolean allowSpawnable = false;

}
