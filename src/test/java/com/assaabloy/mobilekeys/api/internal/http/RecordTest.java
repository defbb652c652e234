package com.assaabloy.mobilekeys.api.internal.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordTest {

    // One method on purpose: the record's checks step shared counters, so the calls run in a fixed order.
    @Test
    public void successIsTwoHundredToTwoHundredTwoAndTwoHundredFour() {
        assertTrue(new Record(200, "{}").isValid());
        assertTrue(new Record(204, "").isValid());
        assertFalse(new Record(404, "not found").isValid());

        Record answer = new Record(201, "{\"commandId\":\"1\"}");
        assertTrue(answer.isValid());
        assertTrue(answer.hasLabel());
        assertFalse(new Record(200, "").hasLabel());
        assertEquals(201, answer.getCode());
    }
}
