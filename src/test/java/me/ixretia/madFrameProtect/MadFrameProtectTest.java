package me.ixretia.madFrameProtect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.destroystokyo.paper.event.entity.EntityRemoveFromWorldEvent;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the plugin, run as the stand-in server runs it: loaded from target/classes by its
 * plugin.yml, events through callEvent, commands as text. A frame hangs in cell (0,64,-1) on the
 * block (0,64,0), its support.
 */
public class MadFrameProtectTest {

    /**
     * The sound every refused player action is expected to play next to its action-bar message.
     */
    private static final String BASS = "sound: BLOCK_NOTE_BLOCK_BASS";

    /**
     * A new empty folder for each test; restart() reuses it, so the plugin's files outlive a
     * restart inside one test but never carry over to the next test.
     */
    @TempDir
    File folder;
    private Server server;
    private JavaPlugin plugin;
    private World world;
    private Player owner;
    private Player stranger;
    private Player admin;
    private Block support;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        plugin = server.loadPlugin(new File("target/classes"));
        world = new World("world");
        support = new Block(world, 0, 64, 0);
        owner = new Player("Owner", new Location(world, 0, 64, -3));
        stranger = new Player("Stranger", new Location(world, 0, 64, -3));
        admin = new Player("Admin", new Location(world, 0, 64, -3));
        admin.addPermission("madframeprotect.admin");
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    private void restart() throws Exception {
        // The plugin is disabled and its database closed before a fresh server, world and players
        // are built on the same folder.
        stop();
        start();
    }

    private ItemFrame frame(final UUID id) {
        // With z = -0.0625, Location.getBlock floors to -1, so the frame's block is the cell
        // (0,64,-1), a sixteenth of a block from the support's face at z = 0.
        return new ItemFrame(id, new Location(world, 0.5, 64.5, -0.0625), BlockFace.SOUTH);
    }

    private ItemFrame place(final Player placer) {
        final ItemFrame frame = frame(UUID.randomUUID());
        // The frame is returned even when the placement was cancelled; later hits show whether the
        // plugin registered it.
        call(new HangingPlaceEvent(frame, placer));
        return frame;
    }

    private boolean call(final Event event) {
        server.getPluginManager().callEvent(event);
        // Events that are not Cancellable always give false, so for them the tests look at other
        // effects, such as an explosion's block list.
        return event instanceof Cancellable cancellable && cancellable.isCancelled();
    }

    private String text(final String key) {
        // A missing key yields the empty string; plain-text serialization drops the MiniMessage
        // tags, giving the text as a player would read it.
        final String raw = plugin.getConfig().getString("messages." + key, "");
        return PlainTextComponentSerializer.plainText().serialize(MiniMessage.miniMessage().deserialize(raw));
    }

    private List<String> refusal(final String key) {
        return List.of("action bar: " + text(key), BASS);
    }

    /** What the player received since the last call, in any order of message and sound. */
    private List<String> heard(final Player player) {
        final List<String> received = new ArrayList<>(player.getReceived());
        player.getReceived().clear();
        // Natural order puts 'action bar: ...' before 'sound: ...', the order refusal() lists them
        // in, so the order of sending does not matter.
        received.sort(null);
        return received;
    }

    private String command(final Player sender, final String line) {
        // Cleared first so get(0) is this command's first reply; a command that sends nothing
        // makes get(0) throw.
        sender.getReceived().clear();
        server.dispatchCommand(sender, line);
        return sender.getReceived().get(0);
    }

    private void hold(final Player player, final boolean mainHand) {
        if (mainHand) {
            player.getInventory().setItemInMainHand(new ItemStack(Material.DEBUG_STICK));
        } else {
            player.getInventory().setItemInOffHand(new ItemStack(Material.DEBUG_STICK));
        }
    }

    private boolean hit(final Entity damager, final ItemFrame frame) {
        return call(new EntityDamageByEntityEvent(damager, frame, damager instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK));
    }

