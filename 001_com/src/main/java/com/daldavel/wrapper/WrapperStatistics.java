/*
 * Forwards analytics session start, events and session end to FlurryAgent. The shared static
 * context must be set through setActivity before FlurryStart or FlurryEnd runs.
 */
package com.daldavel.wrapper;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class WrapperStatistics
{
	public static Context context;
	
    private static WrapperStatistics wrapperStatistics = new WrapperStatistics();

    public static WrapperStatistics getInstance()
    {
    	return wrapperStatistics;
    }
    
    public void setActivity(Context _context)
    {
    	context = _context;
    }
    
	public static void FlurryStart(String strAppID, boolean reportLocation)
	{
		// Location reporting is changed only when it is requested. False leaves FlurryAgent's
		// setting untouched.
		if(reportLocation)
			FlurryAgent.setReportLocation(reportLocation);
		
		FlurryAgent.onStartSession(context, strAppID);
	}

	/**
	 * strData must hold 2 × i32DataNum entries. For example, ["10","score"] with a count of 1
	 * sends {"score":"10"}. A count of 0 sends no event, and a repeated key keeps its last value.
	 */
	public static void FlurrySend(String strEventID, int i32DataNum, String[] strData)
	{
		Map<String, String> dic = new HashMap<String, String>();
		
		if(i32DataNum != 0)
		{
			// strData holds value/key pairs
			for(int i=0; i<i32DataNum; i++)
			{
				dic.put(strData[i*2+1], strData[i*2+0]);
			}		
			FlurryAgent.onEvent(strEventID, dic);
		}
	}

	public static void FlurryEnd()
	{
		FlurryAgent.onEndSession(context);
	}

}
