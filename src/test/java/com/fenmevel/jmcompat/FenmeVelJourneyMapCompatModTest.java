/*
 * Drives the mod through the Main stub, which loads it on one side and posts login, tick and
 * logout events for a local player. Each test then checks the per-player JSON file under the
 * config folder and what the storage singleton answers. The event bus, the storage, the Minecraft
 * instance's player and the files all outlive a test, so each test works with fresh UUIDs.
 * Recorded dimensions are read back as the compact JSON of the file's dimensions array.
 */
package com.fenmevel.jmcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmevel.jmcompat.client.ClientDimVisitHooks;
import com.fenmevel.jmcompat.client.TravelerVisitedDimensionsStorage;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FenmeVelJourneyMapCompatModTest {

    // Each test has its own player, since the storage caches players.
    private final UUID uuid = UUID.randomUUID();
    /**
     * Set after uuid, since field initializers run in textual order and this one reads it.
     */
    private final Path file = file(this.uuid);

    @BeforeEach
    void loadOnClient() {
        // Loads the mod on the client before every test, so each test starts with the client hooks
        // in place.
        Main.load(Dist.CLIENT);
    }

    @Test
    void loadRegistersHooksOnlyOnClient() throws Exception {
        // Drops the hooks that the client load above registered; without this the server-side join
        // would still be recorded.
        NeoForge.EVENT_BUS.unregister(ClientDimVisitHooks.class);
        Main.load(Dist.DEDICATED_SERVER);
        Main.join(this.uuid, "overworld");
        assertFalse(Files.exists(this.file));
        Main.load(Dist.CLIENT);
        Main.join(this.uuid, "overworld");
        // The bare id gains the minecraft namespace through ResourceLocation.parse.
        assertEquals("[\"minecraft:overworld\"]", recorded(this.file));
    }

    @Test
    void loginAfterLogoutAndDimensionChangesAreRecordedSorted() throws Exception {
        // Another player logs in and out first, so this login comes after a logout.
        Main.join(UUID.randomUUID(), "overworld");
        Main.leave();
        Main.join(this.uuid, "overworld");
        Main.travel("the_nether");
        Main.travel("the_end");
        // Sorted, not in visit order: the_end comes before the_nether although the nether was
        // visited first.
        assertEquals("[\"minecraft:overworld\",\"minecraft:the_end\",\"minecraft:the_nether\"]", recorded(this.file));
    }

    @Test
    void hasVisitedAnswersFromThisRunAndEarlierFiles() throws Exception {
        Main.join(this.uuid, "overworld");
        var storage = TravelerVisitedDimensionsStorage.getInstance();
        assertTrue(storage.hasVisited(this.uuid, Main.key("overworld")));
        assertFalse(storage.hasVisited(this.uuid, Main.key("the_nether")));
        UUID earlier = UUID.randomUUID();
        // This player never joined in this run, so the answer must come from the file written
        // here.
        write(file(earlier), "{\"dimensions\":[\"minecraft:the_end\"]}");
        assertTrue(storage.hasVisited(earlier, Main.key("the_end")));
    }

    @Test
    void sameDimensionDoesNotRewriteTheFile() throws Exception {
        Main.join(this.uuid, "overworld");
        // With the file gone, any later write shows up as a new file.
        Files.delete(this.file);
        Main.travel("overworld");
        // A login always reaches storage, which writes only when the set grows.
        Main.join(this.uuid, "overworld");
        assertFalse(Files.exists(this.file));
        Main.travel("the_nether");
        // The rewrite still lists overworld, which now exists only in memory since the file was
        // deleted.
        assertEquals("[\"minecraft:overworld\",\"minecraft:the_nether\"]", recorded(this.file));
    }

    @Test
    void otherPlayersAndServerTicksRecordNothing() throws Exception {
        Main.join(this.uuid, "overworld");
        // Only the checks keep the local player's nether unrecorded.
        Minecraft.getInstance().player = new LocalPlayer(this.uuid, Main.level("the_nether", true));
        // Same client-side nether, but another player's UUID.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(new LocalPlayer(UUID.randomUUID(), Main.level("the_nether", true))));
        // Same player, but a server-side level.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(new LocalPlayer(this.uuid, Main.level("the_nether", false))));
        assertEquals("[\"minecraft:overworld\"]", recorded(this.file));
    }

    @Test
    void badFilesAndFailedWritesLoseNoVisits() throws Exception {
        write(this.file, "not json");
        Main.join(this.uuid, "the_nether");
        // The unreadable file is left as it was.
        assertEquals("not json", Files.readString(this.file));
        UUID other = UUID.randomUUID();
        // An entry that is an object, not a string, in the stored array.
        write(file(other), "{\"dimensions\":[{\"id\":\"minecraft:overworld\"},\"minecraft:the_end\"]}");
        Main.join(other, "the_nether");
        // The object entry is dropped, the string entry kept and the nether added.
        assertEquals("[\"minecraft:the_end\",\"minecraft:the_nether\"]", recorded(file(other)));
        // A directory in its place makes the write fail.
        UUID unwritable = UUID.randomUUID();
        Files.createDirectories(file(unwritable));
        Main.join(unwritable, "overworld");
        // After the failed write the storage does not report the dimension as visited.
        assertFalse(TravelerVisitedDimensionsStorage.getInstance().hasVisited(unwritable, Main.key("overworld")));
    }

    private static String recorded(Path file) throws Exception {
        // Gson's toString gives compact JSON, so the comparison ignores how the file was spaced.
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("dimensions").toString();
    }

    private static void write(Path file, String content) throws Exception {
        // Creates the folders first, since the file may be written before the mod has made them.
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }

    private static Path file(UUID player) {
        // The FMLPaths stub puts this under a config folder in the working directory.
        return FMLPaths.CONFIGDIR.get().resolve("fenmevel_jm_compat/traveler_visited_dimensions/" + player + ".json");
    }
}
