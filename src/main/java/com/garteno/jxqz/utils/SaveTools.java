/*
 * Stores and reads string and int values in the app's private "APP" preferences file, which each
 * call gets through the application instance. Writes use commit, which saves synchronously before
 * returning. The topic and card methods map small integer slots onto fixed keys, and both write
 * through saveAPPString.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garteno.jxqz.base.JxqzApplication;

/**
 * 利用share实现数据的存储读取
 *
 */
public class SaveTools {
    public static void saveAPPString(String key,String value){
        SharedPreferences sharedPreferences = JxqzApplication.getInstance().getSharedPreferences("APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }
    public static void saveAPPInt(String key,int value){
        SharedPreferences sharedPreferences = JxqzApplication.getInstance().getSharedPreferences("APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,value);
        edit.commit();
    }
    public static String  getAPPString(String key){
        SharedPreferences sharedPreferences = JxqzApplication.getInstance().getSharedPreferences("APP", Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return sharedPreferences.getString(key,"");
    }
    public static int   getAPPInt(String key){
        SharedPreferences sharedPreferences = JxqzApplication.getInstance().getSharedPreferences("APP", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a stored 0 and an absent value look the same.
        return sharedPreferences.getInt(key,0);
    }
    //将专题名称存到 topicname1--topicname6 中对应的一项
        public static   void topic(int i,String topicname){
            if(i==1){
                    saveAPPString("topicname1",topicname);
            }else if(i==2){
                    saveAPPString("topicname2",topicname);
                }
            else if(i==3){
                saveAPPString("topicname3",topicname);
            }else if(i==4){
                saveAPPString("topicname4",topicname);
            }else if(i==5){
                saveAPPString("topicname5",topicname);
            }else if(i==6){
                saveAPPString("topicname6",topicname);
            }

        }
    /**
     * Only i equal to 1 writes, under key card_jxqz; other values are ignored.
     */
    public static   void card(int i,String topicname){
        if(i==1){
            saveAPPString("card_jxqz",topicname);
        }

    }

}
