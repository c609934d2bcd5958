/*
 * Provides one shared social-network manager that stores the hosting WrapperActivity and defines
 * result codes for Facebook and WIPI callbacks, post fields and a friend table. SnsProperty turns
 * its Facebook fields into an ampersand-joined key=value string, building JSON for the info link
 * and action link first. SnsFriendInfo keeps friends in parallel arrays sized up front. A larger
 * table is made by copying an older one, and inputData then appends rows, encoding text with the
 * activity's TextEncodingType, so setActivity must run before any friend is added.
 */
package com.daldavel.wrapper.module;

import android.app.Activity;

import com.daldavel.wrapper.WrapperActivity;

import java.util.HashSet;

import org.json.JSONObject;

public class SnsManager {
	
	//////////////////////////////////////////
	// POST_SNS_FACEBOOK
	//////////////////////////////////////////
	// FB POST가 성공한 경우
	protected static final int POST_SNS_FACEBOOK_SUCCESS_LOGIN			= 0;
	protected static final int POST_SNS_FACEBOOK_SUCCESS_POST			= 1;
	protected static final int POST_SNS_FACEBOOK_SUCCESS_CAPTURE		= 2;
	protected static final int POST_SNS_FACEBOOK_SUCCESS_FRIENDLIST		= 3;
	protected static final int POST_SNS_FACEBOOK_SUCCESS_LIKE			= 12;
	protected static final int POST_SNS_FACEBOOK_SUCCESS_ALREADY_LIKE	= 13;
	
	// FB POST가 취소된 경우
	protected static final int POST_SNS_FACEBOOK_CANCEL					= 6;
	
	// FB POST가 에러난 경우
	protected static final int POST_SNS_FACEBOOK_ERROR					= -1;
	
	// FB DIALOG APPEAR/DISAPPEAR
	protected static final int POST_SNS_FACEBOOK_DIALOG_APPEAR			= 8;
	protected static final int POST_SNS_FACEBOOK_DIALOG_DISAPPEAR		= 9;
	
	//////////////////////////////////////////
	// POST_SNS_WIPI
	//////////////////////////////////////////
	// WIPI POST가 WIPI Client 에러난 경우
	protected static final int POST_SNS_WIPI_ERROR						= -3;
	
	//////////////////////////////////////////
	// CS_SNS_GROUP
	//////////////////////////////////////////
	protected static final int CS_SNS_GROUP_ALL_FRIENDS					= 0;
	protected static final int CS_SNS_GROUP_APP_FRIENDS					= 1;
	
	private static SnsManager snsManager  = new SnsManager();
	
	/**
	 * This field is static, so every instance shares it, and SnsFriendInfo.inputData reads its
	 * encoding. setActivity casts its argument, so passing an Activity that is not a
	 * WrapperActivity throws ClassCastException.
	 */
	protected static WrapperActivity activity = null;
	
	protected SnsFriendInfo snsFriendInfo;
	protected SnsFriendInfo snsUserInfo;
	
	/**
	 * The HashSet holds each friend id string at most once, however often it is added.
	 */
	protected HashSet<String> AppFriendList = new HashSet<String>();
	
	protected SnsProperty snsProperty = new SnsProperty();
	
	public static SnsManager getInstance() 
	{
		return snsManager;
	}
	
	public interface SNSCallback
	{
		public void onSetUserName(String userName);
		public void onSetFriendList(SnsFriendInfo snsFriendInfo);
		public void onSnsCallback(int snsType, int snsResult, String errorMessage);
	}
	
	public void setActivity(Activity _activity)
	{
		activity = (WrapperActivity)_activity;
	}
	public void FBInitializeEx(String AppID, String APIKey, String AppSecret)
	{
		
	}
	public void FBLogin()
	{
		
	}
	public boolean FBIsConnected()
	{
		return false;
	}
	
	public void FBLogout()
	{
		
	}
		
	public void FBUninitialize()
	{
	}
	
	public void FBSetProperty(Object[] _snsProperty)
	{
	}
	
	public void FBPostMessage()
	{
	}
	
	public void FBPostMessageToFriend(String fuid)
	{
	}
	
	public void FBMakeFriendList(int snsFriendsGroup)
	{
	}
	
	public void FBLikeFanPage(String likeTitle, String likeImgURL, String likeFanURL, String likeAppID)
	{
	}
	
