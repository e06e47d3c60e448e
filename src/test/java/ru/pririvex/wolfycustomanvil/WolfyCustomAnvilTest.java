/*
 * Runs the plug-in end to end on a fresh in-process server for each join call. Commands, slot
 * puts, menu clicks and chat all go in as console lines, and each test checks the text the server
 * prints. The temporary folder is the server's root, so saved crafts land under
 * plugins/WolfyCustomAnvil/crafts there. join must run before type or craft, since both use the
 * server and player it sets.
 */
package ru.pririvex.wolfycustomanvil;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.server.StandInPlayer;
import org.bukkit.server.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WolfyCustomAnvilTest {
    @TempDir
    File folder;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    StandInServer server;
    StandInPlayer player;

    /**
     * Each call replaces the server and player, so a test can join again with other permissions;
     * the folder and any files already saved in it carry over.
     */
    void join(String... permissions) throws Exception {
        server = new StandInServer(folder, new PrintStream(printed, true, "UTF-8"));
        player = new StandInPlayer(server, permissions);
    }

    String type(String... lines) throws Exception {
        // Clearing first makes the result hold only this call's output, not text left from join or
        // an earlier type.
        printed.reset();
        for (String line : lines) {
            server.console(player, line);
        }
        return printed.toString("UTF-8");
    }

    String craft(String name) throws Exception {
        // Fills the three slots the menu needs, clicks slot 8 (the save pane that
        // menuNeedsPermission finds) and then sends the name as a chat line.
        return type("/customanvil", "put 0 DIAMOND 1", "put 1 STICK 2", "put 2 IRON_INGOT 3", "click 8", name);
    }

    @Test
    void menuNeedsPermission() throws Exception {
        join("customanvil.use");
        assertTrue(type("/customanvil").contains("8: GREEN_STAINED_GLASS_PANE x1 §aСохранить крафт"));
        join();
        assertEquals("§cУ вас нет прав.\n", type("/customanvil"));
    }

    @Test
    void reloadNeedsPermission() throws Exception {
        join("customanvil.reload");
        assertEquals("§aКонфиг перезагружен.\n", type("/customanvilreload"));
        join();
        assertEquals("§cУ вас нет прав.\n", type("/customanvilreload"));
    }

    @Test
    void craftIsSavedUnderTheChatName() throws Exception {
        join("customanvil.use");
        // Only slot 0 is filled, so the save is refused before any name is asked for.
        assertTrue(type("/customanvil", "put 0 DIAMOND 1", "click 8", "a").endsWith("§cПервые три ячейки должны быть заполнены.\n"));
        assertTrue(craft("a/b").endsWith("§cНе удалось сохранить крафт.\n"));
        assertTrue(craft("меч").endsWith("в чат:\n§aкрафт меч успешно сохранён!\n"));
        // Only the name that saved successfully produced a file; the refused attempt and the one
        // that failed wrote nothing.
        assertArrayEquals(new String[] {"меч.yml"}, new File(folder, "plugins/WolfyCustomAnvil/crafts").list());
    }

    @Test
    void closedMenuLeavesChatPublic() throws Exception {
        join("customanvil.use");
        // After close, the chat line is printed publicly instead of being taken as a craft name,
        // and the item put into the menu turns up in inventory slot 0.
        assertTrue(type("/customanvil", "put 0 DIAMOND 1", "close", "меч").endsWith("<Player> меч\n"));
        assertEquals("DIAMOND x1", "" + player.getInventory().getItem(0));
    }

    @Test
    void anvilGivesTheResultForTheSavedItemsAndAmountsOnly() throws Exception {
        join("customanvil.use");
        craft("меч");
        assertTrue(type("anvil DIAMOND 1 STICK 2").endsWith("anvil: IRON_INGOT x3, cost 1\n"));
        // Each of the three wrong inputs prints one "none", so splitting on it gives four parts
        // and three matches: a second amount of 2 is too many, 3 is too few and STICK is the wrong
        // first type.
        assertEquals(3, type("anvil DIAMOND 2 STICK 2", "anvil DIAMOND 1 STICK 3", "anvil STICK 1 STICK 2").split("none").length - 1);
    }
}
