/*
 * Declares an empty class with no members or behavior.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

class RealmMigrationKt
