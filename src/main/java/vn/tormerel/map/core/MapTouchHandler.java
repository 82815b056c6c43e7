/*
 * Turns raw touch events into map gestures by feeding them through a gesture manager from the
 * Android gestures library and passing recognized taps, double taps, long presses, pans, flings,
 * pinches, rotations and shoves to optional responder interfaces. The constructor declares which
 * gesture pairs may not run together and attaches one listener per detector, with thresholds read
 * from dimension resources. The listeners share state: while a rotation fling is queued or
 * running, pans and flings are refused, and a starting rotation raises the scale threshold until
 * the rotation ends. A released rotation queues a decelerating animator, which starts only if
 * ACTION_UP arrives within the timeout and is cancelled by the next ACTION_DOWN.
 */
package vn.tormerel.map.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vn.tormerel.map.R;
import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.MultiFingerTapGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.ShoveGestureDetector;
import com.mapbox.android.gestures.StandardGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;

class MapTouchHandler {

  /**
   * Every responder is optional and each call site checks it for null, so an unset responder makes
   * its gesture a no-op; the tap and double-tap listeners then return false.
   */
  private PanResponder panResponder;
  private DoubleTapResponder doubleTapResponder;
  private TapResponder tapResponder;
  private ScaleResponder scaleResponder;
  private RotateResponder rotateResponder;
  private ShoveResponder shoveResponder;
  private LongPressResponder longPressResponder;

  /**
   * Starts at (0,0) and is replaced on each double tap's ACTION_DOWN, so the ACTION_UP distance
   * check measures from the matching down point.
   */
  @NonNull private PointF doubleTapFocalPoint = new PointF();

  /**
   * Animators waiting for the finger to lift; while non-empty, onMoveBegin and onFling refuse to
   * start a pan or fling.
   */
  @NonNull private final List<Animator> scheduledAnimators = new ArrayList<>();
  private AndroidGesturesManager gesturesManager;
  /**
   * Holds the last rotation fling so a new rotation or cancelAnimators can stop it; isRotate is
   * true only between its start and its end or cancel.
   */
  private Animator rotateAnimator;
  private boolean isRotate = false;
  /**
   * The no-argument Handler binds to the looper of the thread that builds this object, so the
   * timeout runnable runs there.
   */
  @NonNull private Handler animationsTimeoutHandler = new Handler();


  MapTouchHandler(Context context) {
    // The manager must be assigned first, because initializeGestureListeners registers its
    // listeners through the gesturesManager field.
    initializeGesturesManager(new AndroidGesturesManager(context), true);
    initializeGestureListeners(context, true);
  }

  private void initializeGesturesManager(@NonNull AndroidGesturesManager androidGesturesManager,
      boolean setDefaultMutuallyExclusives) {
    // Each set names two gesture types the manager will not run at once, so a shove blocks scale
    // and rotate, move blocks scale and rotate, scale and rotate block each other, and scale
    // blocks long press.
    if (setDefaultMutuallyExclusives) {
      Set<Integer> shoveScaleSet = new HashSet<>();
      shoveScaleSet.add(AndroidGesturesManager.GESTURE_TYPE_SHOVE);
      shoveScaleSet.add(AndroidGesturesManager.GESTURE_TYPE_SCALE);

      Set<Integer> shoveRotateSet = new HashSet<>();
      shoveRotateSet.add(AndroidGesturesManager.GESTURE_TYPE_SHOVE);
      shoveRotateSet.add(AndroidGesturesManager.GESTURE_TYPE_ROTATE);

      Set<Integer> scaleRotateSet = new HashSet<>();
      scaleRotateSet.add(AndroidGesturesManager.GESTURE_TYPE_SCALE);
      scaleRotateSet.add(AndroidGesturesManager.GESTURE_TYPE_ROTATE);

      Set<Integer> moveScaleSet = new HashSet<>();
      moveScaleSet.add(AndroidGesturesManager.GESTURE_TYPE_MOVE);
      moveScaleSet.add(AndroidGesturesManager.GESTURE_TYPE_SCALE);

      Set<Integer> moveRotateSet = new HashSet<>();
      moveRotateSet.add(AndroidGesturesManager.GESTURE_TYPE_MOVE);
      moveRotateSet.add(AndroidGesturesManager.GESTURE_TYPE_ROTATE);

      Set<Integer> scaleLongPressSet = new HashSet<>();
      scaleLongPressSet.add(AndroidGesturesManager.GESTURE_TYPE_SCALE);
      scaleLongPressSet.add(AndroidGesturesManager.GESTURE_TYPE_LONG_PRESS);

      androidGesturesManager.setMutuallyExclusiveGestures(shoveScaleSet, shoveRotateSet,
          scaleLongPressSet, scaleRotateSet, moveRotateSet, moveScaleSet);
    }

    gesturesManager = androidGesturesManager;
    // Caps the angle at which a two-finger vertical drag still counts as a shove, using
    // DEFAULT_SHOVE_MAX_ANGLE.
    gesturesManager.getShoveGestureDetector().setMaxShoveAngle(DEFAULT_SHOVE_MAX_ANGLE);
  }