	public static class SnsProperty
	{
		public String fbName = "";
		public String fbLink = "";
		public String fbCaption = "";
		public String fbDescription = "";
		public String fbImageSrc = "";
		public String fbInfoText = "";
		public String fbInfoLink = "";
		public String fbActionlinksText = "";
		public String fbActionlinksUrl = "";
		
		private String addSelection( String key, String val ) {
			// A null or empty value adds nothing, so a field left at "" is omitted. A kept pair
			// ends with "&", so ("name", "Hi") gives "name=Hi&".
			return ( val == null || val.length() == 0? "" : key + "=" + val + "&" );
		}
		
		public String makePostSelection() {
			String posts = "";
			String properties = null;
			String actions = null;

			try {
				
				// The info block is built only when both text and link are non-empty, and nests as
				// {"More info":{"text":…,"href":…}}; otherwise properties stays null and is
				// dropped.
				if( fbInfoText != null && fbInfoText.length() != 0 && fbInfoLink != null && fbInfoLink.length() != 0 )
				{
					JSONObject json = new JSONObject();
		
					JSONObject link = new JSONObject();
					link.put( "text", fbInfoText );
					link.put( "href", fbInfoLink );
		
					json.put( "More info", link );
		
					properties = json.toString();
				}
				
				// The action is built only when both parts are present, as {"name":…,"link":…};
				// otherwise actions stays null and addSelection skips it.
				if( fbActionlinksText != null && fbActionlinksText.length() != 0 && fbActionlinksUrl != null && fbActionlinksUrl.length() != 0 )
				{
					JSONObject action = new JSONObject();
					action.put( "name", fbActionlinksText );
					action.put( "link", fbActionlinksUrl );
					
					actions = action.toString();
				}
				
				posts += addSelection( "name", fbName );
				posts += addSelection( "link", fbLink );
				posts += addSelection( "caption", fbCaption );
				posts += addSelection( "description", fbDescription );
				posts += addSelection( "picture", fbImageSrc );
				posts += addSelection( "properties", properties );
				posts += addSelection( "actions", actions );
			} catch ( Exception e ) {
				e.printStackTrace();
			}
	
			// This drops the trailing "&", so fbName "A" and fbLink "B" alone give
			// "name=A&link=B". When no field has a value, the method returns null rather than an
			// empty string.
			return ( posts.length() == 0? null : posts.substring(0, posts.length() - 1) ); 
		}
	}
	
	public static class SnsFriendInfo
	{
		/**
		 * Capacity is friendCount rows, but the stored count starts at 0 so that inputData fills
		 * from row 0.
		 */
		public SnsFriendInfo(int friendCount)
		{
			this.friendCount = 0;
			
			this.id = new long[friendCount];
			
			this.name   = new byte[friendCount][];
			this.picture = new byte[friendCount][];
			this.gender = new byte[friendCount][]; 
		}
		
		/**
		 * Copies the first info.friendCount row references into arrays with freindCount extra
		 * slots; the byte arrays are shared with the old table. The count resumes at the old
		 * value, so 3 old rows plus 5 gives capacity 8 and count 3, with appends going to row 3
		 * onward.
		 */
		public SnsFriendInfo(SnsFriendInfo info, int freindCount)
		{
			int totalFriendCount = info.friendCount + freindCount;
			
			this.id = new long[totalFriendCount];
			
			this.name    = new byte[totalFriendCount][];
			this.picture = new byte[totalFriendCount][];
			this.gender  = new byte[totalFriendCount][]; 
			
			for(int i = 0; i < info.friendCount; i++)
			{
				this.id[i]      = info.id[i];
				
				this.name[i]    = info.name[i];
				this.picture[i] = info.picture[i];
				this.gender[i]  = info.gender[i];
			}
			
			this.friendCount = info.friendCount;
		}
		
		/**
		 * Writes at index friendCount, then increments. If encoding fails, for example on a null
		 * name, the exception is printed and the count still advances, leaving that row partly
		 * filled. Writing past capacity is caught the same way, and the count grows beyond the
		 * array length.
		 */
		public void inputData(long id, String name, String picture, String gender)
		{
			try
			{
				this.id[this.friendCount]      = id;
				
				this.name[this.friendCount]    = name.getBytes(activity.TextEncodingType);
				this.picture[this.friendCount] = picture.getBytes(activity.TextEncodingType);
				this.gender[this.friendCount]  = gender.getBytes(activity.TextEncodingType);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			this.friendCount++;
		}
		
		private long[]    id;
		
		private byte[][]  name;
		private byte[][]  picture;
		private byte[][]  gender; 
		
		private int  friendCount;
	}
}
