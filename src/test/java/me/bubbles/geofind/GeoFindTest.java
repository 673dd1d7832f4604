/*
 * Runs the GeoFind plug-in inside a StandInServer rooted in a fresh JUnit temporary folder and
 * checks it only through printed text and the saved config.yml. Before each test, standard output
 * is redirected into a buffer, the server is started and PlayerA and PlayerB join. After each test
 * the stop line is handled and the real output is put back. Each test feeds input lines to
 * server.handle through run and asserts on what those lines printed, where a player's messages
 * appear as "[Name] text" lines. Stored lists are keyed by the offline-mode UUIDs that id
 * predicts.
 */
package me.bubbles.geofind;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Enables the real plug-in in the stand-in server and drives it with the server's input lines. */
class GeoFindTest {
    /**
     * Collects everything printed while the redirect is active; run clears it so each call returns
     * only the output of its own lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so stop can restore it; otherwise printing after this test would
     * keep going into the buffer.
     */
    private final PrintStream stdout = System.out;
    private StandInServer server;
    /**
     * The server's plugins folder plus the plug-in's name, which is where JavaPlugin reads and
     * saves config.yml.
     */
    private File config;

    @BeforeEach
    void start(@TempDir File folder) throws Exception {
        // Must come before server.start so that anything printed while enabling also lands in the
        // buffer; UTF-8 here and in run keeps the text independent of the platform charset.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        config = new File(folder, "plugins/GeoFind/config.yml");
        // A new temporary folder per test means no usercache.txt or config.yml is left over from
        // an earlier test; the constructor also hands this server to Bukkit.setServer before the
        // plug-in is loaded.
        server = new StandInServer(folder);
        server.start();
        // Every test starts with two online players, and join fires the join event that seeds each
        // one's config entry.
        run("join PlayerA", "join PlayerB");
    }

    @AfterEach
    void stop() {
        // Fires a quit event for each online player and then calls onDisable.
        server.handle("stop");
        System.setOut(stdout);
    }