    @Test
    void job1StartWritesConfigAndDatabaseAndStopClosesIt() throws Exception {
        // Stopped first so config.yml can be written before the plugin starts and finds an
        // existing file.
        stop();
        final File data = new File(folder, "plugins/MadFrameProtect");
        Files.writeString(new File(data, "config.yml").toPath(), "messages:\n  prefix: '[Edited] '\n");
        final PrintStream console = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer around one start and stop, since the plugin's
        // log lines land there; finally restores it even if starting fails.
        System.setOut(new PrintStream(log, true));
        try {
            start();
            stop();
        } finally {
            System.setOut(console);
        }
        assertTrue(log.toString().contains("[MadFrameProtect] Database connected successfully."), log.toString());
        assertTrue(log.toString().contains("[MadFrameProtect] 0 item frames were loaded."));
        assertTrue(log.toString().contains("[MadFrameProtect] Database connection closed"));
        assertTrue(new File(data, "protected_frames.db").isFile());
        // The file must be exactly as written, so enabling must not overwrite an existing config.
        assertEquals("messages:\n  prefix: '[Edited] '\n", Files.readString(new File(data, "config.yml").toPath()));
        // Started again so the @AfterEach stop has a running plugin to disable.
        start();
    }

    @Test
    void job2CreditLineUnderEveryName() {
        // dispatchCommand strips one leading slash, so '/frameprotect' tests the alias
        // frameprotect; the stranger has no permission, so the bare root command is open to all.
        for (final String name : List.of("madframeprotect", "mfp", "/frameprotect")) {
            assertEquals("chat: [MadFrameProtect] Made with ❤ by ExampleAuthor", command(stranger, name));
        }
    }

    @Test
    void job3InfoCountsTheRegisteredFrames() {
        place(owner);
        assertEquals("chat: [MadFrameProtect] Protected item frames: 1", command(admin, "mfp info"));
    }

    @Test
    void withoutPermissionInfoAndReloadAreRefused() {
        // A failed permission requirement gets the same reply as an unknown command, since
        // dispatchCommand handles both cases in one branch.
        assertEquals("chat: Unknown or incomplete command", command(stranger, "mfp info"));
        assertEquals("chat: Unknown or incomplete command", command(stranger, "mfp reload"));
    }

