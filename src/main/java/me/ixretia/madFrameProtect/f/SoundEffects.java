/*
 * Plays short sound cues to a single player at the player's own position. Two static methods play
 * one sound each, and playMelody schedules a repeating task on the plugin that plays a short
 * jingle over several ticks. Only the melody needs the plugin instance, since scheduling requires
 * it.
 */
package me.ixretia.madFrameProtect.f;

import me.ixretia.madFrameProtect.MadFrameProtect;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class SoundEffects
{

  @NotNull
  private final MadFrameProtect plugin;

  public SoundEffects(@NotNull MadFrameProtect plugin)
  {
    this.plugin = plugin;
  }


  public static void playBassNote(@NotNull Player player)
  {
    player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BASS, 0.5F, 0F);
  }


  public static void playResonate(@NotNull Player player)
  {
    player.playSound(player, Sound.BLOCK_AMETHYST_BLOCK_RESONATE, 0.3F, 0F);
  }


  /**
   * Plays a five-step jingle. The task runs every 2 game ticks, and runCount counts runs, not game
   * ticks. Notes sound at runs 0, 2, 4, 6 and 8, and the task stops itself at run 9, 18 game ticks
   * after it starts.
   */
  public final void playMelody(@NotNull Player target)
  {
    new BukkitRunnable()
    {
      private int runCount = 0;

      @Override
      public final void run()
      {
        // Odd run counts match no case, so each note is followed by one silent run.
        switch (runCount) {
          case 0 -> target.playSound(target, Sound.BLOCK_NOTE_BLOCK_HARP, 0.5F, semitoneToPitch(6));
          case 2 -> target.playSound(target, Sound.BLOCK_NOTE_BLOCK_HAT, 0.5F, semitoneToPitch(11));
          case 4 -> target.playSound(target, Sound.BLOCK_NOTE_BLOCK_HARP, 0.5F, semitoneToPitch(11));
          case 6 -> target.playSound(target, Sound.BLOCK_NOTE_BLOCK_HARP, 0.5F, semitoneToPitch(15));
          case 8 -> {
            target.playSound(target, Sound.BLOCK_NOTE_BLOCK_HARP, 0.5F, semitoneToPitch(23));
            target.playSound(target, Sound.BLOCK_NOTE_BLOCK_CHIME, 0.5F, semitoneToPitch(23));
          }
          case 9 -> cancel();
        }
        // The counter also increments on the cancelling run, but after cancel the task does not
        // run again.
        runCount++;
      }
    }.runTaskTimer(plugin, 0L, 2L);
  }


  /**
   * Treats semitone 12 as the base pitch 1.0, and every 12 semitones doubles it. For example, 6
   * gives 2^(-0.5) ≈ 0.707, 15 gives 2^(0.25) ≈ 1.189, and 23 gives 2^(11/12) ≈ 1.888.
   */
  private static float semitoneToPitch(int semitone)
  {
    return (float) Math.pow(2.0, (semitone - 12.0) / 12.0);
  }
}
