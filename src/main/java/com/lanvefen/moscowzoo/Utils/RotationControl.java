/*
 * Turns a two-finger gesture on an image into an angle in degrees, measured from the angle the
 * fingers had when the second one touched down. All state is static, so only one gesture at a time
 * is tracked across every caller.
 */
package com.lanvefen.moscowzoo.Utils;

import android.view.MotionEvent;
import android.widget.ImageView;

public class RotationControl {

    public static final String IMAGE_TURN_RIGHT = "TURN_RIGHT";
    public static final String IMAGE_TURN_LEFT = "TURN_LEFT";
    static ImageView img;

    private static float startingRotation;
    static int ACTION_TO_DO = 0;
    private final static int ACTION_ZOOM_OR_ROTATE = 2;
    static float rotation = 0f;


    /**
     * Returns 0 for every event except a move in rotate mode with exactly two pointers. For
     * example, if the second finger lands at 30° and a later move reads 75°, the method returns
     * 45; the value is the total since the gesture began, not a per-event step.
     */
    public static float onTouchImage(ImageView imgView, MotionEvent motionEvent) {
        int numTouches = motionEvent.getPointerCount();
        img = imgView;
        rotation = 0;

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new first touch leaves rotate mode until a second finger lands.
                ACTION_TO_DO = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ACTION_TO_DO == ACTION_ZOOM_OR_ROTATE) {
                    if (numTouches == 2) {
                        float newRot = getRotation(motionEvent);
                        rotation = newRot - startingRotation;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (numTouches == 2) {
                    // Fingers closer than 10 px apart do not enter rotate mode, although the
                    // starting angle is still recorded.
                    if (getDistanceBetweenTouches(motionEvent) > 10) {
                        ACTION_TO_DO = ACTION_ZOOM_OR_ROTATE;
                    }
                    startingRotation = (getRotation(motionEvent));
                }
        }
        return rotation;
    }

    /**
     * Gives the angle of the vector from pointer 1 to pointer 0, computed with atan2, in degrees
     * from -180 to 180.
     */
    private static float getRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private static float getDistanceBetweenTouches(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    public static void resetValues() {
        rotation = 0;
        startingRotation = 0;
    }
}
