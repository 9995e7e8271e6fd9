package com.hotel.hospitality

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

/** The hand-written R.java is the app's R, so aapt must have put each resource at its id. */
class ResourceIdsTest {

    @Test
    fun everyIdOfRJavaIsWhereAaptPutIt() {
        // Each R.txt line is split on spaces into kind, type, name and value, and keyed as
        // type/name.
        val fromAapt = File("target/R.txt").readLines().map { it.split(" ") }
            .associate { "${it[1]}/${it[2]}" to it.getOrNull(3) }
        for (type in R::class.java.declaredClasses) {
            for (field in type.declaredFields) {
                val name = "${type.simpleName}/${field.name}"
                // The id is compared as eight lowercase hex digits, e.g. 0x7f0a0001.
                assertEquals(name, "0x%08x".format(field.getInt(null)), fromAapt[name])
            }
        }
    }
}
