/*
 * Draws a small panel near the top-left corner showing the entry from
 * DeathJournalClient.getLastDeathEntry: a title, the creation time, the dimension id and the
 * coordinates. render sizes a box from the widest of the four strings as measured by method_1727,
 * fills and outlines it, then stacks the lines downward with a fixed gap.
 */
package com.valtanix.deathjournal.ui;

import com.valtanix.deathjournal.client.DeathJournalClient;
import com.valtanix.deathjournal.model.DeathEntry;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class DeathJournalHud {
    /**
     * Times use the system default zone, so one entry can show different clock times on machines
     * set to different zones.
     */
    private static final DateTimeFormatter TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault());
    private static final int OUTER_MARGIN = 8;
    private static final int INNER_PADDING = 6;
    private static final int LINE_GAP = 2;

    private DeathJournalHud() {
    }

    public static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn while field_1842 is set.
        if (client.field_1690.field_1842) {
            return;
        }

        DeathEntry entry = DeathJournalClient.getLastDeathEntry();
        // With no recorded entry, or a null field_1772, the method returns before drawing
        // anything.
        if (entry == null || client.field_1772 == null) {
            return;
        }

        String title = "Last Death";
        String dimension = entry.dimensionId();
        // Locale.ROOT keeps a dot as the decimal separator, and each axis shows one decimal, so an
        // x of 12.345 prints as "X 12.3".
        String coords = String.format(
                Locale.ROOT,
                "X %.1f Y %.1f Z %.1f",
                entry.location().x(),
                entry.location().y(),
                entry.location().z()
        );
        String timestamp = TIMESTAMP_FORMATTER.format(Instant.ofEpochMilli(entry.createdAtEpochMillis()));

        int maxTextWidth = Math.max(client.field_1772.method_1727(title),
                Math.max(client.field_1772.method_1727(timestamp),
                        Math.max(client.field_1772.method_1727(dimension), client.field_1772.method_1727(coords))));
        int lineHeight = client.field_1772.field_2000;
        int x = OUTER_MARGIN;
        int y = OUTER_MARGIN;

        int panelWidth = maxTextWidth + (INNER_PADDING * 2);
        // Four lines need three gaps; if field_2000 were 9, the height would be 12 + 36 + 6 = 54.
        int panelHeight = (INNER_PADDING * 2) + (lineHeight * 4) + (LINE_GAP * 3);

        context.method_25294(x, y, x + panelWidth, y + panelHeight, 0x880E0E12);
        context.method_49601(x, y, panelWidth, panelHeight, 0xCC50505A);

        int textX = x + INNER_PADDING;
        int lineY = y + INNER_PADDING;
        context.method_25303(client.field_1772, title, textX, lineY, 0xFFFFFF);
        // Each step moves down one line plus the gap, matching the height used for the panel.
        lineY += lineHeight + LINE_GAP;
        context.method_25303(client.field_1772, timestamp, textX, lineY, 0xB0B0B8);
        lineY += lineHeight + LINE_GAP;
        context.method_25303(client.field_1772, dimension, textX, lineY, 0xD0D0D8);
        lineY += lineHeight + LINE_GAP;
        context.method_25303(client.field_1772, coords, textX, lineY, 0xE2D798);
    }
}
