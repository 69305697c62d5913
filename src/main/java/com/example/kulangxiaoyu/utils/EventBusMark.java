/*
 * Carries one event between parts of the app. Each event holds a what code taken from the
 * constants below, a type, and one group of payload fields. Each constructor fills what, type and
 * exactly one payload group. Every other field keeps its Java default: null for references and 0
 * for numbers. A receiver reads what first, then reads only the fields that the matching
 * constructor sets. Payload objects and arrays are stored by reference, so the sender and the
 * receiver share them.
 */
package com.example.kulangxiaoyu.utils;

import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.beans.PushedBeans;
import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.model.BatTable;

import java.util.List;

/**
 * The what codes below are all distinct and cover every integer from -2 to 73 with no gaps. A new
 * code can take 74 and stay unique.
 */
public class EventBusMark {
    //传递照片路径后的标志
    public static final int SucessUpPicture=25;
    /**
     * FINISHEDD (40) and FINISHED (24) are separate codes despite their near names. Match on the
     * constant you mean.
     */
    public final static int FINISHEDD = 40;//首页动画结束
    public static final int DOWNLOADING = -2;//下载完成或下载中
    public static final int REQUEST_DETIALDATA_OVER = 14;//详细界面请求网络结束
    public static final int LINKFAILUE = -1;
    public static final int REQUESTFAILUE = 0;
    public static final int REQUESTSUEECCD = 1;
    public static final int POPUPWINDOW = 19;//点击pk后出的提示框
    public static final int RESETPASSWORD = 27;
    public static final int BATDETAILDATA = 72;//bat详细数据
    public static final int PERSON_ALL_DATA = 2;
    public static final int SHARE_TOPIC_DETAIL = 3;
    public static final int SHARE_SUCECCSE = 17;
    public static final int POST_REALTIMES_TO_PK = 15;
    public static final int AWARD = 16;
    public static final int CHANGCISHU = 20;
    public static final int AWARDDATA=35;
    public static final int CONTUINETRAIN = 58;
    public static final int PUSHSHARE=34;
    public static final int PUSHEDSHARE=36;
    public static final int REFRESHGLODNEW = 21;
    public static final int STARTAPP = 22;
    public static final int DOUBLECLICK = 23;
    public static final int FINISHED = 24;
    public static final int saveSuccesInfo = 26;
    public static final int PHONEPASSWORDLOGIN = 28;
    public static final int FIXPASSWORD = 29;
    public static final int GETNEWSLIST = 30;
    public static final int BindSuccess = 31;
    public static final int AlterSucess = 32;
    public static final int getLiveStreamList = 33;
    public static final int isRegister = 37;
    public static final int FINDPASSWORD = 38;
    public static final int AccountController = 39;
    public static final int GetAuthEn=41;
    public static final int REGISTEN=42;
    public static final int SELECTDATE=43;
    public static final int getTraningData=44;
    public static final int getTraningDetail=45;
    /**
     * DOWNLOADVEDIO (46) and DOWNLOADVIDEO (71) are different codes. A receiver checking one will
     * not see events sent with the other.
     */
    public static final int DOWNLOADVEDIO=46;
    public static final int GETCLASSDETAIL = 47;
    public static final int LASTBATTIME = 48;
    public final static int REALTIMEBATLIST = 49;//保存bat开始变动时的时间
    public final static int GETACTIONSETTINGDATA = 50;//获取动作配置参数
    public final static int GETTRAINREPORTDETAILDATA = 51;//获取训练报告详情数据
    public static final int GETTRAINREPORTHISTORYDATA = 52;//获取训练报告的历史数据
    public static final int UPDATEACTIONDATA = 53;//更新动作数据
    public static final int UPDATETRAINDATA = 54;//更新训练数据数据
    public static final int SETPLANUPDATATOSERVEIVCE = 55;
    public static final int CANCELPLAN = 56;//删除数据
    public static final int GETPLANSETED = 57;//获取plan设置的数据
    public static final int DOWNLOADVEDIONOTCLASS = 59;//不开课是下载课程化
    public static final int THREEDTIMEBATLIST = 60;//bat模式一变成模式两就插入数据
    public static final int CONNECTAGAIN = 61;//连接断开后再次连接
    public static final int JUBAOMYMOMENT = 63;//个人动态举报
    public static final int DELETEMYMOMENT = 62;//删除个人动态
    public static final int weixinchengg=68;//微信支付成功
    public static final int DOWNLOADVIDEO =71;//下载视频成功
    public static final int GETCOURSEINFO=70;//详细课程界面的课程信息
    public static final int ADDCOURSEINFO=69;//将课程加入到shape对象中去
    /**
     * 好友圈评论添加回复,状态更新
     */
    public static final int ADD_RESPONSE = 65;
    /**
     * 好友圈评论删除回复,状态更新
     */
    public static final int DELETE_RESPONSE = 64;
    public static final int NOWECHATCLINT = 66;
    public static final int RANKREFRESH=67;
    public static final int GETCOURSEINFONEW=73;

