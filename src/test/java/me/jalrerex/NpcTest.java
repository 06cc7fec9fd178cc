/*
 * Checks quest mobs through console lines. /createquestnpc spawns a mob and records it, and
 * /setnpcquest binds existing mobs to a quest's read or redeem path and later unbinds them. The
 * protection that created and bound mobs get against damage, fire, targeting and movement is
 * checked too. Each test starts from makeMinerQuest, and entity(n) fetches mobs by the same number
 * the console lines use.
 */
package me.jalrerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Skeleton;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** Jobs 15 to 17: quest NPCs made, bound, used and protected. */
class NpcTest extends ConsoleTestBase {

	/**
	 * Returns null when no entity carries that number, which is how a removed mob is detected.
	 */
	private Entity entity(int number) {
		for (Entity e : console.server.getWorld("world").getEntities()) {
			if (e.getNumber() == number) {
				return e;
			}
		}
		return null;
	}

	@Test
	void createQuestNpcSpawnsANamedQuestMob() {
		makeMinerQuest();
		has(run("Alex /createquestnpc zombie &aOld Tom"), "Quest mob has been created!");
		// The mob is listed at 0 64 0 with quest-mob metadata and its effect list, and its UUID
		// becomes the first entry of the Npcs list.
		has(run("entities"), "#1", "ZOMBIE name Old Tom  at 0.0 64.0 0.0 meta [quest-mob] effects [SLOW 1728000 9999]");
		assertEquals(entity(1).getUniqueId().toString(), yml("quests.yml").getStringList("Npcs").get(0));
		run("Alex /createquestnpc witherskeleton Bones");
		// The witherskeleton mob name yields a skeleton of the WITHER type.
		assertEquals(Skeleton.SkeletonType.WITHER, ((Skeleton) entity(2)).getSkeletonType());
		assertTrue(yml("quests.yml").getStringList("Npcs").contains(entity(2).getUniqueId().toString()));
		has(run("Alex /createquestnpc dragon Foo"), "Error: Invalid mob given.");
		has(run("Alex /createquestnpc zombie"), "Full Usage: /createquestnpc <mob> <display name>");
		has(run("Bob /createquestnpc zombie Foo"), "You do not have permission");
		// The three refused commands spawned nothing, so only the two created mobs remain.
		assertEquals(2, console.server.getWorld("world").getEntities().size());
	}

	@Test
	void boundNpcsReadAndRedeemTheirQuestAndCanBeUnbound() {
		makeMinerQuest();
		// Each /setnpcquest line arms the next interact. Entity 1, the villager, becomes a quest
		// NPC and entity 2, the cow, a redeem NPC.
		run("spawn villager 3 64 3", "spawn cow 4 64 4", "Alex /setnpcquest miner quest", "Alex interact 1",
				"Alex /setnpcquest miner redeem", "Alex interact 2");
		FileConfiguration quests = yml("quests.yml");
		String villager = entity(1).getUniqueId().toString();
		// Bindings are keyed by the mob's UUID, with quest-bind and type fields.
		assertEquals("miner", quests.getString(villager + ".quest-bind"));
		assertEquals("quest", quests.getString(villager + ".type"));
		assertEquals("redeem", quests.getString(entity(2).getUniqueId() + ".type"));
		has(run("Bob interact 1"), "[to Bob] Bring me 5 diamonds, Bob");
		has(run("Bob give DIAMOND 5", "Bob interact 2"), "[broadcast] [Quests] Player Bob has completed quest miner",
				"[to Bob] Well done Bob", "[console] give Bob emerald 1");
		has(run("Bob inventory"), "GOLD_INGOT x2");
		hasNot(run("Bob inventory"), "DIAMOND");
		// Unbinding deletes the UUID key and also the mob itself, so entity(1) is null afterwards.
		has(run("Alex /setnpcquest miner remove", "Alex interact 1"), "Succesfully removed npc-");
		assertNull(yml("quests.yml").getString(villager));
		assertNull(entity(1));
		has(run("Alex /setnpcquest miner fly"), "fly is an invalid argument!");
		has(run("Alex /setnpcquest nothing quest"), "Sorry, quest nothing does not exist.");
	}

	@Test
	void questNpcsTakeNoDamageTargetNobodyAndStayInPlace() {
		makeMinerQuest();
		run("Alex /createquestnpc zombie Guard", "spawn cow 3 64 3", "spawn pig 6 64 6");
		// Entity 1 is the created zombie and is protected; entity 2, a plain cow, is not.
		has(run("Bob hit 1"), "[hit] cancelled");
		has(run("burn 1"), "[burn] cancelled");
		has(run("target 1 Bob"), "[target] cancelled");
		has(run("Bob hit 2"), "[hit] not cancelled");
		has(run("burn 2"), "[burn] not cancelled");
		has(run("target 2 Bob"), "[target] not cancelled");
		// Pig 3 spawned at 6 64 6. After binding it is found at x 0 and z 0, and it stays there
		// while both players move away.
		run("Alex /setnpcquest miner quest", "Alex interact 3", "Alex move 20 64 20");
		run("Bob move 4 64 4");
		Entity pig = entity(3);
		assertEquals(0.0, pig.getLocation().getX());
		assertEquals(0.0, pig.getLocation().getZ());
		has(run("entities"), "PIG name null at 0.0 64.0 0.0 meta [quest-mob] effects [SLOW 1728000 9999]");
	}
}