    @Test
    void job4ReloadReadsTheEditedConfigAndPlaysTheMelody() throws Exception {
        // Written into the running plugin's data folder, so only a reload can make the new prefix
        // and message appear; the plain reply drops the <red> tags.
        Files.writeString(new File(plugin.getDataFolder(), "config.yml").toPath(),
                "messages:\n  prefix: '<red>[Frames]</red> '\n  reload-success: Reloaded anew.\n");
        assertEquals("chat: [Frames] Reloaded anew.", command(admin, "mfp reload"));
        final long end = System.currentTimeMillis() + 5000;
        // The notes arrive after the reply, so this polls every 50 ms for up to 5 s until seven
        // entries are there: the chat line plus six sounds.
        while (admin.getReceived().size() < 7 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // subList(1, ...) skips the chat line; unlike heard(), the notes are compared in the order
        // received.
        assertEquals(List.of("sound: BLOCK_NOTE_BLOCK_HARP", "sound: BLOCK_NOTE_BLOCK_HAT", "sound: BLOCK_NOTE_BLOCK_HARP",
                "sound: BLOCK_NOTE_BLOCK_HARP", "sound: BLOCK_NOTE_BLOCK_HARP", "sound: BLOCK_NOTE_BLOCK_CHIME"),
                admin.getReceived().subList(1, admin.getReceived().size()));
    }

    @Test
    void job5PlacingRegistersTheOwnerEverywhere() throws Exception {
        final ItemFrame placed = place(owner);
        // The owner's UUID is written as a string on the entity under the plugin's key owner_uuid.
        assertEquals(owner.getUniqueId().toString(),
                placed.getPersistentDataContainer().get(new NamespacedKey(plugin, "owner_uuid"), PersistentDataType.STRING));
        restart();
        // A newly built entity with the old UUID, so the checks below rely on what the plugin
        // stored before the restart.
        final ItemFrame frame = frame(placed.getUniqueId());
        assertEquals("chat: [MadFrameProtect] Protected item frames: 1", command(admin, "mfp info"));
        assertTrue(hit(stranger, frame));
        assertFalse(hit(owner, frame));
    }

    /** Listens before the plugin and cancels every placement. */
    public static final class CancelPlacement implements Listener {
        @EventHandler(priority = EventPriority.LOW)
        public void onPlace(final HangingPlaceEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void placementWithoutPlayerOrAlreadyCancelledRegistersNothing() {
        // A placement with no player is left unowned, so a stranger may hit it.
        final ItemFrame unowned = place(null);
        assertFalse(hit(stranger, unowned));
        server.getPluginManager().registerEvents(new CancelPlacement(), plugin);
        final ItemFrame refused = place(owner);
        assertFalse(hit(stranger, refused));
        assertEquals("chat: [MadFrameProtect] Protected item frames: 0", command(admin, "mfp info"));
    }

    @Test
    void malformedDatabaseRowIsSkippedOnLoad() throws Exception {
        place(owner);
        final File database = new File(plugin.getDataFolder(), "protected_frames.db");
        // Writes a row whose frame id is not a UUID straight into the plugin's table, next to the
        // one valid row.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
             PreparedStatement insert = connection.prepareStatement("INSERT INTO protected_frames (frameUUID, ownerUUID) VALUES (?, ?)")) {
            insert.setString(1, "not-a-uuid");
            insert.setString(2, owner.getUniqueId().toString());
            insert.executeUpdate();
        }
        restart();
        // Still one after the restart: the bad row is skipped while the valid row loads.
        assertEquals("chat: [MadFrameProtect] Protected item frames: 1", command(admin, "mfp info"));
    }

    @Test
    void job6HittingIsForTheOwnerOnly() {
        final ItemFrame frame = place(owner);
        assertFalse(hit(owner, frame));
        assertTrue(hit(stranger, frame));
        assertEquals(refusal("cannot-break"), heard(stranger));
    }

    @Test
    void projectileCountsAsItsShooterAndOtherwiseIsRefusedSilently() {
        final ItemFrame frame = place(owner);
        // A projectile counts as its shooter: the owner's own shot may hit, while a stranger's is
        // refused and the stranger is told.
        assertFalse(hit(new Projectile(owner.getLocation(), owner), frame));
        assertTrue(hit(new Projectile(stranger.getLocation(), stranger), frame));
        assertEquals(refusal("cannot-break"), heard(stranger));
        // With no shooter there is nobody to tell, so the hit is cancelled without any message or
        // sound.
        assertTrue(hit(new Projectile(stranger.getLocation(), null), frame));
        assertEquals(List.of(), heard(stranger));
    }

    @Test
    void adminNeedsADebugStickInEitherHand() {
        final ItemFrame frame = place(owner);
        final Block cell = new Block(world, 0, 64, -1);
        // Without a debug stick the admin is refused like anyone else, but each refusal carries
        // the bypass instructions.
        assertTrue(hit(admin, frame));
        assertEquals(refusal("admin-bypass-instructions"), heard(admin));
        assertTrue(call(new BlockBreakEvent(support, admin)));
        assertEquals(refusal("admin-bypass-instructions"), heard(admin));
        assertTrue(call(new BlockPlaceEvent(cell, admin)));
        assertEquals(refusal("admin-bypass-instructions"), heard(admin));
        assertTrue(call(new PlayerInteractEntityEvent(admin, frame, EquipmentSlot.HAND)));
        assertEquals(refusal("admin-bypass-instructions"), heard(admin));
        assertTrue(call(new HangingBreakByEntityEvent(frame, admin)));
        assertEquals(refusal("admin-bypass-instructions"), heard(admin));

        // A stick in the off hand lets the hit, the support break, the cell placement and the
        // interaction through.
        hold(admin, false);
        assertFalse(hit(admin, frame));
        assertFalse(call(new BlockBreakEvent(support, admin)));
        assertFalse(call(new BlockPlaceEvent(cell, admin)));
        assertFalse(call(new PlayerInteractEntityEvent(admin, frame, EquipmentSlot.HAND)));
        admin.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
        hold(admin, true);
        assertFalse(call(new HangingBreakByEntityEvent(frame, admin)));
        // Across the five allowed actions the admin received one sound and no message.
        assertEquals(List.of("sound: BLOCK_AMETHYST_BLOCK_RESONATE"), heard(admin));
        // The admin's break of the frame also unregistered it.
        assertEquals("chat: [MadFrameProtect] Protected item frames: 0", command(admin, "mfp info"));
    }

    @Test
    void job7OtherDamageIsCancelled() {
        final ItemFrame frame = place(owner);
        // Fire and explosion damage are cancelled but CUSTOM is not, so only certain causes are
        // blocked.
        assertTrue(call(new EntityDamageEvent(frame, DamageCause.FIRE)));
        assertTrue(call(new EntityDamageEvent(frame, DamageCause.ENTITY_EXPLOSION)));
        assertFalse(call(new EntityDamageEvent(frame, DamageCause.CUSTOM)));
    }

    @Test
    void job8BreakingIsForTheOwnerAndUnregisters() throws Exception {
        final ItemFrame frame = place(owner);
        assertTrue(call(new HangingBreakByEntityEvent(frame, stranger)));
        assertEquals(refusal("cannot-break"), heard(stranger));
        // A break with no entity behind it is cancelled too.
        assertTrue(call(new HangingBreakEvent(frame)));
        assertFalse(call(new HangingBreakByEntityEvent(frame, owner)));
        restart();
        // Zero after the restart shows that the owner's break also removed the frame from the
        // database.
        assertEquals("chat: [MadFrameProtect] Protected item frames: 0", command(admin, "mfp info"));
    }

    @Test
    void job9DeadFrameIsUnregisteredUnloadedOneStays() {
        final ItemFrame unloaded = place(owner);
        // The frame is not dead, as when its chunk unloads, so it stays protected.
        call(new EntityRemoveFromWorldEvent(unloaded));
        assertTrue(hit(stranger, unloaded));
        unloaded.remove();
        call(new EntityRemoveFromWorldEvent(unloaded));
        assertEquals("chat: [MadFrameProtect] Protected item frames: 0", command(admin, "mfp info"));
    }

    @Test
    void job10SupportBlockCannotBeBrokenButANeighbourCan() {
        place(owner);
        assertTrue(call(new BlockBreakEvent(support, stranger)));
        assertEquals(refusal("cannot-break-attached-block"), heard(stranger));
        assertTrue(call(new BlockBreakEvent(support, owner)));
        assertEquals(refusal("remove-frame-first"), heard(owner));
        // The frame lies within the neighbour's search box but hangs on the support.
        assertFalse(call(new BlockBreakEvent(new Block(world, 1, 64, 0), stranger)));
    }

    @Test
    void job11ExplosionsSpareOnlyTheSupport() {
        place(owner);
        final Block other = new Block(world, 5, 64, 0);
        // The explosion itself is not cancelled; only the support is taken out of its block list,
        // and the bed case lists the support last to show that order does not matter.
        final EntityExplodeEvent creeper = new EntityExplodeEvent(new ArrayList<>(List.of(support, other)));
        assertFalse(call(creeper));
        assertEquals(List.of(other), creeper.blockList());
        final BlockExplodeEvent bed = new BlockExplodeEvent(new ArrayList<>(List.of(other, support)));
        call(bed);
        assertEquals(List.of(other), bed.blockList());
    }

    @Test
    void job12PistonsCannotMoveTheSupport() {
        place(owner);
        final Block other = new Block(world, 5, 64, 0);
        // A push is cancelled when any moved block is the support; a retract that moves no blocks
        // passes.
        assertTrue(call(new BlockPistonExtendEvent(List.of(other, support))));
        assertTrue(call(new BlockPistonRetractEvent(List.of(support))));
        assertFalse(call(new BlockPistonRetractEvent(List.of())));
    }

    @Test
    void job13NoBlockIntoTheFramesCell() {
        place(owner);
        final Block cell = new Block(world, 0, 64, -1);
        // Only the frame's own cell is blocked; the block one step further out, at z = -2, may be
        // placed.
        assertTrue(call(new BlockPlaceEvent(cell, stranger)));
        assertEquals(refusal("cannot-place-over"), heard(stranger));
        assertTrue(call(new BlockPlaceEvent(cell, owner)));
        assertEquals(refusal("remove-frame-first"), heard(owner));
        assertFalse(call(new BlockPlaceEvent(new Block(world, 0, 64, -2), stranger)));
    }

    @Test
    void job14RightClickIsForTheOwnerAndRestoresTheTag() throws Exception {
        final UUID id = place(owner).getUniqueId();
        restart();
        final ItemFrame frame = frame(id);
        final NamespacedKey key = new NamespacedKey(plugin, "owner_uuid");
        assertTrue(call(new PlayerInteractEntityEvent(stranger, frame, EquipmentSlot.HAND)));
        assertEquals(refusal("cannot-interact"), heard(stranger));
        // The off-hand event for the same click is cancelled silently, so the stranger is told
        // once per click.
        assertTrue(call(new PlayerInteractEntityEvent(stranger, frame, EquipmentSlot.OFF_HAND)));
        assertEquals(List.of(), heard(stranger));
        assertFalse(call(new PlayerInteractEntityEvent(owner, frame, EquipmentSlot.HAND)));
        // The owner's interaction writes the owner tag back onto the rebuilt frame.
        assertEquals(owner.getUniqueId().toString(), frame.getPersistentDataContainer().get(key, PersistentDataType.STRING));
    }
}
