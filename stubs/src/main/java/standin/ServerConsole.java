// The server console of the stand-in host: loads a plug-in as a server does, then drives it
// with one line at a time (see the README for the lines).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerConsole {
	private static final PrintStream REAL_OUT = System.out;
	public final Server server;
	public final JavaPlugin plugin;
	private final World world;
	private boolean stopped;

	/**
	 * Starts a server with one world, loads the plug-in whose plugin.yml the loader holds, with
	 * its data folder at plugins/NAME under baseDir, and enables it.
	 */
	public ServerConsole(ClassLoader loader, File pluginFile, File baseDir) throws Exception {
		server = new Server(REAL_OUT, "world");
		Bukkit.setServer(server);
		System.setOut(new PrintStream(REAL_OUT, true, "UTF-8") {
			@Override
			public void println(String x) {
				server.print(x);
			}

			@Override
			public void println(Object x) {
				server.print(String.valueOf(x));
			}
		});
		world = server.getWorld("world");
		PluginDescriptionFile desc = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		for (Map.Entry<String, String> c : desc.getCommandUsages().entrySet()) {
			server.registerCommand(new PluginCommand(c.getKey(), c.getValue()));
		}
		plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(pluginFile, new File(baseDir, "plugins/" + desc.getName()), desc);
		server.print("[INFO] Enabling " + desc.getName() + " v" + desc.getVersion());
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			server.printError("Error occurred while enabling " + desc.getName(), e);
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Handles one console line and returns what was printed meanwhile. */
	public List<String> run(String line) {
		int before = server.getOutput().size();
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].equals("wait")) {
				Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
			} else {
				synchronized (server) {
					handle(w, line.trim());
				}
			}
		} catch (Exception e) {
			server.printError("Error on line '" + line + "'", e);
		}
		List<String> all = server.getOutput();
		return new ArrayList<String>(all.subList(before, all.size()));
	}

	/** Disables the plug-in and stops the scheduler; a second call does nothing. */
	public void stop() {
		if (stopped) {
			return;
		}
		stopped = true;
		try {
			plugin.onDisable();
		} catch (RuntimeException e) {
			server.printError("Error occurred while disabling " + plugin.getName(), e);
		}
		server.getScheduler().shutdown();
		server.print("[INFO] Server stopped.");
	}

	private void handle(String[] w, String line) {
		if (w[0].equals("join")) {
			Player p = new Player(w[1], new Location(world, 0, 64, 0));
			server.addPlayer(p);
			server.print("[join] " + p.getName() + " " + p.getUniqueId());
			server.getPluginManager().callEvent(new PlayerJoinEvent(p));
		} else if (w[0].equals("op")) {
			player(w[1]).setOp(true);
		} else if (w[0].equals("perm")) {
			player(w[1]).addPermission(w[2]);
		} else if (w[0].equals("sign")) {
			Block b = block(w, 1);
			b.setType(Material.WALL_SIGN);
			String[] lines = w.length > 4 ? rest(line, 4).split("\\|", -1) : new String[0];
			Sign s = (Sign) b.getState();
			for (int i = 0; i < lines.length && i < 4; i++) {
				s.setLine(i, lines[i]);
			}
			s.update();
		} else if (w[0].equals("block")) {
			block(w, 1).setType(Material.matchMaterial(w[4]));
		} else if (w[0].equals("read")) {
			Block b = block(w, 1);
			BlockState state = b.getState();
			server.print("[block] " + w[1] + " " + w[2] + " " + w[3] + " " + b.getType()
					+ (state instanceof Sign ? " " + Arrays.toString(((Sign) state).getLines()) : ""));
		} else if (w[0].equals("spawn")) {
			Entity e = world.spawnEntity(new Location(world, num(w[2]), num(w[3]), num(w[4])), EntityType.fromName(w[1]));
			server.print("[spawned] #" + e.getNumber() + " " + e.getUniqueId() + " " + e.getType());
		} else if (w[0].equals("entities")) {
			for (Entity e : world.getEntities()) {
				Location l = e.getLocation();
				server.print("[entity] #" + e.getNumber() + " " + e.getUniqueId() + " " + e.getType() + " name "
						+ e.getCustomName() + " at " + l.getX() + " " + l.getY() + " " + l.getZ() + " meta "
						+ e.getMetadataKeys() + " effects "
						+ (e instanceof LivingEntity ? ((LivingEntity) e).getActivePotionEffects() : "[]"));
			}
		} else if (w[0].equals("burn")) {
			call("burn", new EntityDamageEvent(entity(w[1])));
		} else if (w[0].equals("target")) {
			call("target", new EntityTargetEvent(entity(w[1]), player(w[2])));
		} else if (w[0].equals("stop")) {
			stop();
		} else {
			playerLine(player(w[0]), w, line);
		}
	}

	private void playerLine(Player p, String[] w, String line) {
		String a = w.length > 1 ? w[1] : "";
		if (a.startsWith("/")) {
			String[] words = rest(line, 1).substring(1).split("\\s+");
			PluginCommand command = server.getPluginCommand(words[0]);
			if (command == null) {
				p.sendMessage("Unknown command. Type \"/help\" for help.");
			} else {
				command.execute(p, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} else if (a.equals("look")) {
			p.setTargetBlock(block(w, 2));
		} else if (a.equals("hold")) {
			ItemStack item = item(w);
			p.getInventory().setItem(0, item.getType() == Material.AIR ? null : item);
		} else if (a.equals("give")) {
			p.getInventory().addItem(item(w));
		} else if (a.equals("inventory")) {
			for (int i = 0; i < p.getInventory().getSize(); i++) {
				if (p.getInventory().getItem(i) != null) {
					server.print("[inventory " + p.getName() + "] " + i + ": " + p.getInventory().getItem(i));
				}
			}
		} else if (a.equals("click") || a.equals("leftclick")) {
			Action action = a.equals("click") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
			server.getPluginManager().callEvent(new PlayerInteractEvent(p, action, block(w, 2)));
		} else if (a.equals("break")) {
			Block b = block(w, 2);
			if (!call("break", new BlockBreakEvent(b, p))) {
				// Only the block is set to air; unlike a server, no drops are spawned for it.
				b.setType(Material.AIR);
			}
		} else if (a.equals("sneak")) {
			p.setSneaking(w[2].equals("on"));
		} else if (a.equals("move")) {
			Location to = new Location(world, num(w[2]), num(w[3]), num(w[4]));
			if (!call("move", new PlayerMoveEvent(p, p.getLocation(), to))) {
				p.teleport(to);
			}
		} else if (a.equals("interact")) {
			call("interact", new PlayerInteractEntityEvent(p, entity(w[2])));
		} else if (a.equals("hit")) {
			// Only the event is fired and its outcome printed; unlike a server, no damage is dealt
			// when it stays uncancelled.
			call("hit", new EntityDamageByEntityEvent(p, entity(w[2])));
		} else if (a.equals("open")) {
			call("open", new InventoryOpenEvent(p));
		} else if (a.equals("drop")) {
			call("drop", new PlayerDropItemEvent(p));
		} else if (a.equals("die")) {
			List<ItemStack> drops = new ArrayList<ItemStack>();
			for (int i = 0; i < p.getInventory().getSize(); i++) {
				if (p.getInventory().getItem(i) != null) {
					drops.add(p.getInventory().getItem(i));
				}
			}
			server.getPluginManager().callEvent(new PlayerDeathEvent(p, drops));
			p.getInventory().clear();
			// The drops are only printed, after the handlers have run; unlike a server, they are
			// never spawned in the world.
			server.print("[drops] " + drops);
		} else {
			throw new IllegalArgumentException("Unknown line: " + line);
		}
	}

	/** Calls the event and prints whether it ended cancelled; returns that. */
	private boolean call(String what, Event event) {
		server.getPluginManager().callEvent(event);
		boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
		server.print("[" + what + "] " + (cancelled ? "cancelled" : "not cancelled"));
		return cancelled;
	}

	private Player player(String name) {
		Player p = server.getPlayerExact(name);
		if (p == null) {
			throw new IllegalArgumentException("No player " + name + " has joined");
		}
		return p;
	}

	private Entity entity(String ref) {
		for (Entity e : world.getEntities()) {
			if (ref.equals(String.valueOf(e.getNumber())) || ref.equals(e.getUniqueId().toString())) {
				return e;
			}
		}
		for (Player p : server.getOnlinePlayers()) {
			if (ref.equals(p.getName()) || ref.equals(p.getUniqueId().toString())) {
				return p;
			}
		}
		throw new IllegalArgumentException("No entity " + ref);
	}

	private Block block(String[] w, int i) {
		return world.getBlockAt((int) Math.floor(num(w[i])), (int) Math.floor(num(w[i + 1])), (int) Math.floor(num(w[i + 2])));
	}

	private static double num(String s) {
		return Double.parseDouble(s);
	}

	/** hold/give words: MATERIAL [AMOUNT] [DAMAGE] [DISPLAY NAME...], & codes allowed in the name. */
	private static ItemStack item(String[] w) {
		Material m = Material.matchMaterial(w[2]);
		if (m == null) {
			throw new IllegalArgumentException("No material " + w[2]);
		}
		ItemStack item = new ItemStack(m, w.length > 3 ? Integer.parseInt(w[3]) : 1, w.length > 4 ? Short.parseShort(w[4]) : 0);
		if (w.length > 5 && m != Material.AIR) {
			ItemMeta meta = item.getItemMeta();
			StringBuilder name = new StringBuilder(w[5]);
			for (int i = 6; i < w.length; i++) {
				name.append(' ').append(w[i]);
			}
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name.toString()));
			item.setItemMeta(meta);
		}
		return item;
	}

	/** The line after its first n words. */
	private static String rest(String line, int n) {
		String[] parts = line.split("\\s+", n + 1);
		return parts.length > n ? parts[n] : "";
	}

	/** java -jar bukkit-standin.jar PLUGIN.jar: runs the plug-in in ./plugins/NAME on standard input. */
	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]);
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ServerConsole.class.getClassLoader());
		ServerConsole console = new ServerConsole(loader, jar, new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !console.isStopped() && (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				REAL_OUT.println("> " + line.trim());
				console.run(line);
			}
		}
		console.stop();
		System.exit(0);
	}
}