    /** What the lines printed. */
    private String run(String... lines) {
        // Drops output from earlier lines, including those in start, so assertions see only what
        // these lines printed.
        out.reset();
        for (String line : lines) {
            // handle first runs any scheduled task whose time has passed and only then the line,
            // which is how a timer fires before the line that follows a sleep.
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void assertSays(String output, String... lines) {
        for (String line : lines) {
            // The trailing newline anchors the match at a line end, so "Name: PlayerB" would not
            // pass on "Name: PlayerBx"; the line start is not anchored, so a prefix such as
            // "[PlayerA] " may be left out.
            assertTrue(output.contains(line + "\n"), () -> "no line \"" + line + "\" in:\n" + output);
        }
    }

    private static String id(String name) {
        // The same offline-mode UUID that StandInServer derives from a name, so the keys written
        // to config.yml can be predicted.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private String config() throws IOException {
        // Shows only what the plug-in has saved to disk, not its in-memory configuration.
        return Files.readString(config.toPath());
    }

    @Test
    void enablingWritesConfigAndEveryCommandAnswers() throws IOException {
        assertTrue(config().startsWith("requestLength: 60\n"), config());
        // Every command must answer its sender with some text; PlayerC is not online, so most of
        // these take a not-found path.
        for (String command : new String[] {"find", "faccept", "fdecline", "geolist", "gadd", "gremove", "greload"}) {
            String output = run("PlayerA /" + command + " PlayerC");
            assertTrue(output.startsWith("[PlayerA] "), command + " gave: " + output);
        }
    }

    @Test
    void joinSeedsThePlayersEntry() throws IOException {
        // A joined player's list is stored under their UUID and starts with that same UUID.
        assertTrue(config().contains(id("PlayerA") + ":\n- " + id("PlayerA") + "\n"), config());
    }

    @Test
    void acceptedRequestGivesTheTargetsLocation() {
        // PlayerA stays at the default (0, 64, 0) and both stand at Y 64, so the distance is
        // sqrt(3*3 + 4*4) = 5, the "5m" checked below.
        String request = run("tp PlayerB 3 64 4", "PlayerA /find PlayerB");
        assertSays(request, "[PlayerA] [GeoFind] Find request sent to PlayerB.",
                "[PlayerB] [GeoFind] Find request from PlayerA.");
        // Clickable parts print their click command after them, which is how the buttons are
        // checked.
        assertTrue(request.contains("ACCEPT (click: /faccept PlayerA)"), request);
        assertTrue(request.contains("DECLINE (click: /fdecline PlayerA)"), request);
        assertSays(run("PlayerB /faccept PlayerA"), "[PlayerA] [GeoFind] Your find request to PlayerB has been accepted.",
                "[PlayerA] [GeoFind] Name: PlayerB", "[PlayerA] Distance: 5m", "[PlayerA] World: world X: 3 Y: 64 Z: 4");
        // A second accept finds nothing, so accepting uses the request up.
        assertSays(run("PlayerB /faccept PlayerA"), "[PlayerB] [GeoFind] Couldn't find a request for PlayerA.");
    }

    @Test
    void declineAnswersOnlyTheNamedRequester() {
        run("join PlayerC", "PlayerA /find PlayerB");
        // Declining for someone who sent no request, and the requester declining its own request,
        // must both leave PlayerA's request pending.
        String output = run("PlayerB /fdecline PlayerC", "PlayerA /fdecline PlayerB");
        // The capitalisation differs from the faccept reply and is matched exactly.
        assertSays(output, "[PlayerB] [GeoFind] Couldn't Find a Request For PlayerC.",
                "[PlayerA] [GeoFind] Couldn't Find a Request For PlayerB.");
        assertFalse(output.contains("declined"), output);
        output = run("PlayerB /fdecline PlayerA");
        assertSays(output, "[PlayerA] [GeoFind] Your find request to PlayerB has been declined.",
                "[PlayerB] [GeoFind] You declined the find request for PlayerA.");
        assertFalse(output.contains("Name: "), output);
        assertSays(run("PlayerB /faccept PlayerA"), "[PlayerB] [GeoFind] Couldn't find a request for PlayerA.");
    }

    @Test
    void requestExpiresAfterRequestLength() throws Exception {
        // Replaces the whole file with one key; /greload below makes the plug-in read it.
        Files.writeString(config.toPath(), "requestLength: 1\n");
        run("/greload", "PlayerA /find PlayerB");
        // The expiry task does not run during the sleep but at the start of the next handle call,
        // so both expiry messages come in the same output as the accept reply.
        Thread.sleep(1100);
        assertSays(run("PlayerB /faccept PlayerA"), "[PlayerB] [GeoFind] Request from PlayerA has expired.",
                "[PlayerA] [GeoFind] Request to PlayerB has expired.",
                "[PlayerB] [GeoFind] Couldn't find a request for PlayerA.");
    }

    @Test
    void busyTargetGetsNoSecondRequest() {
        run("join PlayerC", "PlayerA /find PlayerB");
        // PlayerB has an incoming request and PlayerA an outgoing one; both count as busy for
        // PlayerC.
        String output = run("PlayerC /find PlayerB", "PlayerC /find PlayerA");
        assertSays(output, "[PlayerC] [GeoFind] PlayerB is currently busy.", "[PlayerC] [GeoFind] PlayerA is currently busy.");
        // A busy target must receive nothing at all.
        assertFalse(output.contains("[PlayerB]"), output);
        assertSays(run("PlayerB /faccept PlayerA"), "[PlayerA] [GeoFind] Name: PlayerB");
    }

    @Test
    void consoleFindLogsThePlace() {
        // The sixth word of tp names the world, here nether instead of the default world.
        assertSays(run("tp PlayerB 3 64 4 nether", "/find PlayerB"),
                "[GeoFind] Name: PlayerB", "World: nether", "X: 3", "Y: 64", "Z: 4");
        assertSays(run("/find PlayerC"), "[GeoFind] Player Not Found");
    }

    @Test
    void geoListAddsListsAndRemoves() throws IOException {
        run("join PlayerC");
        assertSays(run("PlayerA /geolist"), "[PlayerA] [GeoFind] Your GeoList is empty");
        assertSays(run("PlayerA /gadd PlayerB"), "[PlayerA] [GeoFind] PlayerB has been added to your GeoList",
                "[PlayerB] [GeoFind] PlayerA has added you to their GeoList");
        assertSays(run("PlayerA /gadd PlayerB"), "[PlayerA] [GeoFind] Player already in list.");
        // PlayerC goes offline after being added, yet the list below must still name it.
        run("PlayerA /gadd PlayerC", "quit PlayerC");
        assertSays(run("PlayerA /geolist"), "[PlayerA] [GeoFind] GeoList:", "[PlayerA] PlayerB, PlayerC.");
        // Own UUID first, then PlayerB in the order added; PlayerC's entry follows and is not
        // checked.
        assertTrue(config().contains(id("PlayerA") + ":\n- " + id("PlayerA") + "\n- " + id("PlayerB") + "\n"), config());
        assertSays(run("PlayerA /gremove PlayerB"), "[PlayerA] [GeoFind] PlayerB has been removed from your GeoList",
                "[PlayerB] [GeoFind] PlayerA has removed you from their GeoList");
        assertSays(run("PlayerA /gremove PlayerB"), "[PlayerA] [GeoFind] Player not in list.");
        assertSays(run("PlayerA /geolist"), "[PlayerA] PlayerC.");
    }

    @Test
    void reloadNeedsPermissionButNotFromConsole() {
        // A player who is not op holds no permission on this server, so reload is refused until
        // op.
        assertSays(run("PlayerA /greload"), "[PlayerA] [GeoFind] Invalid Permissions");
        assertSays(run("op PlayerA", "PlayerA /greload"), "[PlayerA] [GeoFind] Config.yml has been reloaded.");
        // The console holds every permission.
        assertSays(run("/greload"), "[GeoFind] Config Reloaded");
    }

    @Test
    void quittingEndsThePendingRequest() {
        // Quitting the target ends the request even after rejoining; the second half checks the
        // same for the requester quitting.
        run("PlayerA /find PlayerB", "quit PlayerB", "join PlayerB");
        assertSays(run("PlayerB /faccept PlayerA"), "[PlayerB] [GeoFind] Couldn't find a request for PlayerA.");
        assertSays(run("PlayerA /find PlayerB"), "[PlayerA] [GeoFind] Find request sent to PlayerB.");
        run("quit PlayerA", "join PlayerA");
        assertSays(run("PlayerB /faccept PlayerA"), "[PlayerB] [GeoFind] Couldn't find a request for PlayerA.");
    }

    @Test
    void bypassFindsWithoutRequest() {
        // As op, PlayerA holds every permission, so the location comes at once and the target is
        // told with a remove button.
        String output = run("op PlayerA", "PlayerA /find PlayerB");
        assertSays(output, "[PlayerB] [GeoFind] PlayerA has requested your location. REMOVE (click: /gremove PlayerA)",
                "[PlayerA] [GeoFind] Name: PlayerB");
    }

    @Test
    void beingOnTheTargetsGeoListFindsAtOnce() {
        // Having PlayerB on PlayerA's own list gives PlayerA no direct find; only being on the
        // target's list does.
        run("PlayerA /gadd PlayerB");
        assertSays(run("PlayerA /find PlayerB"), "[PlayerA] [GeoFind] Find request sent to PlayerB.");
        // Declining clears the pending request, so the next /find is not refused as busy.
        run("PlayerB /fdecline PlayerA", "PlayerB /gadd PlayerA");
        assertSays(run("PlayerA /find PlayerB"), "[PlayerA] [GeoFind] Name: PlayerB",
                "[PlayerB] [GeoFind] PlayerA has requested your location. REMOVE (click: /gremove PlayerA)");
        assertSays(run("PlayerB /gremove PlayerA"), "[PlayerB] [GeoFind] PlayerA has been removed from your GeoList");
        assertSays(run("PlayerA /find PlayerB"), "[PlayerA] [GeoFind] Find request sent to PlayerB.");
    }

    @Test
    void geoListUsesTheReloadedConfig() throws IOException {
        // reloadConfig replaces the configuration object, so edits made through an object held
        // from before the reload would not reach the file saveConfig writes.
        run("PlayerA /geolist", "/greload", "join PlayerC");
        assertSays(run("PlayerC /gadd PlayerA", "PlayerC /geolist"), "[PlayerC] PlayerA.");
        assertTrue(config().contains(id("PlayerC") + ":\n- " + id("PlayerC") + "\n- " + id("PlayerA") + "\n"), config());
    }

    @Test
    void errorAnswers() {
        // Wrong argument counts, none or two; the player's /find reply has no [GeoFind] prefix,
        // and the console's keeps &a and &e untranslated.
        assertSays(run("PlayerA /find", "PlayerA /faccept a b", "PlayerA /fdecline", "PlayerA /gadd", "PlayerA /gremove a b", "/find"),
                "[PlayerA] Invalid Syntax: /find <player>", "[PlayerA] [GeoFind] Invalid Syntax: /faccept <player>",
                "[PlayerA] [GeoFind] Invalid Syntax: /fdecline <player>", "[PlayerA] [GeoFind] Invalid Syntax: /gadd <player>",
                "[PlayerA] [GeoFind] Invalid Syntax: /gremove <player>", "[GeoFind] &aInvalid Syntax:&e /find <player>");
        // PlayerC is offline, and finding oneself is included; each expected reply must appear at
        // least once among these lines.
        assertSays(run("PlayerA /find PlayerC", "PlayerA /find PlayerA", "PlayerA /gadd PlayerC", "PlayerA /gremove PlayerC",
                "PlayerA /fdecline PlayerC"), "[PlayerA] Player Not Found", "[PlayerA] [GeoFind] Player not found.",
                "[PlayerA] [GeoFind] Couldn't Find a Request For PlayerC.");
        // Commands that need a player refuse the console.
        assertSays(run("/faccept PlayerA", "/gadd PlayerA", "/geolist"), "[GeoFind] Must be in-game to use this command.");
    }
}