  private void initializeGestureListeners(@NonNull Context context,
      boolean attachDefaultListeners) {
    if (attachDefaultListeners) {
      // getDimension returns pixels for the current display, so all thresholds below are in
      // pixels; the double-tap movement limit reuses the scale span-since-start dimension.
      StandardGestureListener standardGestureListener = new StandardGestureListener(
          context.getResources().getDimension(R.dimen.mapbox_defaultScaleSpanSinceStartThreshold));

      MoveGestureListener moveGestureListener = new MoveGestureListener();

      ScaleGestureListener scaleGestureListener =
          new ScaleGestureListener(context.getResources().getDimension(R.dimen.mapbox_density_constant),
              context.getResources().getDimension(R.dimen.mapbox_minimum_scale_speed),
              context.getResources().getDimension(R.dimen.mapbox_minimum_angled_scale_speed),
              context.getResources().getDimension(R.dimen.mapbox_minimum_scale_velocity),
              context.getResources().getDimension(R.dimen.map4d_minimum_finger_diff_x));

      // The last argument is the same span-since-start dimension, kept so onRotateEnd can restore
      // the scale detector's threshold after a rotation raised it.
      RotateGestureListener rotateGestureListener =
          new RotateGestureListener(context.getResources().getDimension(R.dimen.mapbox_minimum_scale_span_when_rotating),
              context.getResources().getDimension(R.dimen.mapbox_density_constant),
              context.getResources().getDimension(R.dimen.mapbox_angular_velocity_multiplier),
              context.getResources().getDimension(R.dimen.mapbox_minimum_angular_velocity),
              context.getResources().getDimension(R.dimen.mapbox_defaultScaleSpanSinceStartThreshold));

      ShoveGestureListener shoveGestureListener = new ShoveGestureListener();

      TapGestureListener tapGestureListener = new TapGestureListener();

      // These calls replace whatever listeners the manager had, so one listener per detector is
      // active.
      gesturesManager.setStandardGestureListener(standardGestureListener);
      gesturesManager.setMoveGestureListener(moveGestureListener);
      gesturesManager.setStandardScaleGestureListener(scaleGestureListener);
      gesturesManager.setRotateGestureListener(rotateGestureListener);
      gesturesManager.setShoveGestureListener(shoveGestureListener);
      gesturesManager.setMultiFingerTapGestureListener(tapGestureListener);
    }
  }

  /**
   * Sets the responder for pan and fling events.
   */
  public void setPanResponder(PanResponder responder) {
    this.panResponder = responder;
  }

  public void setDoubleTapResponder(DoubleTapResponder responder) {
    this.doubleTapResponder = responder;
  }

  public void setTapResponder(TapResponder responder) {
    this.tapResponder = responder;
  }

  /**
   * Sets the responder for scale events.
   */
  public void setScaleResponder(ScaleResponder responder) {
    this.scaleResponder = responder;
  }

