/*
 * Decodes an AdStyle from JSON and checks it against its getters. The JSON keys, such as
 * ForwardBtnLabel, differ from the getter names, such as getForwardBtnText. It then encodes the
 * bean and decodes the result again to show the values survive a round trip under the same keys.
 */
package com.transsion.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.core.stormui.data.AdStyle;

import org.junit.Test;

public class TopicEncoderRoundTripTest {

    @Test
    public void beanRoundTripsUnderItsSerializedNameKeys() {
        AdStyle style = TopicEncoder.decode("{\"ForwardBtnLabel\":\"Open\",\"DragIcon\":0,\"AdTagColor\":\"#FF000000\"}", AdStyle.class);
        assertEquals("Open", style.getForwardBtnText());
        assertEquals(0, style.getDragIcon());
        assertEquals("#FF000000", style.getAdTagColor());
        // CancelBtnText is absent from the JSON, so the decoded bean keeps its default "cancel".
        assertEquals("cancel", style.getCancelBtnText());

        String json = TopicEncoder.encode(style);
        // The encoded text must use the serialized keys, not the getter names; the JSON goes into
        // the failure message.
        assertTrue(json, json.contains("\"ForwardBtnLabel\":\"Open\"") && json.contains("\"AdTagColor\":\"#FF000000\""));
        AdStyle again = TopicEncoder.decode(json, AdStyle.class);
        assertEquals("Open", again.getForwardBtnText());
        assertEquals(0, again.getDragIcon());
        assertEquals("#FF000000", again.getAdTagColor());
    }
}
