package app.crashreport

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CrashParserTest {
    @Test
    fun crashFileGivesHeaderValuesTraceAndAnErrorEvent() {
        // Header pairs sit between '@' and '#', separated by ';'; everything after '#' is the
        // stack trace, newlines included.
        val crash = "@ma_cr_ts=1700000000000;ma_cr_sid=abc;ma_cr_dev_sc=4#java.lang.Error: x\n\tat A.b(A.kt:1)"
            .parseRawCrash("f-1")!!
        assertEquals("1700000000000", crash.timestamp)
        assertEquals("abc", crash.sessionId)
        assertEquals(4, crash.deviceSessionCounter)
        assertEquals("java.lang.Error: x\n\tat A.b(A.kt:1)", crash.stackTrace)

        val event = listOf(crash).toEventRecords().single()
        assertEquals("error", event.mmEvent.eventType)
        // The file name passed to the parser travels into the event under ma_cr_fn.
        assertEquals("f-1", event.mmEvent.contentObject["ma_cr_fn"])
        assertEquals("abc", event.meta.session.sessionId)
    }

    @Test
    fun fileWithoutTraceIsSkipped() {
        // An empty trace after '#' gives null.
        assertNull("@ma_cr_ts=1;ma_cr_sid=abc;ma_cr_dev_sc=1#".parseRawCrash("f-2"))
    }
}
