/*
 * Handles a player command that turns the sign the player is looking at into a quest sign or a
 * redeem sign, or deletes a quest, keeping the data in the quest config reached through QuestFile.
 * Each quest is stored under its lowercased name with the block coordinates and world of its quest
 * sign and, once one is made, of its redeem sign. The Quests string list records the names created
 * so far. A quest sign is only made for a name not yet known and a redeem sign only for a known
 * one, so the quest action must come before the redeem action.
 */
package me.jalrerex.commands;

import java.util.HashMap;
import java.util.List;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The plugin reference is static, so the most recently constructed instance sets it for every
 * instance.
 */
public class setJalreRexCommand implements CommandExecutor {
	static main plugin;

	public setJalreRexCommand(main plugin) {
		setJalreRexCommand.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		// Read before any branch runs; the quest branch appends to this list and the remove branch
		// removes from it, and each writes it back under Quests.
		List<String> quests = QuestFile.getCustomConfig().getStringList("Quests");
		if (!p.hasPermission("quests.create.messages")) {
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}
		if (args.length == 0) {
			QuestSignUtil.pmsg(p, "&ePlease provide a quest name.");
			return true;
		} else if (args.length == 1) {
			QuestSignUtil.pmsg(p, "&aMakes a quest redeem sign.");
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setsignquest <quest-name> redeem");
			QuestSignUtil.pmsg(p, "&aMakes a quest sign.");
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setsignquest <quest-name> quest");
			QuestSignUtil.pmsg(p, "&aDeletes a quest.");
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setsignquest <quest-name> remove");
			return true;
		} else if (args.length == 2) {
			if (args[1].equalsIgnoreCase("quest") || args[1].equalsIgnoreCase("redeem")
					|| args[1].equalsIgnoreCase("remove")) {
				// The colon check applies to all three actions and runs before any block or config
				// is touched.
				if (args[0].contains(":")) {
					QuestSignUtil.pmsg(p, "&c&lSorry, &7quest names cannot contain a ':'.");
					return true;
				}
				if (args[1].equalsIgnoreCase("quest")) {
					// With a null set only air counts as see-through, so this is the first solid
					// block within 10 blocks of the player's line of sight.
					Block wall_sign = p.getTargetBlock(null, 10);
					if (!(wall_sign.getState() instanceof Sign)) {
						QuestSignUtil.pmsg(p, "&cPlease look at a sign within 10 meters.");
						return true;
					}
					// All config keys use the lowercased name, so "Mine" and "mine" refer to the
					// same quest.
					if (QuestSignUtil.questExist(args[0].toLowerCase())) {
						QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[0] + " &calready exist.");
						return true;
					}
					Sign s1 = (Sign) wall_sign.getState();
					// The header is built with the same colorConvert call, so this match holds
					// only for a sign this command already wrote.
					if (s1.getLine(0).equals(QuestSignUtil.colorConvert("&8[&aQuest&8]"))) {
						QuestSignUtil.pmsg(p, "&cYou cannot override exisiting quest signs.");
						return true;
					}
					HashMap<Player, String> quest = new HashMap<Player, String>();
					quest.put(p, args[0].toLowerCase());
					// The list is written back before the new name is added; the name joins Quests
					// only after the sign has been updated.
					QuestFile.getCustomConfig().set("Quests", quests);
					// For example, "/setsignquest Mine quest" aimed at block 10, 64, -3 sets
					// mine.x to 10, mine.y to 64, mine.z to -3 and mine.world to the world's name,
					// then saves.
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".x",
							wall_sign.getLocation().getBlockX());
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".y",
							wall_sign.getLocation().getBlockY());
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".z",
							wall_sign.getLocation().getBlockZ());
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".world",
							wall_sign.getWorld().getName());
					QuestFile.saveCustomConfig();
					// If this second header check matches, the call returns with the coordinates
					// already saved but without adding the name to Quests.
					Sign s = (Sign) wall_sign.getState();
					if (s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&aQuest&8]"))) {
						QuestSignUtil.pmsg(p, "&cYou cannot override exisiting quest signs.");
						return true;
					}
					s.setLine(0, QuestSignUtil.colorConvert("&8[&aQuest&8]"));
					s.setLine(1, QuestSignUtil.colorConvert("&f&l" + quest.get(p)));
					s.setLine(2, QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-3")));
					s.setLine(3, QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-4")));
					s.update();
					quests.add(args[0].toLowerCase());
					QuestFile.getCustomConfig().set("Quests", quests);
					QuestFile.saveCustomConfig();
					QuestSignUtil.pmsg(p, "&aSuccesfully created quest &c" + quest.get(p) + ".");
					quest.put(p, "");
					return true;
				}
				// A redeem sign may not replace either a quest or a redeem header, and its
				// location goes under Redeem-x, Redeem-y, Redeem-z and Redeem-world, next to the
				// quest sign's keys.
				if (args[1].equalsIgnoreCase("redeem")) {
					Block wall_sign = p.getTargetBlock(null, 10);
					if (!(wall_sign.getState() instanceof Sign)) {
						QuestSignUtil.pmsg(p, "&cPlease look at a sign within 10 meters.");
						return true;
					}
					if (!QuestSignUtil.questExist(args[0].toLowerCase())) {
						QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[0] + " &cdoes not exist.");
						return true;
					}
					Sign s1 = (Sign) wall_sign.getState();
					if (s1.getLine(0).equals(QuestSignUtil.colorConvert("&8[&aQuest&8]"))) {
						QuestSignUtil.pmsg(p, "&cYou cannot override exisiting quest signs.");
						return true;
					}
					if (s1.getLine(0).equals(QuestSignUtil.colorConvert("&8[&dRedeem&8]"))) {
						QuestSignUtil.pmsg(p, "&cYou cannot override exisiting redeem signs.");
						return true;
					}
					HashMap<Player, String> quest = new HashMap<Player, String>();
					quest.put(p, args[0].toLowerCase());
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".Redeem-x",
							wall_sign.getLocation().getBlockX());
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".Redeem-y",
							wall_sign.getLocation().getBlockY());
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".Redeem-z",
							wall_sign.getLocation().getBlockZ());
					QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".Redeem-world",
							wall_sign.getWorld().getName());
					QuestFile.saveCustomConfig();
					Sign s = (Sign) wall_sign.getState();
					if (s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&aQuest&8]"))) {
						QuestSignUtil.pmsg(p, "&cYou cannot override exisiting quest signs.");
						return true;
					}
					if (s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&dRedeem&8]"))) {
						QuestSignUtil.pmsg(p, "&cYou cannot override exisiting redeem signs.");
						return true;
					}
					s.setLine(0, QuestSignUtil.colorConvert("&8[&dRedeem&8]"));
					s.setLine(1, QuestSignUtil.colorConvert("&f&l" + quest.get(p)));
					s.setLine(2, QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-3")));
					s.setLine(3, QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-4")));
					s.update();
					QuestSignUtil.pmsg(p, "&aSuccesfully created redeem sign &c" + quest.get(p) + ".");
					// There is no return here; the remove test below fails for "redeem", so
					// control reaches the shared return true.
					quest.put(p, "");
				}
				if (args[1].equalsIgnoreCase("remove")) {
					// Setting the name to null drops its whole section, including both sets of
					// sign coordinates and any Special flag. The name is not checked first, and
					// the sign blocks in the world are left as they are.
					QuestFile.getCustomConfig().set(args[0].toLowerCase(), null);
					quests.remove(args[0].toLowerCase());
					QuestFile.getCustomConfig().set("Quests", quests);
					QuestFile.saveCustomConfig();
					QuestSignUtil.pmsg(p, "&aSuccesfully deleted quest " + args[0].toLowerCase() + ".");
				}
				return true;
			}
			// Reached only when the second word is none of quest, redeem or remove.
			QuestSignUtil.pmsg(p, "&4" + args[1] + "&c is an invalid argument!");
			QuestSignUtil.pmsg(p, "&aMakes a quest redeem sign.");
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setsignquest <quest-name> redeem");
			QuestSignUtil.pmsg(p, "&aMakes a quest sign.");
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setsignquest <quest-name> quest");
			QuestSignUtil.pmsg(p, "&aDeletes a quest.");
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setsignquest <quest-name> remove");
			return true;
		} else if (args.length >= 3) {
			QuestSignUtil.pmsg(p, "&CToo Many Arguments.");
			return true;
		}
		// The branches above cover lengths 0, 1, 2 and 3 or more.
		return false;
	}
}
