/*
 * Turns a list of per-day training history entries into one Monday-to-Sunday week of display
 * values and pushes them into Android views. Each weekDataHelp overload maps every entry's
 * yyyy-MM-dd SportDate to a weekday label through dayForWeek. It builds a seven-slot list of
 * BattingTimes strings, with "0" for days that have no entry, writes the summed count into a
 * TextView and hands the list to a chart view. The first overload also labels the week's date
 * range via convertWeekByDate and transformDate. The second instead fills total duration, top
 * speed, calories and plan completion from the helpers below. All methods are static and share the
 * weekDays label array and the language flags read from MyApplication.
 */
package com.example.kulangxiaoyu.activity;

import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.views.BarchartWeekCourse;
import com.example.kulangxiaoyu.views.RoundBar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseWeekDataHelp {
	
      /**
       * Weekday labels, Monday first and Sunday last; a label's index here is its slot index in
       * the seven-item list built by weekDataHelp, and dayForWeek returns labels from an identical
       * local array so that equals() can match them.
       */
      static   String[] weekDays =  new String[] { "一","二","三","四","五","六","日"};
      
      /**
       * Fills the round-bar variant of the week view. The switch handles only one to seven
       * entries, and the week label after it reads the last entry, so histories must not be empty.
       * For each weekday slot the entries are tried in list order, and the first one whose date
       * falls on that weekday supplies its BattingTimes; a later entry on the same weekday is
       * never used.
       */
      public static void weekDataHelp(List<CourseInfoBean.info.History> histories,  TextView weekTotalBattingTimesTxt 
    		  , RoundBar speedRoundBar,  TextView weekTxt) {
  		
  		
  		// Stays null when the size matches no case; nothing after the switch reads it.
  		List<String> week_datas = null;
  		// The list size decides how many entries each slot is compared against; every case repeats
  		// the same lookup with one more entry.
  		switch (histories.size()) {
  		case 1:
  			 week_datas = new ArrayList<>();
  			try {
  				for (int i = 0; i < weekDays.length; i++) {     	
                    // dayForWeek parses the date again for every slot, so an unparsable SportDate
                    // throws here and the catch below only logs it, leaving both views unchanged.
                    if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) { 
                    	// Each pass appends exactly one item, so add(i, ...) always inserts at the
                    	// current end and the list ends with exactly seven items, index 0 being
                    	// Monday.
                    	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                    }else{
                    	 week_datas.add(i, "0");
                    }                                                                                          
                    
                }
				// true keeps the total unabbreviated: slots 0,120,0,0,35,0,0 show "155".
				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, true));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				// A failure in the loop, the sum or setProgress lands here; it is only printed,
				// and the views keep whatever they showed before.
				e.printStackTrace();
			}	
  			
  			break;
  		// Two entries: slot i takes entry 0 if that entry falls on its weekday, else entry 1 if it
  		// does, else "0".
  		case 2:
  			 week_datas = new ArrayList<>();
  			try {
  				for (int i = 0; i < weekDays.length; i++) {     	
                    if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                    	
                    	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                    	
                    }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                    	
                    	week_datas.add(i, histories.get(1).BattingTimes);
                    	
                    }                                                                                                  
                     else{
                    	 week_datas.add(i, "0");
                    }                                                               
                    
                }
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, true));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  		case 3:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                  	
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  	
                  } else{
                  	 week_datas.add(i, "0");
                  }                                                                                                                 
                  
              }
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, true));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  		case 4:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(3).SportDate))){
                	
                	week_datas.add(i, histories.get(3).BattingTimes);
				} else{
                  	 week_datas.add(i, "0");
                  }                                                                                                            
                  
              }
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, true));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  		case 5:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(3).SportDate))){
                	
                	week_datas.add(i, histories.get(3).BattingTimes);
				} else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
					
					week_datas.add(i, histories.get(4).BattingTimes);
				}                	
				else{
                  	 week_datas.add(i, "0");
                  }                                                                                                            
                  
              }
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, true));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  		
  		case 6:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(3).SportDate))){
                	
                	week_datas.add(i, histories.get(3).BattingTimes);
				} else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
					
					week_datas.add(i, histories.get(4).BattingTimes);
				}	
  				else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
  					
  					week_datas.add(i, histories.get(4).BattingTimes);
  				}else if(weekDays[i].equals(dayForWeek(histories.get(5).SportDate))){
					
					week_datas.add(i, histories.get(5).BattingTimes);
				} 	
  				else{
                  	 week_datas.add(i, "0");
                  }                                                                                                            
                  
              }
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, true));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  		// Seven entries can fill each weekday once; if two share a weekday, the earlier one wins
  		// and some other weekday stays "0".
  		case 7:
  			 week_datas = new ArrayList<>();
  			try {
  				for (int i = 0; i < weekDays.length; i++) {    			
  					
  					// For day i, entries 0 to 6 are tried in order.
  					if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
  						
  						week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
  					}else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
  						week_datas.add(i, histories.get(1).BattingTimes);
  						
  					}else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
  						
  						week_datas.add(i, histories.get(2).BattingTimes);
  						
  					}else if(weekDays[i].equals(dayForWeek(histories.get(3).SportDate))){
  						
  						week_datas.add(i, histories.get(3).BattingTimes);
  					} else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
  						
  						week_datas.add(i, histories.get(4).BattingTimes);
  					}	
  					else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
  						
  						week_datas.add(i, histories.get(4).BattingTimes);
  					}else if(weekDays[i].equals(dayForWeek(histories.get(5).SportDate))){
  						
  						week_datas.add(i, histories.get(5).BattingTimes);
  					}else if(weekDays[i].equals(dayForWeek(histories.get(6).SportDate))){
  						
  						week_datas.add(i, histories.get(6).BattingTimes);
  					}else{
  						week_datas.add(i, "0");
  					}  	 					
  					
  				}
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, true));
  				
  				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  	
  		// Zero or more than seven entries: no slot list is built, and neither the total nor the
  		// bar is updated.
  		default:
  			break;
  		}
  		
  		// Runs for every size and outside the try; the shown week comes from the last entry's
  		// date, so an empty list fails here on get(-1).
  		convertWeekByDate(histories.get(histories.size() - 1).SportDate, weekTxt);
      }
      /**
       * 获取一周运动的总次数
       * @param battingTimes
       * @return
       */
      private static String weekTotalBattingTimes(List<String> battingTimes, boolean isStr) {  	 
      	// Sums the slot strings with Integer.parseInt, so each must be a plain decimal integer; a
      	// NumberFormatException reaches the caller's catch. With isStr false, a total above 100000
      	// is shown in whole thousands, so 123456 becomes "123K", while exactly 100000 stays
      	// "100000".
      	int total_times = 0; 
      	for (int i = 0; i < battingTimes.size(); i++) {  		
      		total_times = total_times + Integer.parseInt(battingTimes.get(i));
      	}
      	if (isStr) {
			return String.valueOf(total_times);
		}else{
			if (total_times > 100000) {
				return String.valueOf(total_times/1000)+"K";
			}else
				return String.valueOf(total_times);  
		}  	
      }
      /**
       * //把一个yyyy-MM-dd格式的日期转换为MM-dd格式的字符串
       * @param strDate
       * @return
       */
      public static String transformDate(String strDate) {
  		// Parses with the fixed yyyy-MM-dd pattern and re-formats month and day as two zero-padded
  		// digits each, so month 3, day 7 becomes "03-07". If parsing fails the error is only
  		// logged and both parts stay null, which yields the text "null-null".
  		Date date = null;
  		String month = null;
  		String day = null;
  		try {
  			date = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);// 新建一个SimpleDateFormat对象
  			SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
  			SimpleDateFormat sdf_day = new SimpleDateFormat("dd");
  			month = sdf_month.format(date);
  			day = sdf_day.format(date);
  		} catch (ParseException e) {
  			e.printStackTrace();
  		}
  		return month + "-" + day;
  	}
      
      /**
       * Writes the Monday-to-Sunday range that contains strDate into weekTxt: "MM-dd 至 MM-dd" when
       * the app's isChinese flag is set and "MM-dd to MM-dd" otherwise. A parse failure is only
       * logged and leaves date null when it reaches setTime.
       */
      public static void convertWeekByDate(String strDate, TextView weekTxt) {
  		// One formatter both parses the input and formats the computed Monday and Sunday, so the
  		// output keeps the yyyy-MM-dd layout that transformDate parses.
  		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
  		Date date = null;
  		try {
  			date = myFormatter.parse(strDate);
  		} catch (ParseException e) {
  			e.printStackTrace();
  		}
  		Calendar calendar = Calendar.getInstance();
  		calendar.setTime(date);
  		// DAY_OF_WEEK is 1 for Sunday. Stepping a Sunday back to Saturday keeps it in the week
  		// that began six days earlier; without this, the offset below would be 2 - 1 = +1 and land
  		// on the following Monday.
  		if (1 == calendar.get(Calendar.DAY_OF_WEEK)) {
  			calendar.add(Calendar.DAY_OF_MONTH, -1);
  		}
  		// 1为星期日，2为星期一，7为星期六
  		calendar.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，星期一是一周的第一天。即2为第一天
  		// After the Sunday step, day_of_week is 2 to 7, so the offset below is 0 to -5: a Thursday
  		// (5) moves back 3 days to Monday, and a Saturday (7) moves back 5.
  		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);// 当前日期是这周的第几天
  		calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - day_of_week);
  		String str_start = myFormatter.format(calendar.getTime());
  		// Six days after that Monday is the Sunday that closes the range.
  		calendar.add(Calendar.DATE, 6);
  		String str_end = myFormatter.format(calendar.getTime());
  		if (MyApplication.getInstance().isChinese) {
  			weekTxt.setText(transformDate(str_start) + " 至 " + transformDate(str_end));
  		} else {
			weekTxt.setText(transformDate(str_start) + " to " + transformDate(str_end));
		}
  	}
     
      /**
       * Maps a yyyy-MM-dd string to its weekday label in the same Monday-first order as the
       * weekDays field. DAY_OF_WEEK minus 2 gives 0 for Monday through 5 for Saturday and -1 for
       * Sunday, which the first check turns into 6. Parse errors are thrown to the caller, not
       * caught here.
       */
      private static String dayForWeek(String pTime) throws Exception { 
          String[] weekDays = new String[]{
        		  "一","二","三","四","五","六","日"
          };
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
          Date date = format.parse(pTime);  
         
          Calendar c = Calendar.getInstance();    
          c.setTime(date);    
          int w = c.get(Calendar.DAY_OF_WEEK) - 2;   
         
          if (w <= -1)   
              w = 6; 
          if(w<=0)
          	w=0;
         return weekDays[w];    
      }
      
      /**
       * Fills the bar-chart variant of the week view with the same seven-slot lookup as the
       * overload above, but shows the batting total with the K abbreviation. After the switch it
       * fills total duration, maximum speed, calories and plan completion. Those four run for
       * every list size and outside any try, so their parse failures propagate to the caller.
       * maxSpeed and planComeplete read the first entry, so the list must not be empty.
       */
      public static void weekDataHelp(List<CourseInfoBean.info.History> histories,  TextView weekTotalBattingTimesTxt 
    		  , BarchartWeekCourse speedRoundBar,  TextView timeTotalTxt, 
    		  TextView maxSpeedTxt, TextView weekTotalCaloriTxt, TextView planCompleteTxt) {
  		
  		List<String> week_datas = null;
  		switch (histories.size()) {
  		case 1:
  			week_datas = new ArrayList<>();
  			try {
  				for (int i = 0; i < weekDays.length; i++) {     	
                    if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                    	
                    	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                    }else{
                    	 week_datas.add(i, "0");
                    }                                                                                                  
                }
					
  				// false lets a total above 100000 appear as thousands with a "K" suffix.
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, false));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
  		 	
  			break;
  		case 2:
  			 week_datas = new ArrayList<>();
  			try {
  				for (int i = 0; i < weekDays.length; i++) {     	
                    if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                    	
                    	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                    }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                    	week_datas.add(i, histories.get(1).BattingTimes);
                    	
                    }                                                                                                  
                     else{
                    	 week_datas.add(i, "0");
                    }                                                               
                    
                }
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, false));
				
				speedRoundBar.setProgress(week_datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
  			
  			break;
  		case 3:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  } else{                 	
                  	 week_datas.add(i, "0");
                  }                                                                                                                 
                  
             }
				
  			weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, false));
			
			speedRoundBar.setProgress(week_datas);
								
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  		case 4:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){                  	
                  	                  	
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  } else if (weekDays[i].equals(dayForWeek(histories.get(3).SportDate))) {
					week_datas.add(i, histories.get(3).BattingTimes);
				}
  				else{                 	
                  	 week_datas.add(i, "0");
                  }                                                                                                            
                  
              }
				
  			weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, false));
			
			speedRoundBar.setProgress(week_datas);
								
			} catch (Exception e) {
				e.printStackTrace();
			}		
  			break;
  		case 5:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  }else if(weekDays[i].equals(dayForWeek(histories.get(3).SportDate))){
                	week_datas.add(i, histories.get(3).BattingTimes);
				}	else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
					
					week_datas.add(i, histories.get(4).BattingTimes);
				}	
				else{               	
                  	 week_datas.add(i, "0");
                  }                                                                                                            
                  
              }
				
  			weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, false));
			
			speedRoundBar.setProgress(week_datas);
								
			} catch (Exception e) {
				e.printStackTrace();
			}	
  			
  			break;
  		
  		case 6:
  			 week_datas = new ArrayList<>();
  			try {
      		for (int i = 0; i < weekDays.length; i++) {     	
                  if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
                  	
                  	week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
                  }else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
                  	week_datas.add(i, histories.get(1).BattingTimes);
                  	
                  }else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
                  	
                  	week_datas.add(i, histories.get(2).BattingTimes);
                  }else if(weekDays[i].equals(dayForWeek(histories.get(3).SportDate))){
                	week_datas.add(i, histories.get(3).BattingTimes);
				} else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
					
					week_datas.add(i, histories.get(4).BattingTimes);
				}	
  				else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
  					
  					week_datas.add(i, histories.get(4).BattingTimes);
  				}	else if(weekDays[i].equals(dayForWeek(histories.get(5).SportDate))){
					
					week_datas.add(i, histories.get(5).BattingTimes);
				} 	
  			     else{               	
                  	 week_datas.add(i, "0");
                  }                                                                                                            
                  
              }
				
  			weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, false));
			
			speedRoundBar.setProgress(week_datas);
								
			} catch (Exception e) {
				e.printStackTrace();
			}				
  			break;
  		case 7:
  			 week_datas = new ArrayList<>();
  			 
  			try {
  				for (int i = 0; i < weekDays.length; i++) {       			
  					
  					// For day i, entries 0 to 6 are tried in order.
  					if (weekDays[i].equals(dayForWeek(histories.get(0).SportDate))) {
  						
  						week_datas.add(i, histories.get(0).BattingTimes);//具体请参照历程bean类
  						
  					}else if(weekDays[i].equals(dayForWeek(histories.get(1).SportDate))){
  						week_datas.add(i, histories.get(1).BattingTimes);
  						
  					}else if(weekDays[i].equals(dayForWeek(histories.get(2).SportDate))){
  						
  						week_datas.add(i, histories.get(2).BattingTimes);
  					}
  					else if(weekDays[i].equals(dayForWeek(histories.get(3).SportDate))){
  						
  						week_datas.add(i, histories.get(3).BattingTimes);
  					}
  					else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
  						week_datas.add(i, histories.get(4).BattingTimes);
  					}else if(weekDays[i].equals(dayForWeek(histories.get(4).SportDate))){
  						week_datas.add(i, histories.get(4).BattingTimes);
  					}
  					else if(weekDays[i].equals(dayForWeek(histories.get(5).SportDate))){
  						week_datas.add(i, histories.get(5).BattingTimes);
  					}	
  					else if(weekDays[i].equals(dayForWeek(histories.get(6).SportDate))){
  						week_datas.add(i, histories.get(6).BattingTimes);
  					}
  					else{
  						week_datas.add(i, "0");
  					}                                                               
  					
  				}
  				
  				weekTotalBattingTimesTxt.setText(weekTotalBattingTimes(week_datas, false));
  			
  				speedRoundBar.setProgress(week_datas);
  				
  				
  			} catch (Exception e) {
  				e.printStackTrace();
  			}			
  			break;
  	
  		default:
  			break;
  		}

  		// These values come from the whole list, not just the entries matched to a weekday slot,
  		// so a size above seven still fills these four views even though the switch skipped the
  		// chart.
  		timeTotalTxt.setText(secToTime(histories));

  		maxSpeedTxt.setText(maxSpeed(histories));
  		weekTotalCaloriTxt.setText(weekTotalCalori(histories));
  		planCompleteTxt.setText(planComeplete(histories));
      }
      
      /**
       * 训练计划完成率
       * @param histories
       * @return
       */
      private static String planComeplete(List<CourseInfoBean.info.History> histories) {		
      	 // Uses only the first entry's Percent, read as a fraction: 0.756 times 100 formats as
      	 // "75.6%" and 1 as "100.0%". The pattern keeps one decimal and at least one integer
      	 // digit.
      	 DecimalFormat df1 = new DecimalFormat("#0.0");  
      	 
      	 return df1.format(Double.parseDouble(histories.get(0).Percent)*100) + "%"; 
  	}


  	/**
       * 一周的最大运动速度
       * @param histories
       * @return
       */
      private static String maxSpeed(List<CourseInfoBean.info.History> histories) {		
  		// Starts from the first entry and keeps the largest integer MaxSpeed across all entries;
  		// re-comparing entry 0 in the loop cannot change the result. The isIndetion flag picks the
  		// unit text, and the number is the same either way.
  		int maxSpeedTotal = Integer.parseInt(histories.get(0).MaxSpeed);
  		for(int i = 0; i < histories.size(); i++){  
  			int speed = Integer.parseInt(histories.get(i).MaxSpeed);
  			if(speed > maxSpeedTotal) {  			
  				maxSpeedTotal = speed;  				
  			}  	
  		}
  		String unit = MyApplication.getInstance().isIndetion ? " km/jam" : " km/h";
  		return String.valueOf(maxSpeedTotal) + unit;
      	
  	}


  	/**
  	 * Adds every entry's CarolineTotal as an integer. An empty list gives "0" plus the unit, and a
  	 * non-integer value throws NumberFormatException to the caller.
  	 */
  	private static String weekTotalCalori(List<CourseInfoBean.info.History> histories) {		
      	int caloriTotal = 0;
  		
  		for(int i = 0; i < histories.size(); i++){  
  			caloriTotal += Integer.parseInt(histories.get(i).CarolineTotal);
  		}
  		// 印度尼西亚语环境下使用 kali 作为单位
  		String unit = MyApplication.getInstance().isIndetion ? " kali" : " Kcal";
  	
  		return String.valueOf(caloriTotal) + unit;
      }
      
  	/**
  	 * 把各次训练时长之和转换成运动时间显示方式00:00:00
  	 * @param histories
  	 * @return
  	 */
  	public static String secToTime(List<CourseInfoBean.info.History> histories) {
      	// Sums every entry's DS as whole minutes, converts the total to seconds, and formats it as
      	// hh:mm:ss.
      	int historieTotalTimes = 0;
      	for(int i = 0; i < histories.size(); i++){
      		historieTotalTimes += Integer.parseInt(histories.get(i).DS);
      	}
      	
      	// Because the count is a multiple of 60, the seconds field always comes out 00. A DS total
      	// of 135 gives 8100 seconds, hour 2, minute 15, and second 8100 - 7200 - 900 = 0, so the
      	// result is "02:15:00".
      	historieTotalTimes = historieTotalTimes * 60;
      	
      	String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// A zero or negative total returns the all-zero string; an empty list also ends here.
		if (historieTotalTimes <= 0)
			return "00:00:00";
		else {
			minute = historieTotalTimes / 60;
			// Under an hour, the hours field is fixed at "00": a total of 45 minutes gives
			// "00:45:00".
			if (minute < 60) {
				second = historieTotalTimes % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// Totals of 100 hours or more, that is 6000 minutes and up, are capped at
				// "99:59:59" rather than showing three hour digits.
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = historieTotalTimes - hour * 3600 - minute * 60;
				if (second < 0) {
					second = 0;
				}
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
  	}
  	
  	 /**
  	  * Pads 0 to 9 to two digits, so 7 becomes "07"; values of 10 and up, and negatives, come back
  	  * unchanged, so 123 stays "123".
  	  */
  	 public static String unitFormat(int i) {  
         String retStr = null;  
         if (i >= 0 && i < 10)  
             retStr = "0" + Integer.toString(i);  
         else  
             retStr = "" + i;  
         return retStr;  
     }  
  	
  	
}
