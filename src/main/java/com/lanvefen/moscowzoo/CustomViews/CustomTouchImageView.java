/*
 * Image view driven entirely by its own Matrix in MATRIX scale mode. A one-finger drag translates
 * the image, a pinch scales it around the fingers through a ScaleGestureDetector, and a touch that
 * moves less than CLICK pixels counts as a click. imgAction lets outside controls apply fixed zoom
 * and move steps to the same matrix. saveScale holds the running zoom, which the pinch path and
 * getScaleFactor both use to stay between minScale and maxScale, and setImageBitmap restarts scale
 * and matrix for each new bitmap.
 */
package com.lanvefen.moscowzoo.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class CustomTouchImageView extends ImageView {
	/**
	 * No method of this class resets it, not even setImageBitmap; it turns true after any drag,
	 * pinch or named action.
	 */
	public boolean imageModified=false;
	public static final String IMAGE_ZOOM_IN="ZOOM_IN";
	public static final String IMAGE_ZOOM_OUT="ZOOM_OUT";
	public static final String IMAGE_TURN_RIGHT="TURN_RIGHT";
	public static final String IMAGE_TURN_LEFT="TURN_LEFT";
	public static final String IMAGE_MOVE_UP="MOVE_UP";
	public static final String IMAGE_MOVE_DOWN="MOVE_DOWN";
	public static final String IMAGE_MOVE_RIGHT="MOVE_RIGHT";
	public static final String IMAGE_MOVE_LEFT="MOVE_LEFT";

	Matrix matrix;
	protected float origWidth, origHeight;
	int viewWidth, viewHeight;
	/**
	 * Largest movement per axis, in pixels and exclusive, for a touch to still count as a click.
	 */
	static final int CLICK = 3;
	static final float SAVE_SCALE = 1f;
	/**
	 * Running product of every scale factor applied; the zoom is never read back from the matrix,
	 * so this must change in step with every postScale.
	 */
	float saveScale = 1f;
	float origRight;
	float origBottom;
	protected MotionEvent lastMotionEvent;
	// Remember some things for zooming
	PointF last=new PointF();
	PointF start = new PointF();


	/**
	 * Clamp range for saveScale: half to double the bitmap's size under the identity matrix.
	 */
	float minScale = 0.5f;
	float maxScale = 2;
	float[] m;

	float redundantXSpace, redundantYSpace;
	float width, height;
	float right, bottom;
	float origRedundantXSpace; 
	float origRedundantYSpace;
	float origScale;
	/**
	 * DRAG lets ACTION_MOVE translate; ZOOM, set when a pinch begins, and NONE both block it.
	 */
	int mode = NONE;
	int oldMeasuredHeight;
	int oldMeasuredWidth;

	Context context;
	float bmWidth;
	float bmHeight;

	ScaleGestureDetector mScaleDetector;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int numTouches;

	public CustomTouchImageView(Context context) {
		super(context);
		sharedConstructing(context);
	}

	public CustomTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedConstructing(context);
	}

	/**
	 * Runs from both constructors and again from setImageBitmap; each run installs a fresh
	 * identity matrix, a new scale detector and a new touch listener, which drops any earlier pan
	 * or zoom.
	 */
	private void sharedConstructing(Context context) {
		super.setClickable(true);
		viewWidth = this.getMeasuredWidth();
		viewHeight = this.getMeasuredHeight();

		this.context = context;
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

		matrix = new Matrix();
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);

		setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				numTouches= event.getPointerCount();
				lastMotionEvent = event;
				// The detector sees each event first, so onScaleBegin can set mode to ZOOM before
				// the switch below would apply a drag move.
				mScaleDetector.onTouchEvent(event);
				
				
					
					PointF curr = new PointF(event.getX(), event.getY());		

					switch (event.getAction()) {
					
					
					case MotionEvent.ACTION_DOWN:
						last.set(curr);
						start.set(last);
						mode = DRAG;
						break;

					case MotionEvent.ACTION_MOVE:
						if (mode == DRAG) {
							// Deltas are measured from the previous event, not from the start:
							// moving from (100,100) to (110,95) translates by (10,-5), then
							// (110,95) becomes the new reference.
							float deltaX = curr.x - last.x;
							float deltaY = curr.y - last.y;
							matrix.postTranslate(deltaX, deltaY);
							imageModified=true;
							last.set(curr.x, curr.y);
							
						}
						break;	

					case MotionEvent.ACTION_UP:
						mode = NONE;
						// Measured against the ACTION_DOWN point: ending 2 pixels away on each
						// axis still fires performClick, while 3 pixels does not.
						int xDiff = (int) Math.abs(curr.x - start.x);
						int yDiff = (int) Math.abs(curr.y - start.y);
						if(xDiff < CLICK && yDiff < CLICK)
							performClick();
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Ends dragging, so later ACTION_MOVE events leave the image in place
						// until a new ACTION_DOWN.
						mode = NONE;							
						break;





					}

					setImageMatrix(matrix);
					invalidate();


					return true; // indicate event was handled
				
				
			}

		}); 

	}

	
	/**
	 * Changes only the upper clamp for later pinches and zoom steps; the current zoom is left as
	 * it is even if it now exceeds the limit.
	 */
	public void setMaxZoom(float x)
	{
		maxScale = x;
	}


	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float mScaleFactor = detector.getScaleFactor();
			// Shadows the field of the same name and holds the zoom from before this step.
			float origScale = saveScale;
			saveScale *= mScaleFactor;
			// Clamping recomputes the step so the total lands exactly on the limit: at 1.9 with a
			// factor of 1.1 the product 2.09 exceeds 2, so the step becomes 2/1.9, about 1.053.
			if (saveScale > maxScale) {
				saveScale = maxScale;
				mScaleFactor = maxScale / origScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
				mScaleFactor = minScale / origScale;
			}

			matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

			imageModified=true;
			setImageMatrix(matrix);
			invalidate();
			return true;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// saveScale goes back to 1 to match the identity matrix that sharedConstructing installs,
		// so the clamp stays consistent for the new bitmap.
		resetValues();
		sharedConstructing(context);


	}



	private void resetValues(){
		saveScale = 1f;
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Same clamp as onScale, but for button steps; it updates saveScale, so apply each returned
	 * factor to the matrix exactly once or the two drift apart.
	 */
	public float getScaleFactor(float scale) {
		float mScaleFactor = scale;
		float origScale = saveScale;
		saveScale *= mScaleFactor;
		if (saveScale > maxScale) {
			saveScale = maxScale;
			mScaleFactor = maxScale / origScale;
		} else if (saveScale < minScale) {
			saveScale = minScale;
			mScaleFactor = minScale / origScale;
		}
		return mScaleFactor;
	}



	public void imgZoomIn(){

		float scale = getScaleFactor(1.05f);
		// Scales about the centre of the measured view; the step methods only change matrix, and
		// imgAction pushes it to the view afterwards.
		matrix.postScale(scale, scale, getMeasuredWidth()/2, getMeasuredHeight()/2);
	}


	public void imgZoomOut(){

		float scale = getScaleFactor(0.95f);
		matrix.postScale(scale, scale, getMeasuredWidth()/2, getMeasuredHeight()/2);

	}

	public void imgMoveUp(){
		// Each move step shifts the image 5 pixels along one axis.
		matrix.postTranslate(0, -5);
	}

	public void imgMoveDown(){
		matrix.postTranslate(0, 5);
	}
	public void imgMoveRight(){
		matrix.postTranslate(5, 0);
	}
	public void imgMoveLeft(){
		matrix.postTranslate(-5, 0);
	}

	public void imgAction(String action, ImageView img){

		setScaleType(ScaleType.CENTER_INSIDE);
		setScaleType(ScaleType.MATRIX);

		// Starts from the matrix currently shown, so each step adds to the pan and zoom already on
		// screen.
		matrix = getImageMatrix();
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		if (action.equals(IMAGE_ZOOM_IN)) imgZoomIn();						
		else if (action.equals(IMAGE_ZOOM_OUT)) imgZoomOut();
		else if (action.equals(IMAGE_TURN_RIGHT)||action.equals(IMAGE_TURN_LEFT)) {
			// turning does not move the image
			}
		else if (action.equals(IMAGE_MOVE_UP)) imgMoveUp();
		else if (action.equals(IMAGE_MOVE_DOWN)) imgMoveDown();
		else if (action.equals(IMAGE_MOVE_RIGHT)) imgMoveRight();
		else if (action.equals(IMAGE_MOVE_LEFT)) imgMoveLeft();

		// Every action constant is longer than 4 characters, so any of them marks the image as
		// modified, including the turn actions that change nothing.
		if (action!=null && action.length()>4)
			imageModified=true;
		setImageMatrix(matrix);
		invalidate();

	}


}
