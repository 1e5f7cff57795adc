/*
 * Drives the stub server with typed lines and checks the plug-in's replies and the config.yml it
 * saves. Each test gets a fresh temporary folder and server, so config.yml starts absent. Plain
 * lines run as the console, which holds every permission. "Name: /command" lines run as a player:
 * they pass the plug-in's listener first and reach the command only if it is not cancelled.
 */
package me.privivia.adminprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdminProtectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A stopped command prints only the plug-in's message, prefixed with the player's name, and no
	 * "issued server command" line.
	 */
	private static final String STOPPED = "[Alex] §cYou are not allowed to use this command.\n";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File config;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(getClass().getClassLoader());
		// The stub names the data folder after plugin.yml's name, so this path assumes that name
		// is AdminProtector.
		config = new File(folder.getRoot(), "AdminProtector/config.yml");
	}

	/**
	 * Clears the buffer first so the result holds only this line's output, decoded as UTF-8 to
	 * keep the § colour codes.
	 */
	private String type(String line) throws Exception {
		out.reset();
		server.handle(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private void assertAnswer(String line, String expected) throws Exception {
		String answer = type(line);
		assertTrue(answer, answer.contains(expected));
	}

	private void assertSaved(String expected) throws Exception {
		String saved = Files.readString(config.toPath());
		assertTrue(saved, saved.contains(expected));
	}

	@Test
	public void firstStartWritesTheDefaults() throws Exception {
		assertSaved("toggled: false");
		assertSaved("commands-list: [/op, /deop, /gamemode]");
	}

	@Test
	public void helpWithoutOrWithAnUnknownSubcommand() throws Exception {
		assertAnswer("adminprotector", "List of Commands of AdminProtector");
		assertAnswer("adminprotector foo", "List of Commands of AdminProtector");
	}

	@Test
	public void reloadReadsAHandEditAndListShowsIt() throws Exception {
		// Overwrites the file behind the plug-in, so list shows Herobrine only if reload rereads
		// the disk.
		Files.writeString(config.toPath(), "AdminProtector:\n  admins:\n  - Herobrine\n");
		assertAnswer("adminprotector reload", "Config.yml reloaded.");
		assertEquals("§aList of Admins:\n- Herobrine\n", type("adminprotector list"));
	}

	@Test
	public void toggleTurnsOnThenOffAndSaves() throws Exception {
		assertAnswer("adminprotector toggle", "§aAdminProtector han been activated.");
		assertSaved("toggled: true");
		assertAnswer("adminprotector toggle", "§cAdminProtector has been desactivated.");
		assertSaved("toggled: false");
	}

	@Test
	public void addSavesOnceAndNeedsAName() throws Exception {
		assertAnswer("adminprotector add Steve", "The Player Steve has been added");
		assertSaved("admins: [Steve]");
		assertAnswer("adminprotector add Steve", "alredy on the AdminList");
		assertAnswer("adminprotector add", "Example: /adminprotector add Player7493");
	}

	@Test
	public void removeSavesAndNeedsAName() throws Exception {
		type("adminprotector add Steve");
		assertAnswer("adminprotector remove Steve", "The Player Steve has been removed");
		assertSaved("admins: []");
		assertAnswer("adminprotector remove", "Example: /adminprotector remove Player7493");
	}

	@Test
	public void playersGetNoAnswerAndOthersNeedThePermission() throws Exception {
		// A player lacks every permission, yet gets no reply at all; only the server's own log
		// line is printed.
		assertEquals("Alex issued server command: /adminprotector list\n", type("Alex: /adminprotector list"));
		List<String> got = new ArrayList<>();
		// A sender without the permission shows the refusal text that chat players never receive.
		server.dispatch(new CommandSender() {
			public void sendMessage(String message) {
				got.add(message);
			}

			public boolean hasPermission(String permission) {
				return false;
			}
		}, "adminprotector list");
		assertEquals(List.of("§7[§cAdmin§aProtector§7] §cNo permissions."), got);
	}

	@Test
	public void protectionStopsListedCommandsOfNonAdminsWhileOn() throws Exception {
		assertAnswer("Alex: /op Alex", "issued server command");
		type("adminprotector toggle");
		type("adminprotector add Steve");
		assertEquals(STOPPED, type("Alex: /op Alex"));
		assertAnswer("Steve: /op Steve", "Steve issued server command: /op Steve");
	}

	@Test
	public void namespacesAreStrippedFromTheLabelOnly() throws Exception {
		type("adminprotector toggle");
		// The namespace and case are dropped from the label, so /Minecraft:OP is stopped like /op.
		assertEquals(STOPPED, type("Alex: /Minecraft:OP Alex"));
		// A colon inside an argument is left alone, so /say is not stopped.
		assertAnswer("Alex: /say hi:op", "issued server command");
	}
}
