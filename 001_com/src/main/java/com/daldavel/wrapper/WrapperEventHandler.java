/*
 * Turns Android touch and key input into a queue of EventItem records, which callers drain with
 * isEventEmpty and getEvent. One shared instance acts as the touch listener: onTouch either
 * swallows events while holdEvent is set or passes them to the current CustomTouchListener. That
 * listener reads raw coordinates, clamps them to the real screen and hands them to the selected
 * viewport strategy. The strategy shifts them into game-screen coordinates and calls back into the
 * listener, which queues a release or touch when a finger leaves or re-enters the game area. The
 * per-pointer arrays and PointerCountInGame are shared by all these steps and indexed by pointer
 * id.
 */
package com.daldavel.wrapper;

import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class WrapperEventHandler implements View.OnTouchListener
{
	/**
	 * Exclusive upper bound on tracked pointer ids; it sizes every per-pointer array, and both
	 * listeners ignore ids at or above it.
	 */
	private int MAX_TOUCH_POINT;
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static WrapperEventHandler wrapperEventHandler = new WrapperEventHandler();
	
    /**
     * FIFO of pending events: producers append at the end and getEvent removes from the front.
     */
    private Vector<EventItem> eventQueue = new Vector<EventItem>();
    /**
     * Pointer slot used by the single-touch listener; reset to 0 on release, and set by the
     * multi-touch listener to the finger left after a two-finger release.
     */
    private int SpointID = 0;
    private int[][] Point;
    private int[][] prevPoint;
    /**
     * Last event code queued per pointer; the edge-crossing callbacks read it to decide whether a
     * touch or a release is due.
     */
    private int[] prevStatus;
    /**
     * Time in milliseconds of the last queued drag per pointer, used to throttle drag events.
     */
    private long[] dragTime;
    /**
     * Incremented before each queued touch and decremented after each queued release, so a release
     * event still counts the finger being lifted.
     */
    private int PointerCountInGame = 0;
    private int CurrentPointerCount = 0;
    private final int CS_KEY_PRESSEVENT = 2;
    private final int CS_KEY_RELEASEEVENT = 3;
    /**
     * A move is queued only if more than 40 ms have passed since that pointer's last drag and it
     * moved more than 2 px on either axis; e.g. prev (100,100), now (102,103) after 50 ms
     * qualifies because dy is 3.
     */
    private final int DRAG_DELAY_TIME = 40;
    private final int DRAG_APPROVED_INTERVAL = 2;
    /**
     * While true, touches are consumed without queuing and key events are dropped.
     */
    private boolean holdEvent = false;
    
    /**
     * Default strategy passes every point through unchanged and reports it as handled.
     */
    private ViewPortWayBase viewPortWay = new ViewPortWayBase();
    private CustomTouchListener touchListener;
    
    private boolean isShowInputControls = false;
    
	private WrapperEventHandler()
	{
		// With a bound of 1 only pointer id 0 is tracked.
		MAX_TOUCH_POINT = 1;
		
		singleTouchListener = new SingleTouchListener();
		touchListener = singleTouchListener;

		Point = new int[MAX_TOUCH_POINT][2];
		prevPoint = new int[MAX_TOUCH_POINT][2];
		prevStatus = new int[MAX_TOUCH_POINT]; 
		dragTime = new long[MAX_TOUCH_POINT];
	}
	
	public static WrapperEventHandler getInstance()
	{
		return wrapperEventHandler;
	}

    public int GetPointCount()
    {
    	return CurrentPointerCount;
    }
    public void SetPointCount(int _CurrentPointerCount)
    {
    	CurrentPointerCount = _CurrentPointerCount;
    }
    public void ResetPointCount()
    {
    	CurrentPointerCount = 0;
    	PointerCountInGame = 0;
    }
    
    public void setHoldEvent(boolean _holdEvent) {
    	holdEvent = _holdEvent;
    }
    
    /**
     * Values outside 0 to 3 leave the current strategy in place.
     */
    public void setViewPortWay(int _viewPortWay)
    {
    	switch (_viewPortWay) {
    	case 0:
    		viewPortWay = new ViewPortWay0();
    		break;
    	case 1:
    		viewPortWay = new ViewPortWay1();
    		break;
    	case 2:
    		viewPortWay = new ViewPortWay2();
    		break;
    	case 3:
    		viewPortWay = new ViewPortWay3();
    		break;
    	}
    }
    
    /**
     * Showing the input controls also holds game events, and hiding them releases the hold.
     */
    public void setShowInputControls(boolean _isShowInputControls) {
    	isShowInputControls = _isShowInputControls;
    	holdEvent = isShowInputControls;
    }
    
    /**
     * Clamps in place to the inclusive range 0 to the real screen width and height.
     */
    private void setIntoRealScreenRange(int[] Point) {
		if (Point[0] < 0)
			Point[0] = 0;
		else if (Point[0] > WrapperJinterface.GetRealScreenWidth())
			Point[0] = WrapperJinterface.GetRealScreenWidth();
		if (Point[1] < 0)
			Point[1] = 0;
		else if (Point[1] > WrapperJinterface.GetRealScreenHeight())
			Point[1] = WrapperJinterface.GetRealScreenHeight();
    }
    
    /**
     * Same clamping as above but against the game screen size, used before a release is queued at
     * the game edge.
     */
    private void setIntoGameScreenRange(int[] Point) {
		if (Point[0] < 0)
			Point[0] = 0;
		else if (Point[0] > WrapperJinterface.GetScreenWidth())
			Point[0] = WrapperJinterface.GetScreenWidth();
		if (Point[1] < 0)
			Point[1] = 0;
		else if (Point[1] > WrapperJinterface.GetScreenHeight())
			Point[1] = WrapperJinterface.GetScreenHeight();
	}
    
    private abstract class CustomTouchListener implements View.OnTouchListener { 
    	// Returns true when the caller should keep handling the event itself.
    	protected abstract boolean innerOfGameScreenRangeAndTouchEvent(
    			int[] Point, boolean isMultiTouchEvent, int PointID);
    	protected abstract boolean outOfGameScreenRangeAndReleaseEvent(
    			int[] Point, boolean isMultiTouchEvent, int PointID);
    };
    
    private SingleTouchListener singleTouchListener;
	class SingleTouchListener extends CustomTouchListener {
		private final int CS_APP_EVENT_TOUCH = 0x80000001;
		private final int CS_APP_EVENT_DRAG = 0x80000002;
		private final int CS_APP_EVENT_RELEASE_TOUCH = 0x80000003;
		
		protected boolean innerOfGameScreenRangeAndTouchEvent(
				int[] Point, boolean isMultiTouchEvent, int PointID) {
			// Ends up true when the pointer was not in the released state, telling onTouch to go
			// on and process the action itself; false after a re-entry touch was queued here.
			boolean isOutOfGameScreenRangeAndReleaseEvent = false;
			// Re-entering the game screen after a release starts a new touch
			if (prevStatus[PointID] == CS_APP_EVENT_RELEASE_TOUCH) {
				prevStatus[PointID] = CS_APP_EVENT_TOUCH;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				PointerCountInGame++;
				eventQueue.add(new EventItem(CS_APP_EVENT_TOUCH, Point[0], Point[1], PointerCountInGame));

			} else
				isOutOfGameScreenRangeAndReleaseEvent = true;

			return isOutOfGameScreenRangeAndReleaseEvent;
		}

		protected boolean outOfGameScreenRangeAndReleaseEvent(
				int[] Point, boolean isMultiTouchEvent, int PointID) {
			// Clamping first makes the release sit on the game edge; e.g. with game height 800,
			// y=850 becomes 800.
			setIntoGameScreenRange(Point);
			// Only a touching or dragging pointer turns into a release, so a finger staying
			// outside produces a single release. Returning false makes onTouch skip the action.
			if (prevStatus[PointID] == CS_APP_EVENT_TOUCH
					|| prevStatus[PointID] == CS_APP_EVENT_DRAG) {
				prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH, Point[0], Point[1], PointerCountInGame));
				PointerCountInGame--;
			}

			return false;
		}
		
		/**
		 * Reads the primary pointer's position; the boolean comes from the viewport strategy,
		 * which may already have queued an edge event.
		 */
		private boolean GetPoint(int[] Point, MotionEvent event) {
			Point[0] = (int) event.getX();
			Point[1] = (int) event.getY();
	
			setIntoRealScreenRange(Point);
	
			return viewPortWay.ApplyViewPort(Point, false, SpointID);
		}
		
		public boolean onTouch(View v, MotionEvent event) {
			long        curTime;
			int action = event.getAction();
	
			// Slots at or above the bound are ignored entirely.
			if (SpointID < MAX_TOUCH_POINT) {
				if (GetPoint(Point[SpointID], event)) {
					if (action == MotionEvent.ACTION_DOWN) {
						prevStatus[SpointID] = CS_APP_EVENT_TOUCH;
						prevPoint[SpointID][0] = Point[SpointID][0];
						prevPoint[SpointID][1] = Point[SpointID][1];
						PointerCountInGame++;
						eventQueue.add(new EventItem(CS_APP_EVENT_TOUCH, Point[SpointID][0], Point[SpointID][1], PointerCountInGame));
				} else if (action == MotionEvent.ACTION_MOVE) {
					curTime = System.currentTimeMillis();
					// Throttle described at DRAG_DELAY_TIME; prevPoint moves only when a drag is
					// queued, so small steps accumulate until they pass the threshold.
					if ( curTime - dragTime[SpointID] > DRAG_DELAY_TIME && 
							( Math.abs(Point[SpointID][0] - prevPoint[SpointID][0]) > DRAG_APPROVED_INTERVAL ||
							  Math.abs(Point[SpointID][1] - prevPoint[SpointID][1]) > DRAG_APPROVED_INTERVAL) ) {
						dragTime[SpointID] = curTime;
						prevStatus[SpointID] = CS_APP_EVENT_DRAG;
						prevPoint[SpointID][0] = Point[SpointID][0];
						prevPoint[SpointID][1] = Point[SpointID][1];
						eventQueue.add(new EventItem(CS_APP_EVENT_DRAG, Point[SpointID][0], Point[SpointID][1], PointerCountInGame));
							}
						} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
							// ACTION_CANCEL is treated like a lift, and SpointID returns to slot 0
							// for the next gesture.
							prevStatus[SpointID] = CS_APP_EVENT_RELEASE_TOUCH;
							prevPoint[SpointID][0] = Point[SpointID][0];
							prevPoint[SpointID][1] = Point[SpointID][1];
							eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH, Point[SpointID][0], Point[SpointID][1], PointerCountInGame));
							PointerCountInGame--;
							SpointID = 0;
						}
					}
				}
	
			// Always consumes the event so the view keeps receiving the rest of the gesture.
			return true;
		}
	}
	
	/**
	 * Variant whose events carry the pointer id plus one and both coordinates packed into a single
	 * int.
	 */
	class MultiTouchListener extends CustomTouchListener {
		private final int CS_APP_EVENT_TOUCH_EX 			= 0x80000004;
		private final int CS_APP_EVENT_DRAG_EX 				= 0x80000005;
		private final int CS_APP_EVENT_RELEASE_TOUCH_EX  	= 0x80000006;
		private final int ACTION_POINTER_INDEX_MASK   		= 0xff00; 
		
		protected boolean innerOfGameScreenRangeAndTouchEvent(
				int[] Point, boolean isMultiTouchEvent, int PointID) {
			boolean isOutOfGameScreenRangeAndReleaseEvent = false;
			// Re-entering the game screen after a release starts a new touch
			if (prevStatus[PointID] == CS_APP_EVENT_RELEASE_TOUCH_EX) {
				prevStatus[PointID] = CS_APP_EVENT_TOUCH_EX;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				PointerCountInGame++;
				eventQueue.add(new EventItem(CS_APP_EVENT_TOUCH_EX, (PointID + 1), MAKEWORD(Point[0], Point[1]), PointerCountInGame));

			} else
				isOutOfGameScreenRangeAndReleaseEvent = true;

			return isOutOfGameScreenRangeAndReleaseEvent;
		}

		protected boolean outOfGameScreenRangeAndReleaseEvent(
				int[] Point, boolean isMultiTouchEvent, int PointID) {
			setIntoGameScreenRange(Point);
			if (prevStatus[PointID] == CS_APP_EVENT_TOUCH_EX
					|| prevStatus[PointID] == CS_APP_EVENT_DRAG_EX) {
				prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH_EX, (PointID + 1), MAKEWORD(Point[0], Point[1]), PointerCountInGame));
				PointerCountInGame--;
			}

			return false;
		}

		/**
		 * Reads the pointer at PointIndex and passes its id to the viewport strategy.
		 */
		private boolean GetPointEx(int[] Point, MotionEvent event, int PointIndex, int PointID) {
			Point[0] = (int) event.getX(PointIndex);
			Point[1] = (int) event.getY(PointIndex);
	
			setIntoRealScreenRange(Point);
	
			return viewPortWay.ApplyViewPort(Point, true, PointID);
		}
		
	    // Packs two 16-bit values into one int, high word first
	    private int MAKEWORD(int high, int low ) {
	        // E.g. MAKEWORD(300, 500) = 300*65536 + 500 = 19661300; values above 65535 lose their
	        // high bits.
	        return (( ( high & 0xFFFF ) << 16 ) | ( low & 0xFFFF ));
	    }

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			long        curTime;
			int action = event.getAction();
			int PointerCount = event.getPointerCount();
			// Bits 8 to 15 of the action hold the pointer index; e.g. action 0x0105 gives index 1
			// and masked action 5, ACTION_POINTER_DOWN.
			int PointIndex = ( action & ACTION_POINTER_INDEX_MASK ) >> 8;
			int PointID = event.getPointerId(PointIndex);
	
			switch (action & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN:
				if (PointID < MAX_TOUCH_POINT) {
					if (GetPointEx(Point[PointID], event, PointIndex, PointID)) {
						prevStatus[PointID] = CS_APP_EVENT_TOUCH_EX;
						prevPoint[PointID][0] = Point[PointID][0];
						prevPoint[PointID][1] = Point[PointID][1];
						PointerCountInGame++;
						eventQueue.add(new EventItem(CS_APP_EVENT_TOUCH_EX, (PointID + 1), MAKEWORD(Point[PointID][0], Point[PointID][1]), PointerCountInGame));
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (PointID < MAX_TOUCH_POINT) {
					if (GetPointEx(Point[PointID], event, PointIndex, PointID)) {
						prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
						prevPoint[PointID][0] = Point[PointID][0];
						prevPoint[PointID][1] = Point[PointID][1];
						eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH_EX, (PointID + 1), MAKEWORD(Point[PointID][0], Point[PointID][1]), PointerCountInGame));
						PointerCountInGame--;
				// If one of two fingers lifts, SpointID takes the id of the finger still down.
				if (PointerCount == 2)
				{
					SpointID = (PointIndex == 0 ? event.getPointerId(1) : event.getPointerId(0));
				}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				curTime = System.currentTimeMillis();
				// A move event reports every active pointer, so each one is read and throttled on
				// its own.
				for (PointIndex = 0; PointIndex < PointerCount; PointIndex++)
				{
					PointID = event.getPointerId(PointIndex);
					if (PointID < MAX_TOUCH_POINT) {
						if (GetPointEx(Point[PointID], event, PointIndex, PointID)) {
							if ( curTime - dragTime[PointID] > DRAG_DELAY_TIME && 
									( Math.abs(Point[PointID][0] - prevPoint[PointID][0]) > DRAG_APPROVED_INTERVAL ||
									  Math.abs(Point[PointID][1] - prevPoint[PointID][1]) > DRAG_APPROVED_INTERVAL) ) {
								dragTime[PointID] = curTime;
								prevStatus[PointID] = CS_APP_EVENT_DRAG_EX;
								prevPoint[PointID][0] = Point[PointID][0];
								prevPoint[PointID][1] = Point[PointID][1];
								eventQueue.add(new EventItem(CS_APP_EVENT_DRAG_EX, (PointID + 1), MAKEWORD(Point[PointID][0], Point[PointID][1]), PointerCountInGame));
							}
						}
					}
				}
				break;
			};
			return true;
		}
	}
	
	/**
	 * Entry point registered with the view; the hold check happens before any coordinates are
	 * read, so held touches leave all per-pointer state untouched.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		if (holdEvent)
			return true;
		else
			return touchListener.onTouch(v, event);
	}
	
	private class ViewPortWayBase {
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID)
		{
			return true;
		}
	}
	
	/**
	 * Game area at the top with no shift; anything below the game height counts as outside.
	 */
	private class ViewPortWay0 extends ViewPortWayBase
	{
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID)
		{
			return (Point[1] > WrapperJinterface.GetScreenHeight()) ? 
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) :
					touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}
	
	private class ViewPortWay1 extends ViewPortWayBase
	{
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID)
		{
			// Game area centred horizontally; e.g. real width 1280 and game width 960 subtract
			// 160, so x=100 becomes -60 and counts as outside.
			Point[0] -= (WrapperJinterface.GetRealScreenWidth() - WrapperJinterface.GetScreenWidth()) / 2;

			return (Point[0] < 0 || Point[0] > WrapperJinterface.GetScreenWidth()) ? 
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) :
					touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}
	
	private class ViewPortWay2 extends ViewPortWayBase
	{
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID)
		{
			// Game area centred vertically, shifting y by half the height difference.
			Point[1] -= (WrapperJinterface.GetRealScreenHeight() - WrapperJinterface.GetScreenHeight()) / 2;

			return (Point[1] < 0 || Point[1] > WrapperJinterface.GetScreenHeight()) ? 
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) :
					touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}
	
	private class ViewPortWay3 extends ViewPortWayBase
	{
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID)
		{
			// Game area aligned to the bottom; e.g. real height 1000 and game height 800 subtract
			// 200, so y=150 becomes -50 and counts as outside.
			Point[1] -= WrapperJinterface.GetRealScreenHeight() - WrapperJinterface.GetScreenHeight();

			return (Point[1] < 0 || Point[1] > WrapperJinterface.GetScreenHeight()) ? 
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) :
					touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}
	
	public boolean isEventEmpty()
	{
		return eventQueue.isEmpty();
	}
	
	/**
	 * Removes the oldest event; Vector.remove(0) throws on an empty queue, so callers check
	 * isEventEmpty first.
	 */
	public EventItem getEvent()
	{
		return eventQueue.remove(0);
	}
	
	/**
	 * Key events store the key code in the second field and -1 in the two unused ones.
	 */
	public void getKeyDown(int keyCode)
	{
		if (!holdEvent)
			eventQueue.add(new EventItem(CS_KEY_PRESSEVENT, keyCode, -1, -1));
	}

	public void getKeyUp(int keyCode)
	{
		if (!holdEvent)
			eventQueue.add(new EventItem(CS_KEY_RELEASEEVENT, keyCode, -1, -1));
	}
}