    public static final int GET_EVERYDAY_TASK = 8;
    public static final int UMENG_MESSAGE =7;
    public static final int JIAOLIU_TRENDS = 4;
    public static final int OTHER_PERSON_TRENDS =6;
    public static final int PERSON_TRENDS =5;
    public static final int REQUEST_DETAILDATA=11;
    public static final int REQUEST_DETIALDATA_SENDING=12;
    public static final int REQUEST_DETIALDATA_START =13;
    public static final int REQUEST_MAINDATA_SUEECCD =10;
    public static final int REFRESH_PK_FRAGMENT = 9;
    public static final int REFRASH=18;
    /**
     * Fields that the chosen constructor does not assign stay null or 0. Reading a payload field
     * that belongs to another constructor gives that default.
     */
    public String msg;   //1、把要传递的内容放到这个字段
    public int what;    //2、进行声明
    public int type;    //3、声明类型
    /**
     * Set only by the constructor that takes two Strings. With the other constructors it stays
     * null.
     */
    public String date;

    /**
     * Set only by the float constructor. Passing int arguments there widens them to float.
     */
    public float msg1;
    public float msg2;

    public TrendingInfoBean.NewsData newsData;
    public PushedBeans.PushedData.PostListData postListData;
    public PrizesBean prizesBean;

    /**
     * Stored by reference, not copied. Changes the sender makes to the list after posting are
     * visible to the receiver.
     */
    public List<BatTable> batTableList;
    /**
     * l is set by both list constructors. t is set only by the five-argument one and stays 0
     * otherwise.
     */
    public long l;
    public  long t;

    /**
     * Stored by reference. The array is not copied, so the sender and the receiver see the same
     * bytes.
     */
    public byte[] data;

    /**
     * total, current and id are assigned together, only by the last constructor.
     */
    public long total;

    public long current;

    public int id;

    /**
     * A bare null as the first argument is ambiguous among the three-argument constructors.
     * String, the bean types and byte[] all accept null, so the call needs a cast to compile.
     */
    public EventBusMark(String msg , int what, int type ){

        this.msg =msg;
        this.what=what;
        this.type=type;
    }

    public EventBusMark(String msg,String date , int what, int type ){

        this.msg =msg;
        this.date =date;
        this.what=what;
        this.type=type;
    }

    public EventBusMark(float msg1, float msg2, int what, int type)
    {
        this.msg1 = msg1;
        this.msg2 = msg2;
        this.what=what;
        this.type=type;
    }

    public EventBusMark(TrendingInfoBean.NewsData newsData, int what, int type){
        this.newsData =newsData;
        this.what=what;
        this.type=type;
    }

    public EventBusMark(PushedBeans.PushedData.PostListData postListData, int what, int type){
        this.postListData =postListData;
        this.what=what;
        this.type=type;
    }

    public EventBusMark(PrizesBean prizesBean, int what, int type){
        this.prizesBean =prizesBean;
        this.what=what;
        this.type=type;
    }

    /**
     * Differs from the next constructor only by the extra long t. Four arguments choose this one
     * and leave t at 0.
     */
    public EventBusMark( List<BatTable> batTableList, long l, int what, int type){
        this.batTableList =batTableList;
        this.l=l;
        this.what=what;
        this.type=type;
    }

    /**
     * Sets both longs, l and then t, together with the list.
     */
    public EventBusMark( List<BatTable> batTableList, long l,long t ,int what, int type){
        this.batTableList =batTableList;
        this.l=l;
        this.t=t;
        this.what=what;
        this.type=type;
    }

    public EventBusMark(byte[] data,int what, int type){
        this.data =data;
        this.what=what;
        this.type=type;
    }

    /**
     * The payload arguments arrive in the order id, total, current. The assignment order inside
     * does not matter.
     */
    public EventBusMark(int id,long total,long current,int what, int type){
        this.current=current;
        this.id=id;
        this.total=total;
        this.what=what;
        this.type=type;
    }
}
