/*
 * Immutable record of one death as the tracker stores it, keyed by a random id.
 */
package com.valtanix.deathjournal.model;

import java.util.UUID;

public record DeathEntry(
        UUID id,
        long createdAtEpochMillis,
        String playerName,
        String worldId,
        String dimensionId,
        DeathLocation location,
        String damageSource,
        String message
) {
}
