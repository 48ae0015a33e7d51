package com.fenletix.android.support

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class FormatterToolsTest {
    @Test
    fun byteSizesUseTheLargestUnitOfTheTable() {
        // Fixes "." as the decimal separator.
        Locale.setDefault(Locale.US)
        assertEquals("500B", formatKI(500))
        // Worked: 1536 / 1024 = 1.5.
        assertEquals("1.5kB", formatKI(1536))
        // Past peta the value keeps growing in the last unit instead of indexing past the table.
        assertEquals("8192.0PB", formatKI(Long.MAX_VALUE))
    }
}
