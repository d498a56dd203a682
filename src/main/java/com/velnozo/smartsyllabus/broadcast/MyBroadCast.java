/*
 * Keeps a class-schedule notification current: on each one-minute system tick, or on the custom
 * "myselfupdateBroadCast" action, it finds the class in progress and the next class in the class
 * database and passes a MyNotifyInfo to the handler it was built with. refresh relies on the week
 * manager, preference reference and shared notify object that registMySelf sets up. refresh first
 * calls alarmPromptAndAdjust, which may send a one-off reminder or switch the ringer. Only when
 * that sends nothing does refresh build the ordinary current/next message. Preferences keep a
 * once-per-day reminder tag and a flag meaning the ringer should be restored.
 */
package com.velnozo.smartsyllabus.broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.SetActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNotifyInfo;
import com.velnozo.smartsyllabus.service.MyService;
import com.velnozo.smartsyllabus.util.MyUtil;
import com.velnozo.smartsyllabus.util.MyWeekAndClassManager;

import java.util.Calendar;

/** 
 * 广播接收者，接收到广播后刷新当前课程和下一节课程的信息，并通过handler发送给主程序
 *  
 * 这里加了一个非系统的广播，因为系统的广播频率为1分钟 
 * 上课时按设置自动切换静音，下课后变回正常
 */ 
public class MyBroadCast extends BroadcastReceiver{ 
	
	/**
	 * May be null, in which case sendHandlerMsg silently drops every message.
	 */
	private Handler handler;
	
	public MyBroadCast(Handler hand)
	{
		this.handler=hand;
	}
	
	private MyClassInfo currentClassInfo;														
	private MyClassInfo nextClassInfo;
	private MyWeekAndClassManager mwManager;	
	private int classNumADay;
	private int today;	
	private AudioManager am;	
	private int thisClass;	
	/**
	 * One instance is reused across refreshes and by alarmNotify, so any field not set on a given
	 * path keeps its value from an earlier message.
	 */
	private MyNotifyInfo notifyInfo;
	private SharedPreferences preferences;
	private int weekIndex;
		
	/**
	 * Preference key for a flag set after this receiver switched the ringer to vibrate, so a later
	 * refresh with no class in progress knows to switch it back.
	 */
	public static final String SHOULDCHANGETONORMAL="SHOULDCHANGETONORMAL";  
	
	/**
	 * Suffixes appended to the year and day-of-year string stored under NOTIFICATION, recording
	 * which period's reminder was already sent today.
	 */
	public static final String MORING_NOTIFY="MORING_NOTIFY";
	public static final String AFTERNOON_NOTIFY="AFTERNOON_NOTIFY";
	public static final String NIGHT_NOTIFY="NIGHT_NOTIFY";
	public static final String NOTIFICATION="NOTIFICATION";
	
	public static final String VIBRATE="VIBRATE";
	public static final String NORMAL="NORMAL";
	 
	/**
	 * Registers for both actions and prepares the objects refresh depends on; preferences comes
	 * from MainActivity's static field, so that must already be set.
	 */
	@SuppressLint("WorldWriteableFiles")
	public void registMySelf(Context context){
        IntentFilter filter=new IntentFilter(); 
        filter.addAction("android.intent.action.TIME_TICK");//每一分钟，由系统自动送出，这个是系统的，但是不是实时的  			 
        filter.addAction("myselfupdateBroadCast");   //每次换课之前都要更新通知	   
        context.registerReceiver(this, filter);   //注册本广播  
        mwManager=new MyWeekAndClassManager();         
        preferences =MainActivity.preferences;        
        notifyInfo=new MyNotifyInfo(); 
	}
	  
	public void unRegistMySelf(Context context){
		try {
			// Exceptions are swallowed, so calling this when not registered (which makes
			// unregisterReceiver throw IllegalArgumentException) does nothing.
			context.unregisterReceiver(this); 
		} catch (Exception e) {
			
		}
	}
	 
