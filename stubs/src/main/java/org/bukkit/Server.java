/*
 * Acts as both server and plug-in manager for one plug-in named in plugin.yml, whereas Bukkit's
 * Server is an interface whose getPluginManager returns a separate PluginManager.
 */
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the game server and its plug-in manager, not the real thing: it runs one plug-in. */
public class Server {

	private final File pluginsFolder;
	private final PrintStream out;
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	/** Takes the plug-in's jar, then console lines ("adminprotector list") and chat lines ("Alex: /op"). */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		Server server = new Server(new File("plugins"), System.out);
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			if (!line.isBlank()) {
				server.handle(line);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new Command(name));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public void handle(String line) throws Exception {
		int colon = line.indexOf(": /");
		if (colon > 0) {
			chat(player(line.substring(0, colon)), line.substring(colon + 2));
		} else {
			dispatch(console, line);
		}
	}

	private Player player(String name) {
		return new Player() {
			public String getName() {
				return name;
			}

			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}

			public boolean hasPermission(String permission) {
				// Each chat player lacks every permission here, while a real Player's answer
				// depends on its granted permissions and op status.
				return false;
			}
		};
	}

	private void chat(Player player, String message) throws Exception {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Handlers run in the order getMethods gives, with no sorting by EventPriority as
				// Bukkit does.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
		if (!event.isCancelled()) {
			out.println(player.getName() + " issued server command: " + message);
			dispatch(player, message.substring(1));
		}
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
