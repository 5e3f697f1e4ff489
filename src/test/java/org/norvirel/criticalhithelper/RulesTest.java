/*
 * Unit checks of two client rules, run without starting the game. RGBA packs alpha into the top
 * byte ahead of red, green and blue, and fromInt reverses this. setPixel writes one grid or both,
 * and cells outside the size are ignored.
 */
package org.norvirel.criticalhithelper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.norvirel.criticalhithelper.client.CriticalhithelperClient.CustomCrosshairData;
import org.norvirel.criticalhithelper.client.CriticalhithelperClient.RGBA;

class RulesTest {
    @Test
    void rgbaPacksIntoAnIntAndBack() {
        assertEquals(0x80FF7F01, new RGBA(255, 127, 1, 128).toInt());
        RGBA back = RGBA.fromInt(0x80FF7F01);
        assertEquals(List.of(255, 127, 1, 128), List.of(back.red, back.green, back.blue, back.alpha));
    }

    @Test
    void setPixelPaintsOneGridOrBothAndIgnoresCellsOutside() {
        CustomCrosshairData data = new CustomCrosshairData(15, 15);
        int red = 0xFFFF0000;
        // Value 1 paints opaque red and 0 clears. With the last flag false, only the grid chosen
        // by the fourth argument changes: normal for false, critical for true.
        data.setPixel(1, 2, 1, false, false);
        data.setPixel(3, 4, 1, true, true);
        data.setPixel(15, 0, 1, false, true);
        data.setPixel(0, -1, 1, true, true);
        assertEquals(List.of(red, 0, red, red), List.of(data.getAt(1, 2, false), data.getAt(1, 2, true), data.getAt(3, 4, false), data.getAt(3, 4, true)));
        data.setPixel(3, 4, 0, false, false);
        assertEquals(List.of(0, red), List.of(data.getAt(3, 4, false), data.getAt(3, 4, true)));
        assertEquals(List.of(0, 0), List.of(data.getAt(15, 0, false), data.getAt(0, -1, true)));
    }
}
