/*
 * Helpers shared across the app. They build and check the 5F 60 command frames exchanged with the
 * racket and turn big-endian byte groups into numbers and back. They print bytes as hex, read and
 * write UTF-8 text files, capture views or URLs into bitmaps, and copy local table rows into
 * display beans. sportMainBean_2_DayData reuses judgeSportType to label a day's style. The cookie,
 * uid, token and last-click time are static, so every caller in the process shares one copy.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DayData;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;

import org.apache.http.client.CookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：蓝牙指令帧、文件读写、截图、数据表与 bean 之间的转换
 *
 * Frames to and from the racket are 5F 60 CMD payload..., zero padded to their length; the last
 * byte is the low 8 bits of the sum of all the bytes before it. Multi-byte numbers are
 * big-endian.
 */
public class Utils {

    /** 登录后服务器的 cookie，未登录时为 null */
    public static CookieStore cookieStore;
    /** 当前用户的 uid（cookie "uid"） */
    public static String uid = "";
    /** 当前用户的 ID */
    public static String token = "";

    /**
     * Shared by every isFastClick caller, so a click in one screen can make a click in another
     * count as fast.
     */
    private static long lastClickTime;

    /**
     * 校验和：所有字节相加取低 8 位
     */
    public static byte sumCheck(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            // Masking with 0xFF adds each byte as 0..255; without it a byte such as F0 would
            // subtract 16.
            sum += b & 0xFF;
        }
        // Only the low 8 bits are kept, so sums of 256 or more wrap: bytes FF and 02 give 01.
        return (byte) (sum & 0xFF);
    }

    /**
     * 校验收到的一帧：最后一个字节等于前面所有字节之和的低 8 位
     */
    public static boolean sumCheckORD(byte[] data) {
        // A frame needs at least one data byte and the checksum byte, so null or shorter input is
        // rejected instead of indexing past the array.
        if (data == null || data.length < 2) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i] & 0xFF;
        }
        // The sum is cast to byte before comparing because the received checksum is a signed byte;
        // comparing the int sum with it would fail for checksums of 80 and above.
        return (byte) (sum & 0xFF) == data[data.length - 1];
    }

    /**
     * 组装指令帧：5F 60 + send，补 0 到 length-1 个字节，最后一位为校验和。
     * For example send {0x30, 0x01} with length 6 gives 5F 60 30 01 00 F0.
     */
    public static byte[] getDataToSend(byte[] send, int length) {
        byte[] frame = new byte[length];
        frame[0] = 0x5F;
        frame[1] = 0x60;
        // At most length-3 payload bytes are copied and any extra are dropped, so byte length-2 is
        // always 0. length must be at least 3 or the copy throws.
        int n = Math.min(send.length, length - 3);
        System.arraycopy(send, 0, frame, 2, n);
        int sum = 0;
        // The checksum covers the header, payload and padding, that is every byte except the last.
        for (int i = 0; i < length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[length - 1] = (byte) (sum & 0xFF);
        return frame;
    }

    /**
     * 20 字节的指令帧：命令字 + 一个参数
     */
    public static byte[] getDataToSend(byte cmd, byte value) {
        // Yields a 20-byte frame: 5F 60 cmd value, then 15 zero bytes and the checksum.
        return getDataToSend(new byte[]{cmd, value}, 20);
    }

    /**
     * 把手机当前时间发给设备（命令 02）。设备按本地时间计时，所以发送的是 Unix 秒加上时区偏移
     */
    public static void sendDate() {
        long now = System.currentTimeMillis();
        // getOffset includes daylight saving for this instant. At UTC+8 the offset is 28,800,000
        // ms, so 28,800 is added to the Unix seconds.
        long local = (now + TimeZone.getDefault().getOffset(now)) / 1000;
        // Only the low 32 bits of the seconds reach the device, high byte first.
        byte[] t = longtobyte(local);
        MyApplication.getInstance().sendData(8, (byte) 0x02, t[0], t[1], t[2], t[3]);
    }

    /**
     * 十六进制显示，用于日志，如 " 5F 60 02"
     */
    public static String showData(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // %02X prints a negative byte as its two unsigned hex digits, so -1 shows as FF.
            sb.append(' ').append(String.format("%02X", b));
        }
        LogUtil.LogD("showData", sb.toString());
        return sb.toString();
    }

    /**
     * 十六进制字符串，如 "5F6002"
     */
    public static String printHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    /**
     * 两个字节（高位在前）转无符号整数
     */
    public static int extrackCount(byte high, byte low) {
        // Example: 01 2C gives 256 + 44 = 300; the result is always 0..65535.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * 两个字节（高位在前）转有符号 16 位整数，用于陀螺仪、加速度等可为负的量
     */
    public static int bytetoint(byte high, byte low) {
        // Casting to short reinterprets bit 15 as the sign, so FF FE gives -2 where extrackCount
        // would give 65534.
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    /**
     * 字节数组（高位在前）转整数
     */
    public static int bytetoInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte shifts the earlier ones up by 8 bits. With more than 4 bytes the first
            // ones are shifted out, and 4 bytes starting at 80 or above give a negative int.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 四个字节（高位在前）转无符号 32 位的时间（秒）
     */
    public static long bytetoLong(byte b0, byte b1, byte b2, byte b3) {
        // Only b0 is widened to long before the shift, so a first byte of 80 or above still yields
        // a positive value up to 4294967295.
        return ((long) (b0 & 0xFF) << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    /**
     * 时间（秒）转四个字节，高位在前
     */
    public static byte[] longtobyte(long value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * 一个字节的 8 个位，下标 i 为第 i 位（0 为最低位）
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Sign extension from >> only fills bits above bit 7, so & 1 still picks the right
            // bit: 05 gives 1,0,1,0,0,0,0,0.
            array[i] = (byte) ((b >> i) & 1);
        }
        return array;
    }

    /**
     * 打球风格：-1 无数据，0 进攻型，1 防守型，2 攻守兼备
     */
    public static int judgeSportType(int attackNum, int defendNum) {
        // No strokes of either kind gives -1. One count at zero with the other non-zero settles
        // the style directly.
        if (attackNum + defendNum == 0) {
            return -1;
        } else if (attackNum == 0) {
            return 1;
        } else if (defendNum == 0) {
            return 0;
        }
        // Attack above defend is attacking. Attack under half of defend is defensive. Example: 3
        // vs 10 gives 1 because 3 < 5, and 6 vs 10 gives 2.
        if (attackNum > defendNum) {
            return 0;
        } else if (attackNum < 0.5 * defendNum) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 两次调用间隔小于 time 毫秒时返回 true
     */
    public static boolean isFastClick(int time) {
        long now = System.currentTimeMillis();
        // A fast click does not move the timestamp, so the window is measured from the last click
        // that was accepted, not from the last call.
        if (now - lastClickTime < time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 保留一位小数（四舍五入）
     */
    public static float formatFloat(float f) {
        // Math.round rounds halves toward positive infinity: 3.14 becomes 3.1, while -1.25 becomes
        // -12 / 10 = -1.2.
        return Math.round(f * 10) / 10f;
    }

    /**
     * 是否为 11 位手机号
     */
    public static boolean phoneMatch(String phone) {
        if (phone == null) {
            return false;
        }
        // A 1, then a digit 3 to 9, then nine more digits: exactly 11 digits with nothing around
        // them.
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 把服务器返回中的 \\uXXXX 转成字符
     */
    public static String unicodeToUtf8(String str) {
        if (str == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops a decoded $ or \ from being read as a group reference by
            // appendReplacement.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than WIFI, such as mobile or ethernet, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 读取文本文件，不存在或读取失败时返回 null
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Both open and read failures land in the catch and give null, the same as a missing
            // file.
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop; the bytes are decoded as UTF-8
        // only once all are collected.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * 写文本文件（覆盖），父目录不存在时先创建
     */
    public static boolean saveFile(String content, String path) {
        if (content == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, opening the stream
            // throws and the method returns false.
            parent.mkdirs();
        }
        OutputStreamWriter out = null;
        try {
            // FileOutputStream without the append flag truncates, so the file holds only the new
            // content.
            out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 截取控件当前显示的内容
     */
    public static Bitmap screenShot(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out yields a
        // 1x1 bitmap instead of throwing.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 截取控件及其全部子控件的完整高度（用于可滚动的长图）
     */
    public static Bitmap screenBigShot(View view) {
        int h = view.getHeight();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childrenHeight = 0;
            // Only direct children are summed, which matches a container stacking them vertically.
            // The taller of this sum and the view's own height is used.
            for (int i = 0; i < group.getChildCount(); i++) {
                childrenHeight += group.getChildAt(i).getHeight();
            }
            h = Math.max(h, childrenHeight);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 转为黑白（灰度）图片
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap gray = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance and keeps alpha; the source bitmap is left
        // as it was.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bmp, 0, 0, paint);
        return gray;
    }

    /**
     * 下载网络图片，须在子线程调用；失败返回 null
     */
    public static Bitmap url2Bitmap(String url) {
        HttpURLConnection conn = null;
        try {
            // Every exception lands in the catch below and gives null. On the Android main thread
            // this includes the runtime exception for network use there. An HTTP error status also
            // ends up here, because getInputStream throws for it.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // decodeStream returns null when the body is not an image, which also reaches the
            // caller as null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 本地主数据表 → 每日运动数据 bean；没有这一天的记录时为 null
     */
    public static SportMainBean MainTable_2_SportMainBean(MainTable table) {
        if (table == null) {
            return null;
        }
        SportMainBean bean = new SportMainBean();
        // The date goes both onto the bean and into its data, where sportMainBean_2_DayData and
        // the bean's data each read it.
        bean.date = table.getSportDate();
        bean.data.SportDate = table.getSportDate();
        bean.data.CarolineTotal = table.getCarolineTotal();
        bean.data.MaxSpeed = table.getMaxSpeed();
        bean.data.SportDuration = table.getSportDuration();
        bean.data.Session = table.getSession();
        bean.data.QuantityTotal = table.getQuantityTotal();
        bean.data.TotalTimes = table.getTotalTimes();
        bean.data.SportTypeAmount.SmashTimes = table.getSmashTimes();
        bean.data.SportTypeAmount.HighFarTimes = table.getHighFarTimes();
        bean.data.SportTypeAmount.DriveTimes = table.getDriveTimes();
        bean.data.SportTypeAmount.ParryTimes = table.getParryTimes();
        bean.data.SportTypeAmount.PickTimes = table.getPickTimes();
        bean.data.SportTypeAmount.CutTimes = table.getCutTimes();
        bean.data.SportTypeAmount.EmptyTimes = table.getEmptyTimes();
        return bean;
    }

    /**
     * 每日运动数据 → 图表用的一天数据；进攻数为扣杀次数，防守数为挑球次数
     */
    public static DayData sportMainBean_2_DayData(SportMainBean bean) {
        if (bean == null || bean.data == null) {
            return null;
        }
        DayData dayData = new DayData();
        dayData.date = bean.date;
        // The date gets a midnight time appended so getWeekByDate receives a full date-time
        // string.
        dayData.dayInWeek = TimeUtils.getWeekByDate(bean.date + " 00:00:00");
        SportMainBean.data.SportTypeAmount amount = bean.data.SportTypeAmount;
        dayData.shaQiuNum = StringUtils.parseStringToIntegerSafe(amount.SmashTimes);
        dayData.gaoQiuNum = StringUtils.parseStringToIntegerSafe(amount.HighFarTimes);
        dayData.cuoiuNum = StringUtils.parseStringToIntegerSafe(amount.CutTimes);
        dayData.pingChouNum = StringUtils.parseStringToIntegerSafe(amount.DriveTimes);
        dayData.pingDangNum = StringUtils.parseStringToIntegerSafe(amount.ParryTimes);
        dayData.tiaoQiuNum = StringUtils.parseStringToIntegerSafe(amount.PickTimes);
        // Only smashes count as attack and only picks as defend. Example: 12 smashes and 30 picks
        // give 12 < 15, so sportType is 1 (defensive).
        dayData.attackNum = dayData.shaQiuNum;
        dayData.defendNum = dayData.tiaoQiuNum;
        dayData.sportType = judgeSportType(dayData.attackNum, dayData.defendNum);
        dayData.calorieNum = StringUtils.parseStringToIntegerSafe(bean.data.CarolineTotal);
        dayData.maxSpeed = StringUtils.parseStringToIntegerSafe(bean.data.MaxSpeed);
        dayData.sportTime = StringUtils.parseStringToIntegerSafe(bean.data.SportDuration);
        return dayData;
    }

    /**
     * 本地详细数据表 → 某天的详细数据 bean
     */
    public static DetailDataBean detialtables_2_DetailDataBean(List<DetialTable> tables, String date) {
        // The bean always carries the requested date and a non-null list, so a null tables list
        // yields an empty day rather than null.
        DetailDataBean bean = new DetailDataBean();
        bean.Date = date;
        bean.Data = new ArrayList<Data>();
        if (tables == null) {
            return bean;
        }
        // Rows keep the order of the list passed in; each becomes one Data entry.
        for (DetialTable t : tables) {
            Data d = new Data();
            d.Time = t.getTime();
            d.Speed = t.getSpeed();
            d.Force = t.getForce();
            d.Radian = t.getRadian();
            d.Type = t.getType();
            d.Subscript = t.getSubscript();
            d.isSweet = t.getIsSweet();
            d.zhengFan = t.getZhengFan();
            d.shangXia = t.getShangXia();
            d.isEmpty = t.getIsEmpty();
            bean.Data.add(d);
        }
        return bean;
    }
}
