/*
 * Robolectric tests for map gestures. One drives CustomTouchImageView's button actions on a 200 by
 * 100 view and checks its image matrix. The other feeds hand-built multi-finger MotionEvents to
 * RotationControl.onTouchImage and checks the angle it returns.
 */
package com.lanvefen.moscowzoo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.ImageView;

import com.lanvefen.moscowzoo.CustomViews.CustomTouchImageView;
import com.lanvefen.moscowzoo.Utils.RotationControl;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GesturesTest extends AppTest {

    static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    void step(CustomTouchImageView map, String action, int times) {
        for (int i = 0; i < times; i++) {
            map.imgAction(action, map);
        }
    }

    @Test
    public void buttonStepsZoomAboutTheCentreWithinLimitsAndMoveFivePixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTouchImageView map = new CustomTouchImageView(activity);
        map.setImageResource(R.drawable.img_map);
        // A 200 by 100 size puts the centre, the zoom pivot below, at (100, 50).
        map.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 200, 100);

        // Turning marks the image modified yet leaves the x scale at 1.
        step(map, CustomTouchImageView.IMAGE_TURN_RIGHT, 1);
        assertTrue(map.imageModified);
        assertEquals(1f, values(map)[Matrix.MSCALE_X], 0.001f);

        step(map, CustomTouchImageView.IMAGE_ZOOM_IN, 1);
        assertEquals(1.05f, values(map)[Matrix.MSCALE_X], 0.001f);
        // One step multiplies the scale by 1.05 about the centre, so tx = 100 - 1.05 * 100 = -5.
        assertEquals(-5f, values(map)[Matrix.MTRANS_X], 0.01f);
        step(map, CustomTouchImageView.IMAGE_ZOOM_IN, 30);
        // 1.05 to the 31st power is about 4.5, so the scale stops at its upper limit of 2. Then tx
        // = 100 - 2 * 100 = -100 and ty = 50 - 2 * 50 = -50.
        assertEquals(2f, values(map)[Matrix.MSCALE_X], 0.001f);
        assertEquals(-100f, values(map)[Matrix.MTRANS_X], 0.01f);
        assertEquals(-50f, values(map)[Matrix.MTRANS_Y], 0.01f);
        step(map, CustomTouchImageView.IMAGE_ZOOM_OUT, 40);
        // Forty steps would go below 0.5, so the lower limit holds. Then tx = 100 - 0.5 * 100 = 50
        // and ty = 50 - 0.5 * 50 = 25.
        assertEquals(0.5f, values(map)[Matrix.MSCALE_X], 0.001f);
        assertEquals(50f, values(map)[Matrix.MTRANS_X], 0.01f);

        step(map, CustomTouchImageView.IMAGE_MOVE_RIGHT, 2);
        step(map, CustomTouchImageView.IMAGE_MOVE_LEFT, 1);
        step(map, CustomTouchImageView.IMAGE_MOVE_DOWN, 3);
        step(map, CustomTouchImageView.IMAGE_MOVE_UP, 1);
        // From (50, 25), a net one step right and two steps down at 5 pixels each give 55 and 35.
        assertEquals(55f, values(map)[Matrix.MTRANS_X], 0.01f);
        assertEquals(35f, values(map)[Matrix.MTRANS_Y], 0.01f);
    }

    static MotionEvent touch(int action, float... xy) {
        // Each pair of values becomes one pointer, whose id equals its index.
        int count = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Pointer-down action with index 1 in the index bits: a second finger landing.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void twoFingersReportTheAngleTurnedSinceTheyLanded() {
        ImageView img = new ImageView(Robolectric.buildActivity(Activity.class).get());

        assertEquals(0f, RotationControl.onTouchImage(img, touch(MotionEvent.ACTION_DOWN, 100, 0)), 0f);
        // Fingers land at (100, 0) and (0, 0). The line between them runs along x, which becomes
        // the reference, so 0 is reported.
        assertEquals(0f, RotationControl.onTouchImage(img, touch(SECOND_DOWN, 100, 0, 0, 0)), 0f);
        // The first finger moves to (0, 100) while the second stays at the origin, so the line now
        // runs along y: 90 degrees from where it started.
        assertEquals(90f, RotationControl.onTouchImage(img, touch(MotionEvent.ACTION_MOVE, 0, 100, 0, 0)), 0.01f);
        assertEquals(0f, RotationControl.onTouchImage(img, touch(MotionEvent.ACTION_MOVE, 0, 100)), 0f);

        // a new gesture turns rotation off until two fingers land far enough apart
        RotationControl.onTouchImage(img, touch(MotionEvent.ACTION_DOWN, 6, 8));
        // Two pointers moving without a second-finger down still report 0.
        assertEquals(0f, RotationControl.onTouchImage(img, touch(MotionEvent.ACTION_MOVE, 0, 100, 0, 0)), 0f);
        RotationControl.onTouchImage(img, touch(SECOND_DOWN, 6, 8, 0, 0));
        // Fingers at (6, 8) and (0, 0) are 10 pixels apart, which is too close, so rotation stays
        // off.
        assertEquals(0f, RotationControl.onTouchImage(img, touch(MotionEvent.ACTION_MOVE, 0, 100, 0, 0)), 0f);
    }
}