	//当广播消息到来的时候 
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent.getAction().equals("android.intent.action.TIME_TICK")||
    		intent.getAction().equals("myselfupdateBroadCast")) {   
    		refresh(context);   
    	}   
    }	 
     
    //更新
    @SuppressLint("WorldWriteableFiles")
	public void refresh(Context context) {   
    	    	
    	// Cleared so values from the previous tick cannot leak into this one.
    	currentClassInfo=null;															
		nextClassInfo=null;
		
		// Falls back to 10 classes per day when the setting is absent.
		classNumADay=preferences.getInt("SET_CLASSNUM", 10);	
		weekIndex=SetActivity.getWeekIndex(preferences);
		am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);	
		 
		MySqLite_ClassInfo mySqLiteClassInfo=new MySqLite_ClassInfo(context);
		Calendar calender=Calendar.getInstance();
		int currentClass =mwManager.getClassIndexByTime(context);
		thisClass=currentClass;
		int currentDay=MyUtil.weekToWeek( calender.get(Calendar.DAY_OF_WEEK)); 
		today=MyUtil.weekToWeek( calender.get(Calendar.DAY_OF_WEEK)); 
		// With an empty table nothing is sent, so the display keeps whatever message it last
		// received.
		if(mySqLiteClassInfo.queryData().isEmpty()==true)
		{ 
			mySqLiteClassInfo.close();
			return ;
		} 
		else
		{
			// Only a positive class index counts as a class in progress; zero or below means a
			// break.
			if(thisClass>0)
			{
				// Looks up the current class with MainActivity's static week index, while
				// getNextClass uses the weekIndex read from preferences above.
				currentClassInfo=mySqLiteClassInfo.getDataByWeekAndClass(
						MainActivity.weekIndex,
						today, 
						thisClass);
				
				if(currentClassInfo!=null)
				{			
					notifyInfo.setCurrentInfo(context.getString(R.string.current)+currentClassInfo.getName()+" "+currentClassInfo.getPlace());
				}
				else
				{ 
					notifyInfo.setCurrentInfo(context.getString(R.string.noClassCurrent));
				}
			}
			else
			{
				notifyInfo.setCurrentInfo(context.getString(R.string.noClassCurrent));
			} 

			// The database is closed only after the next-class lookup, because that lookup also
			// receives this helper.
			nextClassInfo=getNextClass(context,currentClass,currentDay, mySqLiteClassInfo);
			mySqLiteClassInfo.close();
			
			// True means a reminder or ringer-change message was already sent, so the ordinary
			// message is skipped for this tick.
			boolean alreadyChange=alarmPromptAndAdjust(context, preferences,currentClassInfo,nextClassInfo);
			
			if(alreadyChange!=true)
			{
				if(nextClassInfo!=null)
				{  					
					// The index packs day and class in blocks of 12; for example, index 27 gives
					// 27/12+1 = day 3, and getNextClass below derives class 27%12+1 = 4.
					int nextClassWeek=nextClassInfo.getIndex()/12+1;
					int nextClassNum=nextClassInfo.getNextClass();
					notifyInfo.setMsgType(MyService.NOTIFY_SILENCE);													//普通信息
					// An empty place is left out so the message does not end with a dangling
					// separator.
					if(nextClassInfo.getPlace().equals(""))
					{
						notifyInfo.setNextInfo(context.getString(R.string.nextClass)+nextClassInfo.getName()+"，"+
								MyUtil.weekToString(context,nextClassWeek)+" "+MyUtil.numToStr(context,nextClassNum)
								);
					}
					else
					{ 	    														
						notifyInfo.setNextInfo(context.getString(R.string.nextClass)+nextClassInfo.getName()+"，"+
								MyUtil.weekToString(context,nextClassWeek)+" "+MyUtil.numToStr(context,nextClassNum)+"，"+nextClassInfo.getPlace()
						);
					}	 										
					sendHandlerMsg(notifyInfo);
				}	 
				else  
				{
					notifyInfo.setNextInfo(
							context.getString(R.string.nextClass)+" "+context.getString(R.string.noClass)
					); 
					sendHandlerMsg(notifyInfo);
				}     
			}  
		}		   
    }  
    
    //消息发送给主程序
    public void sendHandlerMsg(MyNotifyInfo notifyInfo)
    {
		Message msg=new Message();
		msg.obj=notifyInfo;
		if(handler!=null)
			handler.sendMessage(msg);		 	
    }
    
    //查询下一个课程
  	public MyClassInfo getNextClass(Context context,int thisClass,int thisDay, MySqLite_ClassInfo mySqLiteClassInfo)  		
  	{   
  		// Searches forward from the current day and class with the stored week index until a class
  		// is found; null means none was found.
  		MyClassInfo nextClassInfo=mwManager.getClassInfoUntilHave(new MySqLite_ClassInfo(context), context, today, thisClass, classNumADay, weekIndex);   		
  		if(nextClassInfo!=null)
  		{ 
  			nextClassInfo.setClassNum(nextClassInfo.getIndex()%12+1);
  		}
  		return nextClassInfo; 
  	}   
  
  	/**
  	 *	通知提示信息  
  	 *	我查询的是下一节课程
  	 */
  	public boolean alarmPromptAndAdjust(Context context, SharedPreferences preferences,MyClassInfo currentClassInfo, MyClassInfo nextClassInfo)
  	{ 
  		boolean haveClassNow=false;
		boolean haveClassNext=false; 
		int nextClass = 0;  
		
		if(currentClassInfo!=null)
			haveClassNow=true; 
		if(nextClassInfo!=null)
		{
			haveClassNext=true;
			nextClass=nextClassInfo.getNextClass();  		
		} 
  		
  		// With the defaults 4/4/2, classes 1–4 count as morning, 5–8 as afternoon and 9–10 as
  		// night, which picks the reminder tag below.
  		int moringNum =preferences.getInt("SET_MORINGNUM", 4); 		//上午的节数 
  		int afternoonNum =preferences.getInt("SET_AFTERNOONNUM", 4);	//下午的节数
  		int nightNum=preferences.getInt("SET_NIGHTNUM", 2); 		   	//晚上的节数

  		// The reminder fires only when the minutes left equal this value exactly, so it depends on
  		// a refresh arriving in that very minute.
  		int notifyTime = preferences.getInt("SET_NOTIFYTIME_BEFORE", 20);			//距离上课的提前量
  		String notificationStr=preferences.getString(NOTIFICATION, "");  
  		boolean shouldNormal=preferences.getBoolean(SHOULDCHANGETONORMAL, false);
  		
  		Calendar calendar=Calendar.getInstance(); 
		// Day stamp made by joining the year and day of year with no padding; combined with a
		// period suffix it marks a reminder as sent.
		String year_today=calendar.get(Calendar.YEAR)+""+calendar.get(Calendar.DAY_OF_YEAR);

		boolean CB_AUTO_VIBRATE=preferences.getBoolean("CB_AUTUMATIC_VIBRATE",true);
		boolean CB_AUTO_NOTIFICATION=preferences.getBoolean("CB_AUTUMATIC_NOTIFY",true);
		
  		int lastTime=mwManager.getTimeFromNowToNextClass(context,nextClassInfo,classNumADay,weekIndex);
  		   		
  		// A reminder is only given during a break, when a next class exists and the user enabled
  		// reminders.
  		if(lastTime==notifyTime&&haveClassNow==false&&haveClassNext==true&&CB_AUTO_NOTIFICATION)   		//如果正好是闹钟提示时间	
		{ 
  			// Each period gets at most one reminder per day. The stored tag is written before the
  			// notice is sent, so a second refresh in the same minute does not repeat it.
  			if(notificationStr.equals(year_today+MORING_NOTIFY)!=true&&
  					nextClass>0&&nextClass<=moringNum)
			{ 						
  				saveStringData(NOTIFICATION,year_today+MORING_NOTIFY);
				alarmNotify(context,nextClassInfo,lastTime);
				return true;  
			}
			else if(notificationStr.equals(year_today+AFTERNOON_NOTIFY)!=true&&
					nextClass>moringNum&&nextClass<=moringNum+afternoonNum)
			{
				saveStringData(NOTIFICATION,year_today+AFTERNOON_NOTIFY);
				alarmNotify(context,nextClassInfo,lastTime);
				return true;
			}
			else if(notificationStr.equals(year_today+NIGHT_NOTIFY)!=true&&
					nextClass>moringNum+afternoonNum&&nextClass<=moringNum+afternoonNum+nightNum)
			{
				saveStringData(NOTIFICATION,year_today+NIGHT_NOTIFY);
				alarmNotify(context,nextClassInfo,lastTime);
				return true;  
			} 			  				  	
		} 
  		//上课自动静音
		if(haveClassNow==true&&CB_AUTO_VIBRATE)
		{ 	
			// The notice and the restore flag happen only when MyUtil.setRingerMode reports a
			// change, so an already-vibrating phone gets no repeated message.
			if(MyUtil.setRingerMode(am, true))   //静音成功就要提示一下
			{ 
				sendVibrateNotify(context,context.getString(R.string.changeToVirbrate),currentClassInfo.getName());
				saveBooleanData(SHOULDCHANGETONORMAL, true);				
				return true; 
			} 
		} 
		//下课变回正常
		else if(haveClassNow==false&&CB_AUTO_VIBRATE&&shouldNormal)
		{ 
			
			if((MyUtil.setRingerMode(am, false)))//如果变化成功就要提示一下 	
			{
    			sendNormalNotify(context,"",context.getString(R.string.changeToMormal));
				saveBooleanData(SHOULDCHANGETONORMAL, false);	
				return true; 
			}
		}   		
		return false;  
	} 
	
    /**
     * Reports that the ringer returned to normal: the first line shows the tip with the no-class
     * text, the second line shows text2.
     */
    public void sendNormalNotify(Context context,String text1,String text2)
    {
		MyNotifyInfo notifyInfo=new MyNotifyInfo();
		notifyInfo.setMsgType(MyService.NOTIFY_SILENCE);
		notifyInfo.setCurrentInfo(context.getString(R.string.tip)+context.getString(R.string.noClass));
		notifyInfo.setNextInfo(text2);
		sendHandlerMsg(notifyInfo);
    }
    
    /**
     * The first line shows the tip followed by text2 (the class name), and the second line shows
     * text1.
     */
    public void sendVibrateNotify(Context context,String text1,String text2)
    {
		MyNotifyInfo notifyInfo=new MyNotifyInfo();
		notifyInfo.setMsgType(MyService.NOTIFY_SILENCE);
		notifyInfo.setCurrentInfo(context.getString(R.string.tip)+text2);
		notifyInfo.setNextInfo(text1);
		sendHandlerMsg(notifyInfo);
    }
    
    /**
     * 提示
     */
    public void alarmNotify(Context context,MyClassInfo nextClassInfo,int time)
    {
		// Only the reminder asks for sound and vibration; the other messages from this receiver are silent.
		notifyInfo.setMsgType(MyService.NOTIFY_VIBRATE_SOUND);
		notifyInfo.setCurrentInfo(context.getString(R.string.tip)+" "+nextClassInfo.getName());
		// For example, with time 20 the line reads the "need" text, then 20, then the minute and
		// class texts.
		notifyInfo.setNextInfo(context.getString(R.string.need)+time+context.getString(R.string.minute)+context.getString(R.string.haveClass));
		sendHandlerMsg(notifyInfo);
    }
     
    /**
     * Stores the value under the VIBRATE key.
     */
    public void saveVibrate(String value)
    {
    	saveStringData(VIBRATE, value);	 
    }
    
	public void saveStringData(String key,String value)
	{
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the stored tag is already persisted when the next tick
		// reads it.
		editor.commit(); 
	}
  
	public void saveBooleanData(String name, boolean flags)
	{ 
		SharedPreferences.Editor editor=preferences.edit();
		editor.putBoolean(name, flags);
		editor.commit();  
	}  
	  
}
