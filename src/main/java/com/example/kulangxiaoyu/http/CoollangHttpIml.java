/*
 * Sends the app's server calls as asynchronous xUtils POST requests, one method per server
 * endpoint, and reports each outcome back to the caller. Each method builds a BaseRequestParams
 * body and attaches the shared Utils.cookieStore to the single HttpUtils instance before sending,
 * so the request carries whatever session cookies that store holds at that moment. Handler-based
 * methods deliver results through sendHandler with what codes 1, 0 and -1. The training and report
 * methods take no Handler and instead post an EventBusMark on the default EventBus with the same
 * 1, 0 and -1 codes plus a per-request mark constant. Success is decided by a text search for the
 * exact fragment "ret":"0" in the response body, except where the body is parsed as JSON.
 */
package com.example.kulangxiaoyu.http;

import android.os.Handler;
import android.os.Message;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.LogUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared outcome codes: 1 means the body contains "ret":"0", 0 means some other server reply, and
 * -1 means the request itself failed. submitOrder adds its own codes on top of these.
 */
public class CoollangHttpIml implements CoollangHttpInterface {

	/**
	 * One client serves every request. Each method reconfigures its cookie store just before
	 * sending, so a cookie store replaced in Utils after construction is still picked up on the
	 * next call.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private static final String TAG = "CoollangHttpIml";

	/**
	 * Does nothing when resultHandler is null, so callers may pass null to fire a request and
	 * ignore the result; otherwise the message is delivered on the handler's own looper thread.
	 */
	private void sendHandler(Handler resultHandler, Object object, int what) {
		if (resultHandler != null) {
			// obtainMessage takes a message from the global pool already targeted at this handler,
			// so sendMessage needs no extra target setup.
			Message message = resultHandler.obtainMessage();
			message.obj = object;
			message.what = what;
			resultHandler.sendMessage(message);
		}
	}

	// 获取排行榜
	@Override
	public void athleticRank(String type, String sportClass, String page,
			final Handler resultHandler) {
		// The body carries type, class and page exactly as given; sportClass is sent under the key
		// "class" because that word cannot be a Java identifier.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("class", sportClass);
		params.addBodyParameter("page", page);
		// Setting the cookie store before send matters: a request sent without it would go out
		// without the stored session cookies.
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/SportController/getRankByType", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml----athleticRank",
								"连接服务器失败" + arg1);
						// On failure the handler receives the error message string from xUtils as
						// obj, not a response body.
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.d("devtag", result);
						// The match is textual, so {"ret":"0"} gives what 1, but a reply written
						// as "ret": "0" with a space or "ret":0 as a number falls through to what
						// 0.
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	// 获取奖品列表
	@Override
	public void getPrizes(final Handler resultHandler) {
		// No body parameters are added; the server identifies the caller from the cookies alone.
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/PrizeController/getPrizes", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml-------getPrizes",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	// 获取兑换订单
	@Override
	public void getOrders(final Handler resultHandler) {
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		// Shares the getPrizes flow: empty body, cookie-based identity, and the raw response
		// string passed on for both the 1 and 0 outcomes.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/OrderController/getOrders", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml-------getPrizes",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	// 获取地址
	@Override
	public void getAddress(final Handler resultHandler) {
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		// The full JSON body goes to the handler unparsed, so the receiving side must extract the
		// address fields itself.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/MemberController/getAddress", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml-------getPrizes",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	// 添加地址
	@Override
	public void addAddress(String address, String name, String phone,
			final Handler resultHandler) {
		// The same three fields are sent by updateAddress, and only the endpoint differs between
		// the two.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("address", address);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/MemberController/addAddress", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml----addAddress",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// 转为json对象
						try {
							// Unlike most methods here, success is decided by parsing ret as a
							// JSON field, so spacing in the reply does not matter.
							JSONObject jsonObj = new JSONObject(result);
							String ret = jsonObj.getString("ret");
							if ("0".equals(ret)) {
								// errDesc holds a JSON object encoded as a string, so it is parsed
								// a second time. For example, an errDesc of {"AddressID":"12"}
								// sends "12" with what 1.
								String errDesc = jsonObj.getString("errDesc");
								JSONObject obj = new JSONObject(errDesc);
								String addressID = obj.getString("AddressID");
								sendHandler(resultHandler, addressID, 1);
							} else {
								sendHandler(resultHandler, result, 0);
							}
						} catch (JSONException e) {
							// If the body or the nested errDesc is not valid JSON, or a key is
							// missing, the trace is printed and the handler receives no message at
							// all.
							e.printStackTrace();
						}

					}
				});
	}

