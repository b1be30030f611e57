/*
 * Records each death of the local player once, driven by onEndTick on every tick. While alive,
 * each tick stores the position and dimension, so a death is placed at the last living spot in
 * that dimension. On the first dead tick after a living one, recordDeath builds an entry, adds it
 * to storage if absent, saves, and hands it to DeathJournalClient. A pipe-joined signature blocks
 * repeats until a living tick clears it. A null client field resets all state, and exceptions are
 * logged rather than thrown.
 */
package com.valtanix.deathjournal.tracker;

import com.valtanix.deathjournal.client.DeathJournalClient;
import com.valtanix.deathjournal.model.DeathEntry;
import com.valtanix.deathjournal.model.DeathLocation;
import com.valtanix.deathjournal.storage.DeathEntryStorage;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LocalPlayerDeathTracker {

    private static final Logger LOGGER = LoggerFactory.getLogger("DeathJournal");

    /**
     * Dead state from the previous tick, so a death is recorded only on the false-to-true change.
     */
    private boolean wasDead;
    private String lastRecordedSignature;
    /**
     * Last position and dimension seen on a living tick, read by resolveDeathLocation.
     */
    private DeathLocation lastLivingLocation;
    private String lastLivingDimensionId;

    public void onEndTick(class_310 client) {
        try {
            class_746 player = client.field_1724;
            // Dropping all state here means a player already dead on the next seen tick still gets
            // one entry.
            if (player == null || client.field_1687 == null) {
                wasDead = false;
                lastRecordedSignature = null;
                lastLivingLocation = null;
                lastLivingDimensionId = null;
                return;
            }

            String currentDimensionId = client.field_1687.method_27983().method_29177().toString();
            // Dead if method_29504 is true or method_6032 is zero or below.
            boolean isDead = player.method_29504() || player.method_6032() <= 0.0F;

            // Later dead ticks skip both branches, so wasDead stays true and nothing more is
            // recorded.
            if (isDead && !wasDead) {
                recordDeath(client, player, currentDimensionId);
            } else if (!isDead) {
                captureLivingPosition(player, currentDimensionId);
                // Clearing the signature lets the next death be recorded even at the same
                // position.
                lastRecordedSignature = null;
            }

            wasDead = isDead;
        } catch (Exception exception) {
            LOGGER.error("Failed to process local player death tick", exception);
        }
    }

    private void recordDeath(class_310 client, class_746 player, String dimensionId) {
        try {
            long timestamp = System.currentTimeMillis();
            DeathLocation location = resolveDeathLocation(player, dimensionId);
            // Same chain as the dimension id in onEndTick, so worldId and dimensionId hold the
            // same string.
            String worldId = client.field_1687.method_27983().method_29177().toString();
            String signature = buildSignature(player, dimensionId, location);

            if (signature.equals(lastRecordedSignature)) {
                return;
            }

            class_2561 deathMessage = player.method_6066().method_5548();
            DeathEntry entry = new DeathEntry(
                    UUID.randomUUID(),
                    timestamp,
                    player.method_7334().getName(),
                    worldId,
                    dimensionId,
                    location,
                    null,
                    deathMessage.getString()
            );

            DeathEntryStorage storage = DeathEntryStorage.get(client);
            // Save and the client update run only for a new entry, but the signature is kept
            // either way.
            if (storage.addIfAbsent(entry)) {
                storage.save();
                DeathJournalClient.updateLastDeathEntry(entry);
            }

            lastRecordedSignature = signature;
        } catch (Exception exception) {
            LOGGER.error("Failed to record local player death", exception);
        }
    }

    private void captureLivingPosition(class_746 player, String dimensionId) {
        lastLivingLocation = new DeathLocation(player.method_23317(), player.method_23318(), player.method_23321());
        lastLivingDimensionId = dimensionId;
    }

    // Prefers the last position seen while alive in the same dimension over the current one.
    private DeathLocation resolveDeathLocation(class_746 player, String dimensionId) {
        // Otherwise the current position is used, for example when dead on the first tick or after
        // changing dimension.
        if (lastLivingLocation != null && dimensionId.equals(lastLivingDimensionId)) {
            return lastLivingLocation;
        }
        return new DeathLocation(player.method_23317(), player.method_23318(), player.method_23321());
    }

    private String buildSignature(class_746 player, String dimensionId, DeathLocation location) {
        // Full double text, so any coordinate change gives a new signature, e.g. ending in
        // |1.5|64.0|-3.0.
        return player.method_5845() + "|" + dimensionId + "|" + Double.toString(location.x()) + "|"
                + Double.toString(location.y()) + "|" + Double.toString(location.z());
    }
}