  public void setRotateResponder(RotateResponder rotateResponder) {
    this.rotateResponder = rotateResponder;
  }

  public void setShoveResponder(ShoveResponder shoveResponder) {
    this.shoveResponder = shoveResponder;
  }

  public void setLongPressResponder(LongPressResponder longPressResponder) {
    this.longPressResponder = longPressResponder;
  }

  /**
   * Entry point for touch events to be passed on to the gesture detectors.
   *
   * @param motionEvent the received MotionEvent
   * @return true if touch event has been consumed
   */
  boolean onTouchEvent(
      @Nullable MotionEvent motionEvent) {
    // A null event is not consumed and touches no state.
    if (motionEvent == null) {
      return false;
    }

    // Only events with no pressed button or just the primary button pass; a secondary or other
    // button press is left unconsumed.
    if (motionEvent.getButtonState() != MotionEvent.BUTTON_PRIMARY
        && motionEvent.getButtonState() != 0) { //0 is not modifying motionEvent
      return false;
    }

    // A new touch cancels any queued or running rotation fling before the detectors see it.
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
      cancelAnimators();
    }

    // When a second finger lands during a one-finger pan, the move gesture is interrupted so the
    // multi-finger detectors can take over.
    if (motionEvent.getPointerCount() > 1 && gesturesManager.getMoveGestureDetector().isInProgress()) {
      gesturesManager.getMoveGestureDetector().interrupt();
    }

