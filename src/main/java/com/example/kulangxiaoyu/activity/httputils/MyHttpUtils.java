/*
 * Sends the app's account, training, course, social and media requests over xUtils HttpUtils and
 * reports each outcome as an EventBusMark on the greenrobot EventBus, so callers return at once
 * and learn the result only through events. Each method builds a fresh HttpUtils and
 * BaseRequestParams, and most attach Utils.cookieStore, which Login2system replaces with the
 * session cookies of a successful login; requests sent before that carry whatever store Utils
 * held. Most callbacks post status 1 when the body contains the text "ret":"0", 0 for any other
 * body, and 0 or -1 for a transport failure, but several methods differ and are noted where they
 * do. compressBmpToFile prepares the image that uploadMethod sends, and the static gson field is
 * shared by every callback that parses JSON.
 */
package com.example.kulangxiaoyu.activity.httputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.AccountControllBeans;
import com.example.kulangxiaoyu.beans.ExamineResultBean;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.InfoBean0608;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.TrainingTable;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyHttpUtils {
	/**
	 * One fixed file for the compressed avatar; every uploadMethod call deletes and rewrites this
	 * same path.
	 */
	private static final String IMAGE_FILECACHE_PATH = MyConstants.SDCARDPATH + "MyImgcache.jpg";//图片
	private static final String TAG = "MyHttpUtils";
	/**
	 * uploadMethod, Login2system, isRegister, findThePassword, getAccountController and
	 * upLoadExamineResult assign a new Gson here, and their callbacks read the field when the
	 * response arrives instead of keeping a local copy; because any Gson instance parses the same
	 * way, a reassignment by another call in between gives the same result.
	 */
	private static Gson gson;
	
	
	 
	/**
	   * 函数名: uploadMethod
	   * 描述: 上传头像
	   * @param bm
	   */
	public static void uploadMethod(Bitmap bm) {
		// 压缩到文件中
		File file = new File(IMAGE_FILECACHE_PATH);
		// Removing the old cache first means the exists() check after compression reflects only
		// this call's write.
		if (file.exists()) {
			file.delete();
		}
		// compressBmpToFile deletes the file when writing fails, which is how the check below
		// detects a failed compression.
		compressBmpToFile(bm, file);
		// When compression fails, nothing is sent and no event is posted, so the caller receives
		// no signal at all.
		if (!file.exists()) {
			return;
		}
		BaseRequestParams params = new BaseRequestParams();
		// The image goes out as a multipart file field under the name "userfile".
		params.addBodyParameter("userfile", file);

		// The local file URI is saved as the current icon before the request is sent, so the
		// preference keeps it even if the upload later fails.
		PreferencesUtils.putString(MyApplication.getInstance(),
				"currentIcon", "file://"
						+ file.getAbsolutePath());

		HttpUtils httpUtils = new HttpUtils();
		gson = new Gson();
		// Attaches whatever cookie store Utils holds at call time; Login2system replaces that
		// store on each successful login.
		httpUtils.configCookieStore(Utils.cookieStore);
		// This is the only request here that sets a read timeout: 30000 ms, i.e. 30 seconds; the
		// other methods keep the library default.
		httpUtils.configSoTimeout(30000); // 设置读取超时时间
		httpUtils.send(HttpMethod.POST,
				"http://api.sportapp.example/MemberController/uploadUserHeadIcon", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed upload is only logged; no event is posted, so a screen waiting
						// for SucessUpPicture hears nothing.
						LogUtil.LogE("dev0608", "onFailure=" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "onSuccess=" + arg0.result);
						// Unlike the text match used elsewhere, this parses the body into InfoBean
						// and compares ret exactly with "0"; the null check covers an empty body,
						// for which Gson returns null.
						InfoBean headBean = gson.fromJson(arg0.result,
								InfoBean.class);
						if (headBean != null && headBean.ret.contentEquals("0")) {
							// Only a confirmed upload produces an event, carrying the raw body
							// with status 1.
							EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.SucessUpPicture));
						}
					}
				});
	}
	
	
	/**
	 * 函数名	：saveInfo
	 * 描述	：保存用户资料
	 */
	public static void saveInfo(String userName, int hand, int sex, String height, String weight) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("username", userName);
		// The int arguments go out as decimal text, e.g. sex 1 becomes "1"; height and weight pass
		// through exactly as the caller formatted them.
		params.addBodyParameter("sex", Integer.toString(sex));
		params.addBodyParameter("height", height);
		params.addBodyParameter("weight", weight);
		params.addBodyParameter("hand", Integer
				.toString(hand));
		
		// Sends the session cookies so the profile update applies to the logged-in account held in
		// Utils.cookieStore.
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/MemberController/SaveUserNew", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure is only logged; no event follows, so the
						// saveSuccesInfo subscriber hears only about successes.
						LogUtil.LogE("dev0608", "onFailure=" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 // Success is a plain text search for "ret":"0" in the body, so a response
						 // spaced differently, such as "ret": "0", would not count; bodies that do
						 // not match are dropped without any event.
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.saveSuccesInfo));
						 }
					}
				});
	}
	
	/**
	   * 函数名: compressBmpToFile
	   * 描述: 图片文件压缩到50KB以内
	   * @param bmp
	   * @param file
	   */
	public static void compressBmpToFile(Bitmap bmp, File file) {
		try {
			// An IOException here is only printed and the method carries on, since the
			// FileOutputStream below opens the path again.
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Starting JPEG quality; the loop lowers it in steps of 10.
		int options = 80;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法保存至baos中
		// Size is measured in whole KB by integer division, so anything up to 52,223 bytes (52,223
		// / 1024 = 50) already passes. If quality 80 gives 120 KB, the loop retries at 70, 60 and
		// so on; after at most eight steps it reaches 0, where options > 0 stops it with whatever
		// size that quality gives.
		while (baos.toByteArray().length / 1024 > 50 && options > 0) { // 循环判断如果压缩后图片是否大于50kb,大于继续压缩
			// compress appends to the stream, so without the reset each attempt's bytes would pile
			// onto the previous ones and the size test would never shrink.
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 将压缩后的图片保存到baos中
		}
		FileOutputStream fos = null;
		try {
			// Opening the stream truncates the file made above, so the file holds only the final
			// attempt's bytes.
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Deleting a partly written file is what lets uploadMethod's exists() check treat the
			// compression as failed.
			file.delete();
		} finally {
			// Closing in finally releases the file handle whether the write succeeded or threw.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
	
	/**
	 * 函数名	：ResetPassword
	 * 描述	：通过手机验证码重置密码
	 */
	public static void ResetPassword(String account, String onlyCode, String password) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// No cookie store is attached here; the account is named only by the phone number and
		// verification code in the body.
		params.addBodyParameter("phone", account);
		params.addBodyParameter("pwd", password);
		params.addBodyParameter("code", onlyCode);
		params.addBodyParameter("zone", "86");
		// oemType is taken from the application's PID field at call time.
		params.addBodyParameter("oemType", MyApplication.getInstance().PID);
		params.addBodyParameter("sdkVersion", "2");
		// findThePassword posts to the same endpoint; it omits sdkVersion, reports on FINDPASSWORD
		// and marks transport failures with -1 instead of 0.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/BadmintonLoginController/getPwdByPhoneCode", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure posts status 0 with the error message, the same
						// status as a server rejection, so subscribers can tell them apart only by
						// the text.
						EventBus.getDefault().post(new EventBusMark(arg1, 0, EventBusMark.RESETPASSWORD));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.RESETPASSWORD));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.RESETPASSWORD));
						 }
					}
				});
	}
	
	
	/**
	 * 函数名	：FastResetPassword
	 * 描述	：快速注册重置密码
	 */
	public static void FastResetPassword(String password) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// The body carries no account, only the new password, so the request depends on the
		// session cookies attached below.
		params.addBodyParameter("pwd", password);
		
		
		httpUtils.configCookieStore( Utils.cookieStore);
		// Events use the same RESETPASSWORD type as ResetPassword, so a subscriber for that type
		// receives results from both methods.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/MemberController/registerPwd", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// As in ResetPassword, transport failure and server rejection both arrive
						// as status 0.
						EventBus.getDefault().post(new EventBusMark(arg1, 0, EventBusMark.RESETPASSWORD));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.RESETPASSWORD));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.RESETPASSWORD));
						 }
					}
				});
	}
	
	
	/**
	 * 函数名	：BindPhone
	 * 描述	：绑定手机号
	 */
	public static void BindPhone(String phone, String onlyCode, String password) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// Phone, code and password match the reset flow's fields, but here the session cookies are
		// also sent, tying the request to the logged-in account.
		params.addBodyParameter("zone", "86");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", onlyCode);
		params.addBodyParameter("pwd", password);
		params.addBodyParameter("sdkVersion", "2");
		
		
		httpUtils.configCookieStore( Utils.cookieStore);;
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/AccountMngController/bindPhone", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Transport failures post status 0 with the error text; a server rejection
						// also posts 0, with the response body.
						EventBus.getDefault().post(new EventBusMark(arg1, 0, EventBusMark.BindSuccess));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.BindSuccess));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.BindSuccess));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：alterPassword
	 * 描述	：修改密码
	 */
	public static void alterPassword(String oldPassword, String newPassword) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// Both the old and the new password are sent; the outcome arrives on AlterSucess as 1 only
		// when the body contains "ret":"0".
		params.addBodyParameter("pwd", newPassword);
		params.addBodyParameter("oldPwd", oldPassword);

		httpUtils.configCookieStore( Utils.cookieStore);;
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/MemberController/changePwd", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Transport failure reuses status 0, the same value a rejected old
						// password produces, so the message text is the only difference.
						EventBus.getDefault().post(new EventBusMark(arg1, 0, EventBusMark.AlterSucess));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.AlterSucess));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.AlterSucess));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：Login2system
	 * 描述	：登录系统
	 */
	public static void Login2system(String account, String password, String isPhone, final Context mContext) {
		// Declared final so the callback can reach this instance's HTTP client after the response
		// and read the cookies it received.
		final HttpUtils httpUtils = new HttpUtils();

		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("account",account);
		params.addBodyParameter("pwd", password);
		// isPhone is forwarded verbatim as the "type" field; its allowed values are decided by the
		// server.
		params.addBodyParameter("type", isPhone);
		
		// No cookie store is attached, so the login starts with an empty store and only cookies
		// set by this response are collected below.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/BadmintonLoginController/accountLogin", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Login is one of the methods that separate the cases: -1 for a transport
						// failure, 0 for a rejected account or password, 1 for success.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.PHONEPASSWORDLOGIN));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "成功");
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 // The body is parsed only after the text check passes, and errDesc is
							 // then read as the user object whose ID is stored below.
							 InfoBean0608 infoBean = gson.fromJson(arg0.result, InfoBean0608.class);
							 // 取出Cookie
								DefaultHttpClient httpclient = (DefaultHttpClient) httpUtils
										.getHttpClient();
								// Replacing the shared store makes every later call that attaches
								// Utils.cookieStore send this session's cookies.
								Utils.cookieStore = httpclient.getCookieStore();
								List<Cookie> cookies = httpclient.getCookieStore()
										.getCookies();
								PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(
										mContext);
								// Clearing first makes the persisted set exactly this login's
								// cookies, dropping any left from an earlier account.
								preferencesCookieStore.clear();
								for (Cookie c : cookies) {
									preferencesCookieStore.addCookie(c);
									// 取出uid
									if (c.getName().contentEquals("uid")) {
										// Matches a cookie named exactly "uid" (contentEquals is
										// case sensitive); if several share that name the last
										// wins, and if none does Utils.uid keeps its previous
										// value.
										Utils.uid = c.getValue();
									}
								}
								// 保存token
								PreferencesUtils.putString(mContext, "token", infoBean.getErrDesc().getID());
								// The same ID is saved under "token" and "myselfid" and copied to
								// MyApplication.currentID and Utils.token, all before the event is
								// posted, so subscribers see every value already set.
								PreferencesUtils.putString(mContext, "myselfid", infoBean.getErrDesc().getID());
								MyApplication.currentID =  infoBean.getErrDesc().getID();
								Utils.token = infoBean.getErrDesc().getID();
								EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.PHONEPASSWORDLOGIN));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.PHONEPASSWORDLOGIN));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：getNewsList
	 * 描述	：获取新闻列表
	 */
	public static void getNewsList() {
		HttpUtils httpUtils = new HttpUtils();
		// No body fields; the list request is identified only by the session cookies.
		BaseRequestParams params = new BaseRequestParams();

		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/NewsController/getNewsList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Transport failures post status 0, the same as a rejected request.
						EventBus.getDefault().post(new EventBusMark(arg1, 0, EventBusMark.GETNEWSLIST));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.GETNEWSLIST));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.GETNEWSLIST));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：getLiveStreamList
	 * 描述	：获取直播流列表
	 */
	public static void getLiveStreamList() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		// The page is always "1", so only the first page of streams is ever requested here.
		params.addBodyParameter("page",""+1);

		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/BadmintonLiveController/getLiveStreamList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// the subscriber reads a failure as InfoBean JSON
						InfoBean info = new InfoBean();
						// A transport failure is wrapped as JSON with ret "-1" and errDesc set to
						// the library's message, and posted with status 0, the same status as a
						// rejection, so subscribers tell them apart by ret.
						info.ret = "-1";
						info.errDesc = arg1;
						EventBus.getDefault().post(new EventBusMark(new Gson().toJson(info), 0, EventBusMark.getLiveStreamList));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.getLiveStreamList));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.getLiveStreamList));
						 }
					}
				});
	}
	
	
	
	/**
	 * 函数名	：isRegister
	 * 描述	：验证手机号是否被注册
	 */
	public static void isRegister(String phone) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		gson = new Gson();
		// Sent without cookies, since it runs before the user has a session.
		params.addBodyParameter("phone",phone);
		
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/BadmintonLoginController/checkPhoneRegistered", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Transport failure is reported as -1, separate from both answers below.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.isRegister));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "请求成功"+arg0.result);
						InfoBean info = gson.fromJson(arg0.result, InfoBean.class);
						// Status 1 here means the phone is already registered, which inverts the
						// usual meaning; every other ret, including "0", posts 0. The match is a
						// substring test on the ret text.
						if (info.ret.contains("-10011")) {//这是用户存在提示
							LogUtil.LogE("dev0608", "-10011");
							EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.isRegister));
						}else {
							LogUtil.LogE("dev0608", "!-10011");
							EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.isRegister));
						}
					}
				});
	}
	
	/**
	 * 函数名	：findThePassword
	 * 描述	：通过手机验证码找回密码
	 */
	public static void findThePassword(String account, String newPassword, String confirmCode) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		gson = new Gson();
		// Sent without cookies; the phone and confirmation code in the body identify the account.
		params.addBodyParameter("phone",account);
		params.addBodyParameter("pwd",newPassword);
		params.addBodyParameter("code",confirmCode);
		params.addBodyParameter("zone","86");
		params.addBodyParameter("oemType", MyApplication.getInstance().PID);
		
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/BadmintonLoginController/getPwdByPhoneCode", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// -1 marks a transport failure, distinct from the 0 posted for a rejected
						// reset.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.FINDPASSWORD));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "请求成功"+arg0.result);
						InfoBean info = gson.fromJson(arg0.result, InfoBean.class);
						// ret must equal "0" exactly for status 1; any other value, such as an
						// error code, posts 0 with the body.
						if (info.ret.contentEquals("0")) {//重置成功
							LogUtil.LogE("dev0608", "-10011");
							EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.FINDPASSWORD));
						}else {
							LogUtil.LogE("dev0608", "!-10011");
							EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.FINDPASSWORD));
						}
					}
				});
	}
	
	/**
	 * 函数名	：getAccountController
	 * 描述	：获取用户中心消息
	 */
	public static void getAccountController() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		gson = new Gson();
		
		// The account data is looked up by session cookies alone; the body is empty.
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/AccountMngController/getMyAccount", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// -1 for a transport failure, 0 for a rejection, 1 with the raw body on
						// success.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.AccountController));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "请求成功"+arg0.result);
						if (arg0.result.contains("\"ret\":\"0\"")) {
							AccountControllBeans info = gson.fromJson(arg0.result, AccountControllBeans.class);
							 // The event carries the raw body, not the parsed bean, so subscribers
							 // parse it themselves.
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.AccountController));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.AccountController));
						 }
					}
				});
	}
	

	/**
	 * 函数名	：getAuthEn
	 * 描述	：发英文邮件验证码
	 */
	public static void getAuthEn(String email) {
		HttpUtils httpUtils = new HttpUtils();
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("email",email);
		// The lang field follows the application's isIndetion flag: "indonesia" when it is set,
		// otherwise "english".
		if (MyApplication.getInstance().isIndetion) {
			params.addBodyParameter("lang", "indonesia");	
		}else {
			params.addBodyParameter("lang", "english");
		}
		
		// Sent without cookies, since the code is requested before an email account session
		// exists.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/AccountUserManagerController/getMyEmailCode", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.GetAuthEn));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "英文验证吗请求成功"+arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.GetAuthEn));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.GetAuthEn));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：emailLogin
	 * 描述	：邮箱注册登录 
	 */
	public static void emailLogin(String email, String pwd) {
		HttpUtils httpUtils = new HttpUtils();
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		// The email goes out under the key "useraccount"; unlike Login2system, this method keeps
		// no cookies or IDs from the response.
		params.addBodyParameter("useraccount",email);
		params.addBodyParameter("pwd",pwd);
		
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/BadmintonLoginController/emailRegister", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Registration outcome arrives on REGISTEN: -1 for transport failure, 0
						// for rejection, 1 for success.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.REGISTEN));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "英文注册成功"+arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.REGISTEN));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.REGISTEN));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：getTraningData
	 * 描述	：获取训练界面数据
	 */
	public static void getTraningData() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		httpUtils.configCookieStore( Utils.cookieStore);
		// Empty body; the training home data is looked up by session cookies.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/getMainTrain", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE("dev0608", "获取训练主页数据" + arg1);
						// Transport failures post the error message with -1; rejections post the
						// body with 0.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.getTraningData));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "获取训练主页数据" + arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.getTraningData));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.getTraningData));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：getTraningDetail
	 * 描述	：获取训练详情
	 */
	public static void getTraningDetail(String trainingID) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// The training ID goes out under the key "ID", as the caller supplied it.
		params.addBodyParameter("ID",trainingID);
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/getTrainDetail", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.getTraningDetail));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "获取训练详情数据" + arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.getTraningDetail));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.getTraningDetail));
						 }
					}
				});
	}
	
	
	/**
	 * 函数名	：downloadVedio
	 * 描述	：下载课程视频
	 */
	public static void downloadVedio(String url, String onlyid, final String id) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		// Files are placed per user and lesson, e.g. onlyid "u1" and id "12" give SDCARDPATH +
		// "vedio/u1/class/12.mp4".
		httpUtils.download(url, MyConstants.SDCARDPATH + "vedio/"+onlyid+"/class/" + id + ".mp4", params, new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Each progress tick posts the numeric id with total and current byte counts and
				// status 0; id must be an integer string, or parseInt throws inside the callback.
				EventBus.getDefault().post(new EventBusMark(Integer.parseInt(id), total, current, 0, EventBusMark.DOWNLOADVEDIO));
			}
			
			@Override
			public void onStart() {
				LogUtil.LogE("dev0901", "开onStart下载"+id);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.LogE("dev0901", "onFailure"+arg1);
				// The failure event carries empty text and no id, so with several downloads
				// running a subscriber cannot tell which one failed.
				EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.DOWNLOADVEDIO));
				
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				// Completion posts the literal text "success" with status 1; like failure it
				// carries no id.
				EventBus.getDefault().post(new EventBusMark("success", 1, EventBusMark.DOWNLOADVEDIO));
			}
		});
		
		
	}
	
	/**
	 * 函数名	：getClassDetail
	 * 描述	：已购买课程，获取课程详请
	 */
	public static void getClassDetail(String trainingID) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// Same request shape as getTraningDetail, but against the endpoint for purchased courses
		// and reported on GETCLASSDETAIL.
		params.addBodyParameter("ID",trainingID);
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/getClass", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.GETCLASSDETAIL));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "获取课程详情数据" + arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.GETCLASSDETAIL));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.GETCLASSDETAIL));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：getPlanFinishState
	 * 描述	：获取训练计划及完成状态
	 */
	public static void getPlanFinishState() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		httpUtils.configCookieStore( Utils.cookieStore);
		// Empty body; the user's plan is looked up by session cookies.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/getPlan", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE("dev0608", "获取设置计划失败=" + arg1);
						// -1 for transport failure, 0 for a rejection, 1 with the body when the
						// plan is returned.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.GETPLANSETED));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "获取设置计划成功=" + arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.GETPLANSETED));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.GETPLANSETED));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：setPlanState
	 * 描述	：设置训练计划
	 */
	public static void setPlanState(String trainingID, final HashMap<Integer, Integer> dayMap)  {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		LogUtil.LogE("dev0901", "week=" + TimeUtils.getWeekStr(dayMap));
		// The week field is the text TimeUtils.getWeekStr builds from dayMap; it is computed once
		// for the log and once here.
		params.addBodyParameter("week",TimeUtils.getWeekStr(dayMap));
		params.addBodyParameter("trainID",trainingID);
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/addPlan", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.SETPLANUPDATATOSERVEIVCE));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "获取课程详情数据" + arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 // On success the four-argument EventBusMark also carries the week
							 // string, recomputed from dayMap when the reply arrives; dayMap is
							 // captured by reference, so changes the caller makes to the map
							 // before then show up in it.
							 EventBus.getDefault().post(new EventBusMark(arg0.result, TimeUtils.getWeekStr(dayMap), 1, EventBusMark.SETPLANUPDATATOSERVEIVCE));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.SETPLANUPDATATOSERVEIVCE));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：cancelPlan
	 * 描述	：取消设置的计划
	 */
	public static void cancelPlan() {
		TrainingTable table = new TrainingTable();
		// The plan ID comes from the plan row stored in the local database, so a plan must have
		// been saved there first; the object created on the line above is replaced at once.
		table = (TrainingTable) DataBaseUtils.selectOfTrain(TrainingTable.class);
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("planID",table.getPlanID());
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/deletePlan", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE("dev0608", "测试shibai=" + arg1);
						// -1 for transport failure, 0 for rejection, 1 when the plan is deleted.
						EventBus.getDefault().post(new EventBusMark(arg1, -1, EventBusMark.CANCELPLAN));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0608", "测试成功=" + arg0.result);
						 if (arg0.result.contains("\"ret\":\"0\"")) {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 1, EventBusMark.CANCELPLAN));
						 }else {
							 EventBus.getDefault().post(new EventBusMark(arg0.result, 0, EventBusMark.CANCELPLAN));
						 }
					}
				});
	}
	
	/**
	 * 函数名	：downloadVedioOfTrain
	 * 描述	：下载训练视频
	 */
	public static void downloadVedioOfTrain(String url, String onlyid, final String videoID) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
			
		// Training videos go to a "/video/" folder under the same per-user directory, separate
		// from the "/class/" folder used by downloadVedio, so the two never overwrite each other.
		httpUtils.download(url, MyConstants.SDCARDPATH + "vedio/"+onlyid+"/video/" + videoID + ".mp4", params, new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Statuses on DOWNLOADVEDIONOTCLASS are -2 for progress, 0 for start, -1 for
				// failure and 1 for success; videoID must be an integer string for parseInt.
				EventBus.getDefault().post(new EventBusMark(Integer.parseInt(videoID), total, current, -2, EventBusMark.DOWNLOADVEDIONOTCLASS));
			}
			
			@Override
			public void onStart() {
				// A start event with status 0 is posted before any progress, unlike downloadVedio,
				// which only logs its start.
				EventBus.getDefault().post(new EventBusMark("", 0, EventBusMark.DOWNLOADVEDIONOTCLASS));
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.DOWNLOADVEDIONOTCLASS));
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				EventBus.getDefault().post(new EventBusMark("success", 1, EventBusMark.DOWNLOADVEDIONOTCLASS));
			}
		});
		
	}
	
	/**
	 * 函数名	：updateTrainData
	 * 描述	：上传课程训练数据
	 */
	public static void updateTrainData(String classID, String amount, String duration, String date, String maxSpeed, String detail) {
		new Gson();
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// All values are sent as the caller formatted them; no conversion happens here.
		params.addBodyParameter("classID",classID);
		params.addBodyParameter("amount",amount);
		params.addBodyParameter("duration",duration);
		params.addBodyParameter("date",date);
		params.addBodyParameter("detail",detail);
		params.addBodyParameter("maxSpeed",maxSpeed);
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/doneClass", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure posts empty text with -1; a rejection below posts
						// the body with 0.
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.UPDATETRAINDATA));
						LogUtil.LogE(TAG, "连接服务器失败"+arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							LogUtil.LogE(TAG, "连接服务器成功" + result);
							EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.UPDATETRAINDATA));
						}else {
							LogUtil.LogE(TAG, "连接服务器成功" + result);
							EventBus.getDefault().post(new EventBusMark(result, 0, EventBusMark.UPDATETRAINDATA));
						}
					}
				});
		
	}
	
	/**
	 * 函数名	：updateActionData
	 * 描述	：上传单项训练数据
	 */
	public static void updateActionData(String typeID, String targetAmount, String amount, String duration, String date, String maxSpeed, String detail) {
		new Gson();
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// Same upload as updateTrainData but keyed by typeID and with a targetAmount field,
		// reported on UPDATEACTIONDATA.
		params.addBodyParameter("typeID",typeID);
		params.addBodyParameter("targetAmount",targetAmount);
		params.addBodyParameter("amount",amount);
		params.addBodyParameter("duration",duration);
		params.addBodyParameter("date",date);
		params.addBodyParameter("detail",detail);
		params.addBodyParameter("maxSpeed",maxSpeed);
		
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/doneSingleTrain", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Transport failure posts empty text with -1 and, unlike updateTrainData,
						// logs nothing.
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.UPDATEACTIONDATA));
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.UPDATEACTIONDATA));
						}else {
							EventBus.getDefault().post(new EventBusMark(result, 0, EventBusMark.UPDATEACTIONDATA));
						}
					}
				});
		
		
	}
	
	/**
	 * 函数名	：getActionSettingData
	 * 描述	：获取单项训练设置数据
	 */
	public static void getActionSettingData() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		httpUtils.configCookieStore( Utils.cookieStore);
		// Empty body; the settings are looked up by session cookies.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/getActivePracticeList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE(TAG, "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.GETACTIONSETTINGDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.GETACTIONSETTINGDATA));
						}else {
							// A rejection posts empty text rather than the body, so subscribers
							// receive no server error text.
							EventBus.getDefault().post(new EventBusMark("", 0, EventBusMark.GETACTIONSETTINGDATA));
						}
					
					}
				});
	}
	
	/**
	 * 函数名	：getTrainReportDetailData
	 * 描述	：获取报告详情
	 */
	public static void getTrainReportDetailData(String id) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// The report is requested by its ID under the key "ID".
		params.addBodyParameter("ID", id);
		
		httpUtils.configCookieStore( Utils.cookieStore);;
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/getTrainHistoryDetailByID", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE(TAG, "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.GETTRAINREPORTDETAILDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							LogUtil.LogE(TAG, "连接服务器成功" + result);
							EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.GETTRAINREPORTDETAILDATA));
						}else {
							LogUtil.LogE(TAG, "连接服务器--" + result);
							// The rejected body is logged but the event carries empty text with
							// status 0.
							EventBus.getDefault().post(new EventBusMark("", 0, EventBusMark.GETTRAINREPORTDETAILDATA));
						}
					
					}
				});
	}
	
	/**
	 * 函数名	：getTrainReportListData
	 * 描述	：获取报告列表
	 */
	public static void getTrainReportListData(String mCurrentPage) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		// The page is forwarded as the caller's string, e.g. "2" for the second page; no range
		// check is made here.
		params.addBodyParameter("page", mCurrentPage);
		
		httpUtils.configCookieStore( Utils.cookieStore);;
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainController/getTrainHistory", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE(TAG, "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.GETTRAINREPORTHISTORYDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.GETTRAINREPORTHISTORYDATA));
						}else {
							// As in the detail request, a rejection posts empty text with status
							// 0.
							EventBus.getDefault().post(new EventBusMark("", 0, EventBusMark.GETTRAINREPORTHISTORYDATA));
						}
					
					}
				});
	}
	/**
	 * 函数名	：getLocation
	 * 描述	：根据经纬度请求地理编码信息
	 */
	public static void getLocation(Location location) {
		LogUtil.LogE("dev0901", "请求位置");
		// Coordinates go into the query string as Java's default double text, e.g. latitude 31.2
		// and longitude 121.5 give "?latlng=31.2,121.5&sensor=false".
		String url = "http://maps.googleapis.com/maps/api/geocode/json" + "?latlng="+
		location.getLatitude() + "," +location.getLongitude() + "&sensor=false";
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		// A GET with every value already in the URL; the params object is empty and no cookies are
		// sent.
		httpUtils.send(HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE("dev0901", "连接服务器失败"+arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						String result = arg0.result;
						// The answer is only logged; no event is posted, so callers receive no
						// location data from this method.
						LogUtil.LogE("dev0901", "成功" + result);
						
					}
				});
	}
	
	  /**   
	   * 函数名: deleteMyMoments   
	   * 描述: 删除时刻（发布的时刻）
	   * @param id
	   */
	public static void deleteMyMoments(String id) {
		HttpUtils httpUtils = new HttpUtils();
		
		BaseRequestParams params = new BaseRequestParams();
		// The post to delete is identified by "ID"; the session cookies tie it to the current
		// user.
		params.addBodyParameter("ID", id);
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/SnsController/delMyPost", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE(TAG, "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.DELETEMYMOMENT));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							LogUtil.LogE(TAG, "连接服务器成功" + result);
							EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.DELETEMYMOMENT));
						}else {
							// A rejection posts empty text with status 0 instead of the body.
							EventBus.getDefault().post(new EventBusMark("", 0, EventBusMark.DELETEMYMOMENT));
						}
					
					}
				});
	}
	
	/**   
	   * 函数名: jubaoMoments   
	   * 描述: 举报朋友圈
	   */
	public static void jubaoMoments(String id, String reported, final Context mContext) {
		HttpUtils httpUtils = new HttpUtils();
		
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("postID", id);
		LogUtil.LogE("dev0901", "reportID"+reported);
		// The post ID and the reportID argument are sent together; the value is logged first.
		params.addBodyParameter("reportID", reported);
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/SnsController/reportPostBlack", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE("dev0901", "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.JUBAOMYMOMENT));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.LogE("dev0901", "连接服务器成功"+arg0.result);
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							
							// The success toast uses the caller's context and is shown before the
							// event is posted.
							ToastUntil.makeSingleToast(mContext, mContext.getString(R.string.jubao_success), Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.JUBAOMYMOMENT));
						}else {
							// Rejections and transport failures (-1 above) post empty text without
							// a toast.
							EventBus.getDefault().post(new EventBusMark("", 0, EventBusMark.JUBAOMYMOMENT));
						}
					
					}
				});
	}
	/**
	 * 函数名	：inputstreamPlayNumber
	 * 描述	：播放数量统计
	 */
	public static void inputstreamPlayNumber(String id) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("ID", id);
		
		httpUtils.configCookieStore( Utils.cookieStore);;
		// Counts a view of the stream with the given ID; the outcome is only logged and no event
		// is posted.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/BadmintonLiveController/viewTimes", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE("dev", "连接服务器失败"+arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						String result = arg0.result;
						LogUtil.LogE("dev", "连接服务器成功" + result);
					
					}
				});
	}
	
	/**
	 * 函数名	：addCourseInfo
	 * 描述	：添加课程信息， 课程数，完成课程数，分数等
	 */
	public static void addCourseInfo(String courseIndex, String isFinish, String score) {
		int number = StringUtils.parseStringToIntegerSafe(courseIndex);
		// The next lesson's index is sent, e.g. a previous courseIndex of "3" becomes "4".
		courseIndex = "" + (number + 1);//上一节课课程位置加1
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("courseIndex", courseIndex);
		// isFinish goes out under the key "completeNum", unchanged.
		params.addBodyParameter("completeNum", isFinish);
		params.addBodyParameter("score", score);
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainClass/addUserTrainClassInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						LogUtil.LogE("addCourseInfo", "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.ADDCOURSEINFO));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.LogE("addCourseInfo", "连接服务器成功" + result);
						// Any response body is posted with status 1, including rejections, so
						// subscribers must read ret themselves; only transport failures give -1.
						EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.ADDCOURSEINFO));
					
					}
				});
	}
	
	/**
	 * 函数名	：getCourseInfo
	 * 描述	：获取用户课程信息
	 */
	public static void getCourseInfo() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		httpUtils.configCookieStore( Utils.cookieStore);
		// Empty body; the course list is looked up by session cookies.
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainClass/getUserTrainClassList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						LogUtil.LogE("getCourseInfo", "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.GETCOURSEINFO));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.LogE("getCourseInfo", "连接服务器成功" + result);
						// As in addCourseInfo, status 1 covers every response body, whatever its
						// ret.
						EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.GETCOURSEINFO));
					}
				});
	}
	
	
	/**
	 * Same request as getCourseInfo against the ...ListNew endpoint, reported on GETCOURSEINFONEW
	 * with the same status rules.
	 */
	public static void getCourseInfoNew() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		httpUtils.configCookieStore( Utils.cookieStore);
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainClass/getUserTrainClassListNew", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						LogUtil.LogE("getCourseInfoNew", "连接服务器失败"+arg1);
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.GETCOURSEINFONEW));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.LogE("getCourseInfoNew", "连接服务器成功" + result);
						EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.GETCOURSEINFONEW));
					}
				});
	}
	
	public static void downLoadVideo(String videoUrl, final String saveName) {
		// Final so both callbacks can post the target path; e.g. saveName "intro" saves to
		// SDCARDPATH + "vedio/intro.mp4".
		final String fileName = MyConstants.SDCARDPATH + "vedio/" + saveName+".mp4";
		
		BaseRequestParams params = new BaseRequestParams();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(videoUrl, fileName, params, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				// Success and failure both carry the file path, with status 1 or 0, so subscribers
				// know which file the event is about.
				EventBus.getDefault().post(new EventBusMark(fileName, 1, EventBusMark.DOWNLOADVIDEO));
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				EventBus.getDefault().post(new EventBusMark(fileName, 0, EventBusMark.DOWNLOADVIDEO));
			}
		});
	}
	
	/**
	 * 函数名	：upLoadExamineResult
	 * 描述	：上传考试结果
	 */
	public static void upLoadExamineResult(ExamineResultBean bean) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		gson = new Gson();
		// The cookie store is configured before the fields are added; either order works because
		// send reads both.
		httpUtils.configCookieStore(Utils.cookieStore);
		params.addBodyParameter("ClassNo", bean.ClassNo);
		params.addBodyParameter("AvgScore", bean.AvgScore);
		params.addBodyParameter("AvgSpeed", bean.AvgSpeed);
		params.addBodyParameter("AvgStrength", bean.AvgStrength);
		params.addBodyParameter("AvgRadian", bean.AvgRadian);
		// The two lists are serialized to JSON text and each is sent as a single form field.
		params.addBodyParameter("UesrDataList", gson.toJson(bean.uesrDataList));
		params.addBodyParameter("AllScore", gson.toJson(bean.allScore));
		
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/Badminton/TrainClass/addClassExam", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						LogUtil.LogE("getCourseInfo", "连接服务器失败"+arg1);
						// Events here use the literal type 70 rather than a named EventBusMark
						// constant: -1 with empty text on failure.
						EventBus.getDefault().post(new EventBusMark("", -1, 70));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.LogE("getCourseInfo", "连接服务器成功" + result);
						// Any response body is posted with status 1 and type 70, regardless of
						// ret.
						EventBus.getDefault().post(new EventBusMark(result, 1, 70));
					}
				});
		
	}
	
	/**
	 * 函数名	：getDayBat
	 * 描述	：获取某天的运动详情
	 */
	public static void getDayBat(String mDateTiem) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		
		httpUtils.configCookieStore( Utils.cookieStore);
		// The date is forwarded as the caller's string; its format is set by the caller.
		params.addBodyParameter("date", mDateTiem);
		
		httpUtils.send(HttpMethod.POST, "http://api.sportapp.example/SportController/getDaySportDetail", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						LogUtil.LogE("BATDETAILDATA", "连接服务器失败"+arg1);
						// Transport failure posts empty text with -1.
						EventBus.getDefault().post(new EventBusMark("", -1, EventBusMark.BATDETAILDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.LogE("BATDETAILDATA", "连接服务器成功" + result);
						// Every response body is posted with status 1, so subscribers must check
						// ret themselves.
						EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.BATDETAILDATA));
					}
				});
	}
}
