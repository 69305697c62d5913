/*
 * Provides static helpers that format floats as decimal strings, round to a scale, and summarise
 * per-type counts held as numeric strings in a SportTypeAmount: their total and a style string
 * resource chosen from smash and pick counts. They also give the integer average and maximum of
 * lists.
 */
package com.example.kulangxiaoyu.utils;

import com.example.kulangxiaoyu.beans.SportMainBean;
import com.mobkid.coolmove.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MathUtil {
    private String format;

    /**
     * 构造方法，传入一个格式化字符串, 如"###,###" "###.#"
     * @param format
     */
    public MathUtil(String format){
        this.format = format;
    }

    /**
     * It 's a default format, based on format "###.0"
     * @param digit
     * @return
     */
    public static String format(float digit) {
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        String rs = decimalFormat.format(digit);
        // The "###.0" pattern has no required integer digit, so 0.5 formats as ".5" and gets a
        // leading "0" to read "0.5".
        if (rs.startsWith(".")) {
            rs = "0" + rs;
        }
        return rs;
    }


    /**
     * it 's a user-defined format
     * 有特定格式需求可使用此方法
     * @param digit
     * @param FORMATTER
     * @return
     */
    public static String format(float digit, final String FORMATTER) {
        DecimalFormat decimalFormat = new DecimalFormat(FORMATTER);
        String rs = decimalFormat.format(digit);
        if (rs.startsWith(".")) {
            rs = "0" + rs;
        }
        return rs;
    }


    /**
     * 粗略的四舍五入方法
     * 根据需要的精度,进行四舍五入
     */
    public static Float format(float val, int scale) {
        // The BigDecimal holds the float's exact binary value, so a half that is exact in binary
        // rounds up, e.g. (1.25f, 1) gives 1.3. A value stored just under a half rounds down, and
        // the result is narrowed back to float.
        BigDecimal bd = new BigDecimal(val);
        double df = bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        return (float) df;
    }


    /****************************
     * 计算某个时间段总运动量
     *************************/

    public static String sum(SportMainBean.data.SportTypeAmount sportTypeAmount){
        String reslut="0";
        int CutTimes=0;
        int DriveTimes=0;
        int HighFarTimes=0;
        int ParryTimes=0;
        int PickTimes=0;
        int SmashTimes=0;
        if(sportTypeAmount!=null){
            // Each field must parse as an int, or parseInt throws NumberFormatException. A null
            // bean returns "0".
            CutTimes=Integer.parseInt(sportTypeAmount.CutTimes);
            DriveTimes=Integer.parseInt(sportTypeAmount.DriveTimes);
            HighFarTimes=Integer.parseInt(sportTypeAmount.HighFarTimes);
            ParryTimes=Integer.parseInt(sportTypeAmount.ParryTimes);
            PickTimes=Integer.parseInt(sportTypeAmount.PickTimes);
            SmashTimes=Integer.parseInt(sportTypeAmount.SmashTimes);
            reslut=String.valueOf(CutTimes+DriveTimes+HighFarTimes+ParryTimes+PickTimes+SmashTimes);
        }
        return  reslut;
    }

    /***************************
     * 计算某个时间段运动风格
     ************************/
    public static int getBallStyle(SportMainBean.data.SportTypeAmount sportTypeAmount){
        int reslut=0;

        int PickTimes=0;
        int SmashTimes=0;
        // Unlike sum, this reads the bean without a null check, so the caller must pass a non-null
        // value.
        SmashTimes=Integer.parseInt(sportTypeAmount.SmashTimes);
        PickTimes=Integer.parseInt(sportTypeAmount.PickTimes);

        // Traced cases: smash 5, pick 3 gives attacking (jingong); smash 2, pick 5 gives defensive
        // (fangshou), since 2 < 2.5; smash 3, pick 5 gives the mixed style (gongshou1), as do
        // equal counts.
        if(SmashTimes+PickTimes==0){
            reslut=R.string.huipai_unknown;
        }else if(SmashTimes==0){
            reslut=R.string.huipai_fangshou;
        }else if(PickTimes==0){
            reslut=R.string.huipai_jingong;
        }else{
                 if(SmashTimes>PickTimes){
                     reslut= R.string.huipai_jingong;
                 }else if(SmashTimes<PickTimes*0.5){
                     reslut=R.string.huipai_fangshou;
                 }else{
                     reslut=R.string.huipai_gongshou1;
                 }
        }

        return  reslut;
    }


    /*******************************
     * 求平均值
     ******************************/
    public static int  getAvg(List<String> stringList){
        int re=0;
        int sum=0;
        int count=0;
        for (int i=0;i<stringList.size();i++){
            sum+=Integer.parseInt(stringList.get(i));
            count++;
        }

        // Integer division truncates, e.g. ["3","4"] gives 3. An empty list leaves count at 0 and
        // throws ArithmeticException.
        re=sum/count;
        return re;
    }
    /********************
     * 求最大值
     ******************/
    public static int getMax(List<String> stringList){
        List<Integer> list=new ArrayList<>();
        for (int i=0;i<stringList.size();i++){
            list.add(Integer.parseInt(stringList.get(i)));
        }
        // Collections.max throws NoSuchElementException on an empty list.
        return Collections.max(list);
    }


    public static int getMaxTwo(List<Integer> stringList){
        return Collections.max(stringList);
    }



    public static float formatFloat1Tofloat(double f){
        // Keeps at most one decimal with US symbols, so the output always uses "." and
        // Float.parseFloat can read it on any device locale, e.g. 3.14 becomes "3.1", and 2.0
        // becomes "2".
        DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format(f));
    }


}
