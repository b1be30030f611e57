/*
 * Plain x, y, z coordinates where a death was recorded.
 */
package com.valtanix.deathjournal.model;

public record DeathLocation(double x, double y, double z) {
}