	// 修改地址
	@Override
	public void updateAddress(String address, String name, String phone,
			final Handler resultHandler) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("address", address);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/MemberController/updateAddress", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml----updateAddress",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// On success the whole body is forwarded, not a parsed address ID as in
						// addAddress.
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	// 提交订单
	@Override
	public void submitOrder(String prizeID, String addressID,
			final Handler resultHandler) {
		// Both IDs are sent as given; addressID is typically the value addAddress delivered to its
		// handler.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("prizeID", prizeID);
		params.addBodyParameter("addressID", addressID);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/OrderController/exchange", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml----submitOrder",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.d("======================", "提交结果result="
								+ result);
						// The branches test distinct ret strings, so at most one can match a
						// well-formed reply, and their order has no effect on the result.
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else if (arg0.result.contains("\"ret\":\"-18001\"")) {
							// Each negative server code -1800x is passed on as the positive what
							// value 1800x, which keeps these results apart from the shared 1, 0
							// and -1 codes.
							sendHandler(resultHandler, result, 18001);
						} else if (arg0.result.contains("\"ret\":\"-18002\"")) {
							sendHandler(resultHandler, result, 18002);

						} else if (arg0.result.contains("\"ret\":\"-18003\"")) {
							sendHandler(resultHandler, result, 18003);

						} else if (arg0.result.contains("\"ret\":\"-18004\"")) {
							sendHandler(resultHandler, result, 18004);
						} else if (arg0.result.contains("\"ret\":\"-18005\"")) {
							sendHandler(resultHandler, result, 18005);
						} else {
							sendHandler(resultHandler, result, 0);
						}

					}
				});
	}

	@Override
	public void updateTrainData(String classID, String amount,
			String duration, String date, String maxSpeed, String detail) {
		new Gson();
		// This and the following methods report through EventBus rather than a Handler, so any
		// subscriber registered for EventBusMark may receive the result.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("classID", classID);
		params.addBodyParameter("amount", amount);
		params.addBodyParameter("duration", duration);
		params.addBodyParameter("date", date);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("maxSpeed", maxSpeed);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/Badminton/TrainController/doneClass", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the payload is an empty string with code -1. The error text
						// is only logged.
						EventBus.getDefault().post(
								new EventBusMark("", -1, EventBusMark.UPDATETRAINDATA));
						LogUtil.LogE("devtag0901", "连接服务器失败" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.LogE("devtag0901", "上传数据成功=" + result);
						// Both branches post the raw body, so subscribers still see a server error
						// reply when the code is 0.
						if (arg0.result.contains("\"ret\":\"0\"")) {
							LogUtil.LogE(TAG, "连接服务器成功" + result);
							EventBus.getDefault().post(
									new EventBusMark(result, 1, EventBusMark.UPDATETRAINDATA));
						} else {
							LogUtil.LogE(TAG, "连接服务器成功" + result);
							EventBus.getDefault().post(
									new EventBusMark(result, 0, EventBusMark.UPDATETRAINDATA));
						}

					}
				});

	}

	@Override
	public void updateActionData(String typeID, String targetAmount,
			String amount, String duration, String date, String maxSpeed,
			String detail) {
		new Gson();
		// targetAmount and typeID are the only fields that differ from the body built by
		// updateTrainData; the remaining fields use the same keys.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("typeID", typeID);
		params.addBodyParameter("targetAmount", targetAmount);
		params.addBodyParameter("amount", amount);
		params.addBodyParameter("duration", duration);
		params.addBodyParameter("date", date);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("maxSpeed", maxSpeed);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/Badminton/TrainController/doneSingleTrain", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure posts an empty payload with code -1 and logs nothing.
						EventBus.getDefault().post(
								new EventBusMark("", -1, EventBusMark.UPDATEACTIONDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							EventBus.getDefault().post(
									new EventBusMark(result, 1, EventBusMark.UPDATEACTIONDATA));
						} else {
							EventBus.getDefault().post(
									new EventBusMark(result, 0, EventBusMark.UPDATEACTIONDATA));
						}

					}
				});

	}

	@Override
	public void getActionSettingData() {
		// The body is empty, so the list that comes back depends only on the session cookies.
		BaseRequestParams params = new BaseRequestParams();
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/Badminton/TrainController/getActivePracticeList",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE(TAG, "连接服务器失败" + arg1);
						EventBus.getDefault().post(
								new EventBusMark("", -1, EventBusMark.GETACTIONSETTINGDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							EventBus.getDefault().post(
									new EventBusMark(result, 1, EventBusMark.GETACTIONSETTINGDATA));
						} else {
							// A non-success reply posts an empty string rather than the body, so
							// subscribers cannot read a server error text for this request.
							EventBus.getDefault().post(
									new EventBusMark("", 0, EventBusMark.GETACTIONSETTINGDATA));
						}
					}
				});
	}

	@Override
	public void getTrainReportDetailData(String ID) {
		BaseRequestParams params = new BaseRequestParams();
		// ID is sent under the upper-case key "ID", the same key getOrderDetail uses for its own
		// endpoint.
		params.addBodyParameter("ID", ID);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/Badminton/TrainController/getTrainHistoryDetailByID",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE(TAG, "连接服务器失败" + arg1);
						EventBus.getDefault().post(
								new EventBusMark("", -1, EventBusMark.GETTRAINREPORTDETAILDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							LogUtil.LogE(TAG, "连接服务器成功" + result);
							EventBus.getDefault().post(
									new EventBusMark(result, 1, EventBusMark.GETTRAINREPORTDETAILDATA));
						} else {
							LogUtil.LogE(TAG, "连接服务器--" + result);
							// As in getActionSettingData, a non-success reply reaches subscribers
							// as an empty payload with code 0, and the body only appears in the
							// log.
							EventBus.getDefault().post(
									new EventBusMark("", 0, EventBusMark.GETTRAINREPORTDETAILDATA));
						}
					}
				});

	}

	@Override
	public void getTrainReportListData(String page) {
		BaseRequestParams params = new BaseRequestParams();
		// page is passed through as a string; any paging rules live on the server.
		params.addBodyParameter("page", page);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/Badminton/TrainController/getTrainHistory",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE(TAG, "连接服务器失败" + arg1);
						EventBus.getDefault().post(
								new EventBusMark("", -1, EventBusMark.GETTRAINREPORTHISTORYDATA));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.LogE("devtag0901", "getTrainReportListData=" + result);
						if (arg0.result.contains("\"ret\":\"0\"")) {
							EventBus.getDefault().post(
									new EventBusMark(result, 1, EventBusMark.GETTRAINREPORTHISTORYDATA));
						} else {
							// Subscribers tell paging results apart from detail results only by
							// the GETTRAINREPORTHISTORYDATA mark.
							EventBus.getDefault().post(
									new EventBusMark("", 0, EventBusMark.GETTRAINREPORTHISTORYDATA));
						}
					}
				});

	}

	// 获取订单详情
	@Override
	public void getOrderDetail(String ID, final Handler resultHandler) {
		// Returns through the Handler like the other order calls; the full body is forwarded for
		// both the 1 and 0 outcomes.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("ID", ID);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/OrderController/getOrderByID", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.LogE("CoollangHttpIml----getOrderDetail", "连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);
						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	// 签到
	@Override
	public void Sign(final Handler resultHandler) {
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		// Sign-in sends no parameters, so repeated calls differ only in their cookies.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/MemberController/signIn", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml-------Sign",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							JSONObject jsonObj = new JSONObject(result);
							String ret = jsonObj.getString("ret");
							// errDesc is read before ret is checked, so a reply without errDesc
							// throws and reaches the catch even when ret is 0.
							String errDesc = jsonObj.getString("errDesc");
							if ("0".equals(ret)) {
								// Both outcomes send the errDesc text rather than the full body. A
								// reply {"ret":"0","errDesc":"X"} sends "X" with what 1.
								sendHandler(resultHandler, errDesc, 1);

							} else {
								sendHandler(resultHandler, errDesc, 0);
							}
						} catch (JSONException e) {
							// A malformed reply only prints the trace, so the handler gets no
							// message and a caller waiting on it receives nothing.
							e.printStackTrace();
						}

					}
				});
	}

	// 读取任务完成情况
	@Override
	public void getTask(final Handler resultHandler) {
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		// The task-completion body is forwarded unparsed for both outcomes.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/ScoreController/getMemberTaskFinished", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml-------getTask",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	@Override
	public void saveUserInfo(String username, String icon, String sex,
			String birthday, String height, String weight, String signature,
			String address, String right_hand, String brand, String sport_age,
			final Handler resultHandler) {
		// Every profile field is sent on each call, so the server receives the full set even when
		// only one field has changed.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("icon", icon);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("birthday", birthday);
		params.addBodyParameter("height", height);
		params.addBodyParameter("weight", weight);
		params.addBodyParameter("signature", signature);
		params.addBodyParameter("address", address);
		// phone and email are always sent as empty strings regardless of the caller's data;
		// right_hand goes out as "hand" and sport_age as "sportAge".
		params.addBodyParameter("phone", "");
		params.addBodyParameter("email", "");
		params.addBodyParameter("hand", right_hand);
		params.addBodyParameter("brand", brand);
		params.addBodyParameter("sportAge", sport_age);
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/MemberController/SaveUserNew", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("CoollangHttpIml----getOrderDetail",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.e("CoollangHttpIml----saveUserInfo",
								"result=" + result);
						// Success is detected textually first and then the body is parsed, so a
						// reply that matches "ret":"0" but is not valid JSON sends nothing.
						if (arg0.result.contains("\"ret\":\"0\"")) {
							String id = null;
							try {
								JSONObject jsonObj = new JSONObject(result);
								String errDesc = jsonObj.getString("errDesc");
								JSONObject obj = new JSONObject(errDesc);
								// firstSave comes from errDesc, which is itself a JSON string.
								// With errDesc {"firstSave":"1"}, the handler receives "1" with
								// what 1.
								id = obj.getString("firstSave");
								sendHandler(resultHandler, id, 1);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// Non-success replies forward the whole body with what 0, unlike the
							// success path, which forwards only firstSave.
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	@Override
	public void getUserInfo(final Handler resultHandler) {
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		// The request body is empty; the returned profile depends entirely on the session cookies
		// configured just above.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/MemberController/getUserInfoOfNew", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e(
								"CoollangHttpIml-------getUserInfo", "连接服务器失败"
										+ arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.e("CoollangHttpIml-------getUserInfo",
								"result=" + result);
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);

						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

	// 请求全部运动数据链接
	@Override
	public void getSportDataFromService(final Handler resultHandler) {
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		// Requests the complete sport data set for the session in one call, with no paging
		// parameter.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/SportController/firstAsync", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.w("CoollangHttpIml-------getSportData",
								"连接服务器失败" + arg1);
						sendHandler(resultHandler, arg1, -1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.w("CoollangHttpIml-------getSportData",
								"result=" + result);
						// The full sync body is passed on as a string, and the handler's receiver
						// is left to parse it.
						if (arg0.result.contains("\"ret\":\"0\"")) {
							sendHandler(resultHandler, result, 1);
						} else {
							sendHandler(resultHandler, result, 0);
						}
					}
				});
	}

}