    // Listener callbacks run inside this call, so an animator queued by onRotateEnd is already in
    // scheduledAnimators when this same ACTION_UP is handled below.
    boolean result = gesturesManager.onTouchEvent(motionEvent);

    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_UP:
        // On finger lift the timeout is removed first so it cannot clear the list mid-loop; then
        // every queued animator starts and the list is emptied.
        if (!scheduledAnimators.isEmpty()) {
          animationsTimeoutHandler.removeCallbacksAndMessages(null);
          for (Animator animator : scheduledAnimators) {
            animator.start();
          }
          scheduledAnimators.clear();
        }
        break;
      // A cancelled gesture drops queued animators without starting them; the pending timeout is
      // left to run cancelAnimators later.
      case MotionEvent.ACTION_CANCEL:
        scheduledAnimators.clear();
        break;
      default:
        break;
    }

    return result;
  }

  /**
   * Clears the timeout, drops queued animators and stops a running rotation fling; used on
   * ACTION_DOWN and by the timeout runnable.
   */
  void cancelAnimators() {
    animationsTimeoutHandler.removeCallbacksAndMessages(null);
    scheduledAnimators.clear();
    cancelAnimator(rotateAnimator);
  }

  /**
   * Only a started animator is cancelled, which triggers onAnimationCancel and resets isRotate.
   */
  private void cancelAnimator(@Nullable Animator animator) {
    if (animator != null && animator.isStarted()) {
      animator.cancel();
    }
  }

  /**
   * Handles one-finger tap, double tap, long press and fling events, forwarding positions and
   * velocities to the matching responders.
   */
  private final class StandardGestureListener extends StandardGestureDetector.SimpleStandardOnGestureListener {

    private final float doubleTapMovementThreshold;

    StandardGestureListener(float doubleTapMovementThreshold) {
      this.doubleTapMovementThreshold = doubleTapMovementThreshold;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      // Just indicate we want to handle subsequent events in this gesture
      return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
      // Just indicate we want to handle subsequent events in this gesture
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
      // The result is the responder's answer, or false with no responder, and becomes the
      // listener's return value.
      return tapResponder != null
          && tapResponder.onTap(motionEvent.getX(), motionEvent.getY());
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
      int action = motionEvent.getActionMasked();
      // A double tap reaches this method for each event of its second tap; the down position is
      // stored and the up position is compared to it.
      if (action == MotionEvent.ACTION_DOWN) {
        // Hold focal point for later comparison in ACTION_UP
        doubleTapFocalPoint = new PointF(motionEvent.getX(), motionEvent.getY());
      }
      if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
        // Double tap is recognized, cancel if user moved too much
        float dx = Math.abs(motionEvent.getX() - doubleTapFocalPoint.x);
        float dy = Math.abs(motionEvent.getY() - doubleTapFocalPoint.y);
        // With a 20 px threshold, down at (100,100) and up at (115,130) give dx 15 and dy 30; dy
        // exceeds 20, so the double tap is refused.
        if (dx > doubleTapMovementThreshold || dy > doubleTapMovementThreshold) {
          return false;
        }
        return doubleTapResponder != null
            && doubleTapResponder.onDoubleTap(motionEvent.getX(), motionEvent.getY());
      }
      // Events other than down and up, such as ACTION_MOVE, get the base listener's default
      // result.
      return super.onDoubleTapEvent(motionEvent);
    }

    @Override
    public void onLongPress(MotionEvent event) {
      if (longPressResponder != null) {
        longPressResponder.onLongPress(event.getX(), event.getY());
      }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // Flings from multi-finger gestures are ignored so only one-finger drags can fling the map.
      if (e2.getPointerCount() > 1) {
        return false;
      }

      // A queued or running rotation fling blocks the pan fling so the two animations do not
      // overlap.
      if (!scheduledAnimators.isEmpty()
          || isRotate) {
        return false;
      }

      float screenDensity = MapContext.getDensity();
      // Velocities are divided by density before the threshold test; at density 2, velocities of
      // 3000 and 4000 become 1500 and 2000, a magnitude of 2500, which passes the 1000 limit.
      double xyVelocity = Math.hypot(velocityX / screenDensity, velocityY / screenDensity);
      if (xyVelocity < VELOCITY_THRESHOLD_IGNORE_FLING) {
        return false;
      }

      if (panResponder != null) {
        panResponder.onFling(velocityX, velocityY);
      }
      // Returns true once the speed passes, even with no pan responder set.
      return true;
    }
  }

  private final class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

    @Override
    public boolean onMoveBegin(@NonNull MoveGestureDetector detector) {
      // Multi-finger moves are left to the scale, rotate and shove detectors, so no pan begins.
      if (detector.getPointersCount() > 1) {
        return false;
      }

      // Same guard as onFling: no pan while a rotation fling is queued or running.
      if (!scheduledAnimators.isEmpty()
          || isRotate) {
        return false;
      }

      if (panResponder != null) {
        panResponder.onPanBegin();
      }

      return true;
    }

    @Override
    public boolean onMove(@NonNull MoveGestureDetector detector, float distanceX, float distanceY) {
      // Only single-pointer moves pan the map
      if (detector.getPointersCount() > 1) {
        return false;
      }

      // Zero-distance updates are skipped; the vertical distance is negated before reaching the
      // responder, so onPan gets the y component with its sign flipped.
      if (distanceX != 0 || distanceY != 0) {
        if (panResponder != null) {
          panResponder.onPan(distanceX, -distanceY);
        }
      }

      return true;
    }

    @Override
    public void onMoveEnd(@NonNull MoveGestureDetector detector, float velocityX, float velocityY) {
      // Only single-pointer moves pan the map
      if (detector.getPointersCount() > 1) {
        return;
      }

      // onPanEnd is sent only when the move ends with one pointer, matching the one-pointer rule
      // in onMoveBegin and onMove.
      if (panResponder != null) {
        panResponder.onPanEnd();
      }
    }
  }

  /**
   * Filters out slow pinches at scale start and converts the detector's scale factor into a
   * zoom-level step for the scale responder.
   */
  private final class ScaleGestureListener
      extends StandardScaleGestureDetector.SimpleStandardOnScaleGestureListener {

    private final float minimumGestureSpeed;
    private final float minimumAngledGestureSpeed;
    private final float minimumVelocity;
    private final double scaleVelocityRatioThreshold;
    private final float minimumFingerGestureDiffX;

    ScaleGestureListener(double densityMultiplier, float minimumGestureSpeed,
        float minimumAngledGestureSpeed, float minimumVelocity, float minimumFingerGestureDiffX) {
      this.minimumGestureSpeed = minimumGestureSpeed;
      this.minimumAngledGestureSpeed = minimumAngledGestureSpeed;
      this.minimumVelocity = minimumVelocity;
      // Scales SCALE_VELOCITY_RATIO_THRESHOLD by the density constant passed from the constructor.
      this.scaleVelocityRatioThreshold = SCALE_VELOCITY_RATIO_THRESHOLD * densityMultiplier;
      this.minimumFingerGestureDiffX = minimumFingerGestureDiffX;
    }

    @Override
    public boolean onScaleBegin(@NonNull StandardScaleGestureDetector detector) {
      // Reject the gesture while the span changes slower than the speed thresholds.
      if (detector.getPreviousSpan() > 0) {
        // The checks run only when a previous span exists; with a previous span of zero or less
        // the gesture begins at once.
        float spanDiff = detector.getCurrentSpan() - detector.getPreviousSpan();
        double timeDiff = detector.getCurrentEvent().getEventTime() - detector.getPreviousEvent()
            .getEventTime();
        // Two events with the same timestamp would divide by zero, so the gesture is refused until
        // time has passed.
        if (timeDiff == 0) {
          return false;
        }
        double spanDiffTimeRatio = Math.abs(spanDiff) / timeDiff;

        // spanXDiff is the current horizontal span, not a difference; spanXAbsDiff is the
        // horizontal span for pointers 0 and 1 and stays 0 with a single pointer.
        float spanXDiff = detector.getCurrentSpanX();
        float spanXAbsDiff = 0;
        if (detector.getPointersCount() > 1) {
          spanXAbsDiff = detector.getCurrentSpanX(0, 1);
        }
        float spanXDiffPrev = detector.getPreviousSpanX();
        double spanXDiffTimeRatio = Math.abs(spanXDiff - spanXDiffPrev) / timeDiff;

        // Rejects when the overall span changes slower than minimumGestureSpeed, or when scaling
        // out with a slow horizontal span change while the fingers are farther apart horizontally
        // than minimumFingerGestureDiffX.
        if (spanDiffTimeRatio < minimumGestureSpeed || (
            spanXDiffTimeRatio < minimumGestureSpeed && detector.isScalingOut()
                && Math.abs(spanXAbsDiff) > minimumFingerGestureDiffX)) {
          // we are below speed threshold, ignore.
          return false;
        }

        // When the rotate detector is not running but the fingers turned more than 0.4 degrees
        // since the last event, a higher speed, minimumAngledGestureSpeed, is required.
        if (!gesturesManager.getRotateGestureDetector().isInProgress()) {
          float rotationDegreeDelta = gesturesManager.getRotateGestureDetector().getDeltaSinceLast();
          if (Math.abs(rotationDegreeDelta) > 0.4 && spanDiffTimeRatio < minimumAngledGestureSpeed) {
            // we are below speed threshold, ignore.
            return false;
          }
        }
      }
      if (scaleResponder != null) {
        scaleResponder.onScaleBegin();
      }
      return true;
    }

    @Override
    public boolean onScale(@NonNull StandardScaleGestureDetector detector) {
      final PointF focalPoint = getScaleFocalPoint(detector);
      if (scaleResponder != null) {
          // The step is log base pi/2 of the scale factor times ZOOM_RATE; factor 1.2 gives 0.1823
          // / 0.4516 × 0.65 ≈ 0.262, factor 0.8 gives about -0.321, and factor 1 gives 0.
          double zoomLevelStep = Math.log(detector.getScaleFactor()) / Math.log(Math.PI / 2) * ZOOM_RATE;
          return scaleResponder.onScale(focalPoint.x, focalPoint.y, (float) zoomLevelStep);
      }
      return false;
    }

    @Override
    public void onScaleEnd(@NonNull StandardScaleGestureDetector detector, float velocityX, float velocityY) {
      if (scaleResponder != null) {
        scaleResponder.onScaleEnd();
      }
    }

    @NonNull
    private PointF getScaleFocalPoint(@NonNull StandardScaleGestureDetector detector) {
      // Uses the detector's focal point as is; onScale sends its x and y to the responder.
      return detector.getFocalPoint();
    }
  }

  /**
   * Filters slow or small rotations at start, forwards rotation deltas, and on release turns the
   * angular velocity into a decelerating rotation animator that waits for the finger to lift.
   */
  private final class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

    /**
     * Maximum absolute angular velocity after applying the multiplier.
     */
    private static final float MAXIMUM_ANGULAR_VELOCITY = 30;
    /**
     * Milliseconds per unit of the log-based duration formula in onRotateEnd.
     */
    private static final double SCALE_VELOCITY_ANIMATION_DURATION_MULTIPLIER = 400;
    private final float minimumScaleSpanWhenRotating;
    private final float angularVelocityMultiplier;
    private final float minimumAngularVelocity;
    /**
     * ROTATE_VELOCITY_RATIO_THRESHOLD scaled by the density constant; compared in onRotateEnd
     * against the rotation delta divided by the summed finger speed.
     */
    private final double rotateVelocityRatioThreshold;
    private final float defaultSpanSinceStartThreshold;

    RotateGestureListener(float minimumScaleSpanWhenRotating, double densityMultiplier,
        float angularVelocityMultiplier, float minimumAngularVelocity,
        float defaultSpanSinceStartThreshold) {
      this.minimumScaleSpanWhenRotating = minimumScaleSpanWhenRotating;
      this.angularVelocityMultiplier = angularVelocityMultiplier;
      this.minimumAngularVelocity = minimumAngularVelocity;
      this.rotateVelocityRatioThreshold = ROTATE_VELOCITY_RATIO_THRESHOLD * densityMultiplier;
      this.defaultSpanSinceStartThreshold = defaultSpanSinceStartThreshold;
    }

    @Override
    public boolean onRotateBegin(@NonNull RotateGestureDetector detector) {
      // Any earlier rotation fling is cancelled so two rotation sources never run together.
      if (rotateAnimator != null) {
        rotateAnimator.cancel();
      }
      // Ignore rotations that are too slow or too small for their speed.
      float deltaDegree = Math.abs(detector.getDeltaSinceLast());
      double timeDiff = detector.getCurrentEvent().getEventTime()
          - detector.getPreviousEvent().getEventTime();
      // Equal timestamps would divide by zero, so the rotation waits for a later event.
      if (timeDiff == 0) {
        return false;
      }
      double deltaDegreeTimeRatio = deltaDegree / timeDiff;
      float deltaAbsDegree = Math.abs(detector.getDeltaSinceStart());
      // The ratio is degrees per millisecond; the faster the turn, the more total rotation it
      // needs. For 2 degrees in 10 ms the ratio is 0.2: with 6 degrees since start it passes the
      // 5-degree check but fails the 7-degree one; with 8 degrees it is accepted.
      if (deltaDegreeTimeRatio < 0.04) {
        return false;
      } else if (deltaDegreeTimeRatio > 0.07 && deltaAbsDegree < 5) {
        return false;
      } else if (deltaDegreeTimeRatio > 0.15 && deltaAbsDegree < 7) {
        return false;
      } else if (deltaDegreeTimeRatio > 0.5 && deltaAbsDegree < 15) {
        return false;
      }
      // Raise span threshold on scale while rotating and interrupt the scale gesture.
      gesturesManager.getStandardScaleGestureDetector().setSpanSinceStartThreshold(
          minimumScaleSpanWhenRotating);
      gesturesManager.getStandardScaleGestureDetector().interrupt();
      if (rotateResponder != null) {
        rotateResponder.onRotateBegin();
      }
      return true;
    }

    @Override
    public boolean onRotate(@NonNull RotateGestureDetector detector, float rotationDegreesSinceLast,
        float rotationDegreesSinceFirst) {
      if (rotateResponder != null) {
        rotateResponder.onRotate(rotationDegreesSinceLast);
      }
      return true;
    }

    @Override
    public void onRotateEnd(@NonNull RotateGestureDetector detector, float velocityX, float velocityY,
        float angularVelocity) {
      // Scale may have been consumed by rotate gesture.
      // Restore original value.
      gesturesManager.getStandardScaleGestureDetector().setSpanSinceStartThreshold(
          defaultSpanSinceStartThreshold);

      // Multiplies then clamps to ±30, so a multiplied velocity of 45 becomes 30 and -50 becomes
      // -30.
      angularVelocity *= angularVelocityMultiplier;
      angularVelocity = MathUtils.clamp(angularVelocity, -MAXIMUM_ANGULAR_VELOCITY,
          MAXIMUM_ANGULAR_VELOCITY);

      // The sum of absolute finger velocities; when both are zero the float ratio is infinite or
      // NaN, and neither compares below the threshold.
      float scaleSpeedSquared = Math.abs(velocityX) + Math.abs(velocityY);
      float delta = Math.abs(detector.getDeltaSinceLast());
      double ratio = delta / scaleSpeedSquared;
      // A slow spin gives no fling, and neither does one where a scale is still running and the
      // rotation is small relative to the finger speed.
      if (Math.abs(angularVelocity) < minimumAngularVelocity
          || (gesturesManager.getStandardScaleGestureDetector().isInProgress()
          && ratio < rotateVelocityRatioThreshold)) {
        return;
      }
      // Duration is (ln(|v| + e^-2) + 2) × 400 ms; v = 10 gives (2.316 + 2) × 400 ≈ 1726 ms, and
      // the clamped maximum 30 gives about 2162 ms.
      long animationTime = (long) (
          (Math.log(Math.abs(angularVelocity) + (1 / (Math.pow(Math.E, 2))))
              + 2) * SCALE_VELOCITY_ANIMATION_DURATION_MULTIPLIER);
      // The animator is queued, not started, so it runs only if ACTION_UP arrives before
      // SCHEDULED_ANIMATION_TIMEOUT.
      rotateAnimator = createRotateAnimator(angularVelocity, animationTime);
      scheduleAnimator(rotateAnimator);
    }

    private Animator createRotateAnimator(float velocity, long animationTime) {
      // Animates from the release velocity down to zero, decelerating, so each frame passes a
      // shrinking rotation step to the responder.
      ValueAnimator animator = ValueAnimator.ofFloat(velocity, 0);
      animator.setDuration(animationTime);
      animator.setInterpolator(new DecelerateInterpolator());
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
          if (rotateResponder != null) {
            rotateResponder.onRotate((float) animator.getAnimatedValue());
          }
        }
      });
      animator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          // isRotate blocks pan begin and fling while the animator runs; both end and cancel clear
          // it.
          isRotate = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          isRotate = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          isRotate = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
      return animator;
    }
  }

  private final class ShoveGestureListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {

    @Override
    public boolean onShoveBegin(@NonNull ShoveGestureDetector detector) {
      // Disables the move detector for the whole shove so a two-finger vertical drag does not also
      // pan; onShoveEnd enables it again.
      gesturesManager.getMoveGestureDetector().setEnabled(false);
      if (shoveResponder != null) {
        shoveResponder.onShoveBegin();
      }
      return true;
    }

    @Override
    public boolean onShove(@NonNull ShoveGestureDetector gestureDetector, float deltaPixelsSinceLast,
        float deltaPixelsSinceStart) {
      if (shoveResponder != null) {
        // Only the per-event pixel change is sent; the total since start is not used.
        shoveResponder.onShove(deltaPixelsSinceLast);
      }
      return true;
    }

    @Override
    public void onShoveEnd(@NonNull ShoveGestureDetector gestureDetector, float velocityX, float velocityY) {
      // Turns the move detector back on that onShoveBegin turned off.
      gesturesManager.getMoveGestureDetector().setEnabled(true);


      if (shoveResponder != null) {
        shoveResponder.onShoveEnd();
      }
    }
  }

  private final class TapGestureListener implements MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener {

    @Override
    public boolean onMultiFingerTap(@NonNull MultiFingerTapGestureDetector detector,
        int pendingPointersCount) {
      // Only taps with at least two pointers are handled; they interrupt any move gesture and are
      // consumed.
      if (pendingPointersCount < 2) {
        return false;
      }
      gesturesManager.getMoveGestureDetector().interrupt();
      return true;
    }
  }

  /**
   * Schedules an animator to be started when the finger is lifted from the screen. Scheduled
   * animators are dropped if that doesn't happen within SCHEDULED_ANIMATION_TIMEOUT.
   *
   * @param animator The animator to schedule
   */
  private void scheduleAnimator(Animator animator) {
    // Each new animator restarts the single timeout, so all queued animators share one deadline
    // measured from the last one added.
    scheduledAnimators.add(animator);
    animationsTimeoutHandler.removeCallbacksAndMessages(null);
    animationsTimeoutHandler.postDelayed(cancelAnimatorsRunnable, SCHEDULED_ANIMATION_TIMEOUT);
  }

  /**
   * Posted by scheduleAnimator; when the finger has not lifted in time it drops every queued
   * animator and stops the rotation fling.
   */
  @NonNull private final Runnable cancelAnimatorsRunnable = new Runnable() {
    @Override
    public void run() {
      cancelAnimators();
    }
  };

  /**
   * In this class, the results of onPan, onPanBegin, onPanEnd and onFling are not read; the
   * listeners return their own values.
   */
  public interface PanResponder {

    boolean onPanBegin();

    boolean onPan(float distanceX, float distanceY);

    boolean onPanEnd();

    boolean onFling(float velocityX, float velocityY);
  }

  public interface DoubleTapResponder {

    /**
     * Its result becomes the double-tap listener's return value, so false leaves the event
     * unconsumed.
     */
    boolean onDoubleTap(float tapX, float tapY);
  }

  public interface TapResponder {

    boolean onTap(float tapX, float tapY);
  }

  public interface ScaleResponder {

    boolean onScaleBegin();

    /**
     * scale is the zoom-level step from onScale, positive when spreading fingers and negative when
     * pinching.
     */
    boolean onScale(float focusX, float focusY, float scale);

    void onScaleEnd();
  }

  public interface RotateResponder {

    boolean onRotateBegin();

    /**
     * Receives the per-event rotation delta during the gesture and the animated velocity during a
     * rotation fling.
     */
    boolean onRotate(float bearing);

    void onRotateEnd(float angularVelocityX, float angularVelocityY);
  }

  public interface ShoveResponder {

    boolean onShoveBegin();
    boolean onShove(float delta);

    void onShoveEnd();
  }

  public interface LongPressResponder {

    void onLongPress(float longPressX, float longPressY);
  }

  public enum Gestures {
    TAP,
    DOUBLE_TAP,
    LONG_PRESS,
    PAN,
    ROTATE,
    SCALE,
    SHOVE,
  }

  /**
   * Compared with the fling speed after dividing by screen density.
   */
  public static final long VELOCITY_THRESHOLD_IGNORE_FLING = 1000;
  /**
   * Milliseconds a queued animator waits for ACTION_UP before cancelAnimators drops it.
   */
  private static final long SCHEDULED_ANIMATION_TIMEOUT = 150;
  private static final long MULTITOUCH_BUFFER_TIME = 256;
  public static final double SCALE_VELOCITY_RATIO_THRESHOLD = 0.004;
  public static final float ZOOM_RATE = 0.65f;
  public static final double ROTATE_VELOCITY_RATIO_THRESHOLD = 0.00022;
  /**
   * Degrees, passed to the shove detector as its maximum shove angle.
   */
  public static final float DEFAULT_SHOVE_MAX_ANGLE = 45f;
}
