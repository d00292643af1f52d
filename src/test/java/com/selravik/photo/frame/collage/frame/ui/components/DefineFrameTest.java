/*
 * Checks the cell rectangles that DefineFrame.getFrame returns for a landscape 1000x800 canvas and
 * a portrait 800x1000 canvas. For types 27, 89, 101 and 119, the cells must lie inside the canvas,
 * must not overlap and must add up to its area. For types 8 to 11, only the second cell must lie
 * inside the canvas.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class DefineFrameTest {

    private static final float[][] CANVASES = {{1000, 800}, {800, 1000}};

    /**
     * Half a pixel of slack on the right and bottom edges absorbs float rounding when a cell's
     * start plus its width lands just past the canvas edge.
     */
    private static boolean inside(ItemFrame cell, float[] canvas) {
        return cell.getpXStart() >= 0 && cell.getpYStart() >= 0
                && cell.getpXStart() + cell.getpWidth() <= canvas[0] + 0.5f
                && cell.getpYStart() + cell.getpHeight() <= canvas[1] + 0.5f;
    }

    @Test
    public void gridLayoutsTileANonSquareCanvas() {
        for (float[] canvas : CANVASES) {
            for (int type : new int[]{27, 89, 101, 119}) {
                List<ItemFrame> cells = new DefineFrame().getFrame(type, canvas[0], canvas[1]);
                float area = 0;
                for (int i = 0; i < cells.size(); i++) {
                    ItemFrame a = cells.get(i);
                    assertTrue("type " + type + " cell " + i, inside(a, canvas));
                    area += a.getpWidth() * a.getpHeight();
                    for (ItemFrame b : cells.subList(i + 1, cells.size())) {
                        float overlapX = Math.min(a.getpXStart() + a.getpWidth(), b.getpXStart() + b.getpWidth()) - Math.max(a.getpXStart(), b.getpXStart());
                        float overlapY = Math.min(a.getpYStart() + a.getpHeight(), b.getpYStart() + b.getpHeight()) - Math.max(a.getpYStart(), b.getpYStart());
                        // Two cells count as disjoint when their shared extent is under half a
                        // pixel on either axis, so cells that only touch pass: if a ends at x 500
                        // and b starts there, overlapX is 0.
                        assertTrue("type " + type + " cell " + i + " overlaps", overlapX < 0.5f || overlapY < 0.5f);
                    }
                }
                // Cells that lie inside the canvas, do not overlap and sum to its area within 10
                // square pixels tile the canvas with no gaps.
                assertEquals("type " + type, canvas[0] * canvas[1], area, 10f);
            }
        }
    }

    @Test
    public void insetCellsStayInsideANonSquareCanvas() {
        for (float[] canvas : CANVASES) {
            for (int type = 8; type <= 11; type++) {
                assertTrue("type " + type, inside(new DefineFrame().getFrame(type, canvas[0], canvas[1]).get(1), canvas));
            }
        }
    }
}
