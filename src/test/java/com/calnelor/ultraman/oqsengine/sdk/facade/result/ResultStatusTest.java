/*
 * Pins how ResultStatus maps each origin status onto one of three op statuses, and how each result
 * type built from a throwable reports it. Each group lists its origin statuses by name, so an
 * origin status missing from these lists is not checked here. Every factory checked must mark the
 * result EXCEPTION and copy the throwable's message.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.calnelor.ultraman.oqsengine.sdk.facade.result.ResultStatus.OpStatus;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.ResultStatus.OriginStatus;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class ResultStatusTest {

    @Test
    public void marksEachOriginStatusOkFailedOrException() {
        // Half success still counts as OK.
        Arrays.asList(OriginStatus.SUCCESS, OriginStatus.HALF_SUCCESS)
            .forEach(x -> assertEquals(OpStatus.OK, ResultStatus.from(x, "").getOpStatus()));
        // Conflicts and field validation outcomes are FAILED rather than EXCEPTION.
        Arrays.asList(OriginStatus.CONFLICT, OriginStatus.ELEVATEFAILED, OriginStatus.FIELD_MUST,
                OriginStatus.FIELD_TOO_LONG, OriginStatus.FIELD_HIGH_PRECISION)
            .forEach(x -> assertEquals(OpStatus.FAILED, ResultStatus.from(x, "").getOpStatus()));
        // NOT_FOUND, UNKNOWN, UNCREATED and UNACCUMULATE share EXCEPTION with EXCEPTION itself, so
        // the op status alone cannot tell a missing record from a thrown error.
        Arrays.asList(OriginStatus.EXCEPTION, OriginStatus.UNKNOWN, OriginStatus.NOT_FOUND,
                OriginStatus.UNCREATED, OriginStatus.UNACCUMULATE)
            .forEach(x -> assertEquals(OpStatus.EXCEPTION, ResultStatus.from(x, "").getOpStatus()));
    }

    @Test
    public void resultsFromAThrowableAreExceptionsWithItsMessage() {
        Throwable ex = new IllegalStateException("broken");
        // Each result type's from(Throwable) and ResultStatus.exception must give EXCEPTION with
        // the message "broken" taken from the throwable.
        Arrays.asList(CreateOneResult.from(ex), CreateMultiResult.from(ex), DeleteOneResult.from(ex),
                DeleteMultiResult.from(ex), QueryOneResult.from(ex), QueryResult.from(ex), UpdateOneResult.from(ex),
                UpdateMultiResult.from(ex), UpdateResult.from(ex), ResultStatus.exception(ex))
            .forEach(x -> {
                assertEquals(OpStatus.EXCEPTION, x.getOpStatus());
                assertEquals("broken", x.getMessage());
            });
        // CreateMultiResult keeps the very throwable instance, not a copy.
        assertSame(ex, CreateMultiResult.from(ex).getEx());
        // With a null first argument, the two-argument exception still takes its message from the
        // throwable.
        assertEquals("broken", ResultStatus.exception(null, ex).getMessage());
    }
}
