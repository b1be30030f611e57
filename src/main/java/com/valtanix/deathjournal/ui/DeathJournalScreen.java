/*
 * Draws a panel listing the stored death entries, newest first, which the user can scroll and
 * select. Three buttons act on that list: one copies the selected entry's coordinates, one deletes
 * the selected entry, and one clears every entry after a confirmation. reloadEntries copies the
 * storage contents into the local sorted list. Each change writes through storage, then reloads
 * that list, asks DeathJournalClient to reload its last death and refreshes which buttons are
 * enabled. Drawing, click hit-testing and scroll clamping all rebuild the list area from the same
 * margin, header, footer and padding constants, so a click lands on the row drawn under it.
 */
package com.valtanix.deathjournal.ui;

import com.valtanix.deathjournal.client.DeathJournalClient;
import com.valtanix.deathjournal.model.DeathEntry;
import com.valtanix.deathjournal.model.DeathLocation;
import com.valtanix.deathjournal.storage.DeathEntryStorage;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class DeathJournalScreen extends class_437 {
    private static final int PANEL_MARGIN = 24;
    private static final int HEADER_HEIGHT = 36;
    private static final int FOOTER_HEIGHT = 30;
    private static final int ROW_HEIGHT = 38;
    private static final int INNER_PADDING = 8;
    /**
     * Timestamps are rendered in the system default time zone.
     */
    private static final DateTimeFormatter TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    /**
     * Reassigned on every reloadEntries call, so the delete and clear actions use whatever storage
     * was fetched most recently.
     */
    private DeathEntryStorage storage;
    private final List<DeathEntry> entries = new ArrayList<>();
    /**
     * Index into the sorted entries list, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * Pixels scrolled from the top of the list content, kept within 0 to the maximum computed by
     * clampScroll.
     */
    private double scrollOffset;
    private class_2561 statusMessage;
    /**
     * Epoch milliseconds after which renderStatus drops the message.
     */
    private long statusMessageExpiresAt;
    private class_4185 copyCoordsButton;
    private class_4185 deleteEntryButton;
    private class_4185 clearAllButton;

    public DeathJournalScreen() {
        super(class_2561.method_43471("screen.deathjournal.title"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // A failed load does not abort setup: an error status is shown and the buttons are still
        // created.
        try {
            reloadEntries();
        } catch (Exception exception) {
            showStatus(class_2561.method_43471("screen.deathjournal.status_error"));
        }

        // Three 100-wide buttons at center offsets -154, -50 and +54 leave 4-pixel gaps; with
        // field_22789 400 they start at x 46, 150 and 254.
        int buttonY = this.field_22790 - PANEL_MARGIN - 20;
        this.copyCoordsButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.deathjournal.copy_coords"), button -> copySelectedCoords())
                .method_46434(this.field_22789 / 2 - 154, buttonY, 100, 20)
                .method_46431());
        this.deleteEntryButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.deathjournal.delete_entry"), button -> deleteSelectedEntry())
                .method_46434(this.field_22789 / 2 - 50, buttonY, 100, 20)
                .method_46431());
        this.clearAllButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.deathjournal.clear_all"), button -> confirmClearAll())
                .method_46434(this.field_22789 / 2 + 54, buttonY, 100, 20)
                .method_46431());

        // Must run after the buttons are assigned, since the enabled state depends on the current
        // selection and entry count.
        refreshButtonState();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 24, 0xFFFFFF);

        // Panel bounds; the list area is inset from them by INNER_PADDING.
        int left = PANEL_MARGIN;
        int top = PANEL_MARGIN + HEADER_HEIGHT;
        int right = this.field_22789 - PANEL_MARGIN;
        int bottom = this.field_22790 - PANEL_MARGIN - FOOTER_HEIGHT;

        context.method_25294(left, top, right, bottom, 0xAA101014);
        context.method_49601(left, top, right - left, bottom - top, 0xFF555555);

        if (this.entries.isEmpty()) {
            renderEmptyState(context, left, top, right, bottom);
        } else {
            renderEntries(context, mouseX, mouseY, left, top, right, bottom);
        }

        renderStatus(context, left, bottom + 8);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The button row sits below the list area, which ends 38 pixels above the bottom rather
        // than 24, so clicks on the buttons miss every row and reach super.
        if (button == 0 && !entries.isEmpty()) {
            int clickedIndex = getEntryIndexAt(mouseX, mouseY);
            if (clickedIndex >= 0) {
                selectedIndex = clickedIndex;
                refreshButtonState();
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!entries.isEmpty()) {
            // Each unit of verticalAmount moves the list 32 pixels, and a positive amount scrolls
            // toward the top.
            scrollOffset = clampScroll(scrollOffset - verticalAmount * 32.0);
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private void reloadEntries() {
        class_310 client = class_310.method_1551();
        storage = DeathEntryStorage.get(client);
        entries.clear();
        entries.addAll(storage.getEntries());
        // Newest first; List.sort is stable, so entries with equal timestamps keep their storage
        // order.
        entries.sort(Comparator.comparingLong(DeathEntry::createdAtEpochMillis).reversed());

        // Keeps the previous index but caps it at the last entry: with 5 entries and index 4
        // selected, deleting leaves 4 entries and the selection moves to index 3.
        selectedIndex = entries.isEmpty() ? -1 : Math.min(selectedIndex, entries.size() - 1);
        // The list length may have changed, so the old offset is clamped again.
        scrollOffset = clampScroll(scrollOffset);
    }

    private void renderEntries(class_332 context, int mouseX, int mouseY, int left, int top, int right, int bottom) {
        int listLeft = left + INNER_PADDING;
        int listTop = top + INNER_PADDING;
        int listRight = right - INNER_PADDING;
        int listBottom = bottom - INNER_PADDING;
        int visibleHeight = listBottom - listTop;

        // First row that can reach the viewport; scrollOffset 100 gives 100 / 38 = 2, and the
        // extra 2 in endIndex covers partly visible rows at both edges.
        int startIndex = Math.max(0, (int) (scrollOffset / ROW_HEIGHT));
        int endIndex = Math.min(entries.size(), startIndex + (visibleHeight / ROW_HEIGHT) + 2);

        for (int index = startIndex; index < endIndex; index++) {
            // Rows are 38 pixels apart, but each is drawn only 34 tall, leaving a 4-pixel gap.
            int rowTop = (int) (listTop + (index * ROW_HEIGHT) - scrollOffset);
            int rowBottom = rowTop + ROW_HEIGHT - 4;
            // Only rows that lie wholly outside the list area are skipped; rows that only partly
            // overlap it are still drawn whole.
            if (rowBottom < listTop || rowTop > listBottom) {
                continue;
            }

            boolean selected = index == selectedIndex;
            boolean hovered = mouseX >= listLeft && mouseX <= listRight && mouseY >= rowTop && mouseY <= rowBottom;

            // Selection takes priority over hover when choosing the row color.
            int fillColor = selected ? 0xCC2F4F6C : hovered ? 0xAA2A2A34 : 0x88303038;
            context.method_25294(listLeft, rowTop, listRight, rowBottom, fillColor);
            context.method_49601(listLeft, rowTop, listRight - listLeft, rowBottom - rowTop, 0xFF4F4F58);

            DeathEntry entry = entries.get(index);
            String timestamp = TIMESTAMP_FORMATTER.format(Instant.ofEpochMilli(entry.createdAtEpochMillis()));
            String coords = formatCoords(entry.location());
            // The dimension text may take the row width minus 8 pixels of padding on each side.
            String dimension = trimToWidth(entry.dimensionId(), listRight - listLeft - 16);

            context.method_25303(this.field_22793, timestamp, listLeft + 8, rowTop + 6, 0xFFFFFF);
            context.method_25303(this.field_22793, dimension, listLeft + 8, rowTop + 18, 0xC8C8D0);
            // The coordinates are right-aligned by subtracting their measured width from the inner
            // right edge.
            context.method_25303(this.field_22793, coords, listRight - 8 - this.field_22793.method_1727(coords), rowTop + 18, 0xD8D89A);
        }
    }

    private void renderEmptyState(class_332 context, int left, int top, int right, int bottom) {
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        context.method_27534(this.field_22793, class_2561.method_43471("screen.deathjournal.empty_title"), centerX, centerY - 10, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43471("screen.deathjournal.empty_subtitle"), centerX, centerY + 6, 0xB0B0B8);
    }

    private void renderStatus(class_332 context, int x, int y) {
        if (statusMessage == null) {
            return;
        }

        // Expiry is checked only while drawing, so a stale message is cleared the first time it
        // would be drawn after its deadline.
        if (System.currentTimeMillis() > statusMessageExpiresAt) {
            statusMessage = null;
            return;
        }

        context.method_27535(this.field_22793, statusMessage, x, y, 0xD8D8DE);
    }

    private void copySelectedCoords() {
        DeathEntry entry = getSelectedEntry();
        if (entry == null || this.field_22787 == null) {
            return;
        }

        try {
            // An example location (10.5, 64, -3.25) copies as "10.50 64.00 -3.25".
            this.field_22787.field_1774.method_1455(formatClipboardCoords(entry.location()));
            showStatus(class_2561.method_43471("screen.deathjournal.status_copied"));
        } catch (Exception exception) {
            showStatus(class_2561.method_43471("screen.deathjournal.status_error"));
        }
    }

    private void deleteSelectedEntry() {
        DeathEntry entry = getSelectedEntry();
        if (entry == null) {
            return;
        }

        try {
            // Saves only when the removal reports a change, but the list is reloaded either way.
            if (storage.removeById(entry.id())) {
                storage.save();
            }

            reloadEntries();
            // Keeps the client's record of the last death in step with the storage after the
            // removal.
            DeathJournalClient.reloadLastDeath(class_310.method_1551());
            showStatus(class_2561.method_43471("screen.deathjournal.status_deleted"));
            refreshButtonState();
        } catch (Exception exception) {
            showStatus(class_2561.method_43471("screen.deathjournal.status_error"));
        }
    }

    private void confirmClearAll() {
        if (this.field_22787 == null) {
            return;
        }

        // The callback first sets this instance back through method_1507 and only then clears, and
        // it clears only when confirmed is true.
        this.field_22787.method_1507(new class_410(
                confirmed -> {
                    this.field_22787.method_1507(this);
                    if (confirmed) {
                        clearAllEntries();
                    }
                },
                class_2561.method_43471("screen.deathjournal.clear_all_confirm_title"),
                class_2561.method_43471("screen.deathjournal.clear_all_confirm_message")
        ));
    }

    private void clearAllEntries() {
        try {
            // Clear, save, then reload, so the local list reflects what was written.
            storage.clear();
            storage.save();
            reloadEntries();
            DeathJournalClient.reloadLastDeath(class_310.method_1551());
            showStatus(class_2561.method_43471("screen.deathjournal.status_cleared"));
            refreshButtonState();
        } catch (Exception exception) {
            showStatus(class_2561.method_43471("screen.deathjournal.status_error"));
        }
    }

    private DeathEntry getSelectedEntry() {
        // Guards against a stale or -1 index, so callers get null instead of an exception.
        if (selectedIndex < 0 || selectedIndex >= entries.size()) {
            return null;
        }

        return entries.get(selectedIndex);
    }

    private void refreshButtonState() {
        // Copy and delete need a selected entry; clear-all needs at least one entry.
        boolean hasSelection = getSelectedEntry() != null;
        if (copyCoordsButton != null) {
            copyCoordsButton.field_22763 = hasSelection;
        }
        if (deleteEntryButton != null) {
            deleteEntryButton.field_22763 = hasSelection;
        }
        if (clearAllButton != null) {
            clearAllButton.field_22763 = !entries.isEmpty();
        }
    }

    private int getEntryIndexAt(double mouseX, double mouseY) {
        int left = PANEL_MARGIN + INNER_PADDING;
        // Same list bounds that renderEntries uses: 24 + 36 + 8 = 68 from the top.
        int top = PANEL_MARGIN + HEADER_HEIGHT + INNER_PADDING;
        int right = this.field_22789 - PANEL_MARGIN - INNER_PADDING;
        int bottom = this.field_22790 - PANEL_MARGIN - FOOTER_HEIGHT - INNER_PADDING;

        if (mouseX < left || mouseX > right || mouseY < top || mouseY > bottom) {
            return -1;
        }

        // Inverts the row placement formula: with top 68, mouseY 100 and scrollOffset 50, localY
        // is 82 and the index is 82 / 38 = 2. A click in the 4-pixel gap counts as the row above
        // it.
        int localY = (int) (mouseY - top + scrollOffset);
        int index = localY / ROW_HEIGHT;
        // Clicks below the last entry select nothing.
        return index >= 0 && index < entries.size() ? index : -1;
    }

    private double clampScroll(double candidate) {
        // Height of the list area inside the panel padding
        int visibleHeight = this.field_22790 - (PANEL_MARGIN + HEADER_HEIGHT + INNER_PADDING) - (PANEL_MARGIN + FOOTER_HEIGHT + INNER_PADDING);
        // With field_22790 300, the visible height is 300 - 68 - 62 = 170, so 10 entries (380
        // pixels) allow a scroll of 210. Very short heights are treated as at least 1.
        int maxScroll = Math.max(0, (entries.size() * ROW_HEIGHT) - Math.max(visibleHeight, 1));
        return Math.max(0.0, Math.min(candidate, maxScroll));
    }

    private void showStatus(class_2561 message) {
        this.statusMessage = message;
        // Messages stay visible for 2.5 seconds.
        this.statusMessageExpiresAt = System.currentTimeMillis() + 2500L;
    }

    private String formatCoords(DeathLocation location) {
        // Locale.ROOT always uses '.' as the decimal separator, and one decimal is enough for
        // display.
        return String.format(
                Locale.ROOT,
                "X %.1f  Y %.1f  Z %.1f",
                location.x(),
                location.y(),
                location.z()
        );
    }

    private String formatClipboardCoords(DeathLocation location) {
        return String.format(
                Locale.ROOT,
                "%.2f %.2f %.2f",
                location.x(),
                location.y(),
                location.z()
        );
    }

    private String trimToWidth(String value, int maxWidth) {
        if (this.field_22793.method_1727(value) <= maxWidth) {
            return value;
        }

        // Reserves room for the "..." before passing the remaining width to method_27523. Math.max
        // keeps that width from going negative when the space is narrower than the ellipsis.
        return this.field_22793.method_27523(value, Math.max(0, maxWidth - this.field_22793.method_1727("..."))) + "...";
    }
}
