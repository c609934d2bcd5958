package com.selrovan.pay.statistics;

import android.util.Log;

/**
 * LOG统计
 */
final class StatLog {
	
	 private static boolean enabled = true;
	 
	 static void log(String msg){
		 if(enabled){
		 	Log.e("PayStatistics", "+++++++" + msg);
		 }
	 }
}
