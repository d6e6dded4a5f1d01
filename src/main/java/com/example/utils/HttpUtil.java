/*
 * Sends the app's server requests and hands the answers back to screens through listener
 * interfaces, with a few date and distance helpers alongside. Each request method fills an xUtils
 * RequestParams with form fields, usually a flag naming the server action, a user id and an
 * open_id from DeviceUtils. It then POSTs them with a fresh HttpUtils to requestUrl plus a
 * relative script path and returns at once. The reply arrives later in an anonymous
 * RequestCallBack: failures pass the library's message string to the listener's error method.
 * Successes either give the raw body to a JsonUtils parser or read fields such as code and desc
 * directly before calling the listener. Many methods also take a View or ProgressBar that the
 * callback shows or hides, so the order in which those callbacks run decides what the user sees.
 */
package com.example.utils;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.example.fragment.HomePageFragment;
import com.example.interfaces.AddOneselfExperienceListener;
import com.example.interfaces.AgreeLookVadeListener;
import com.example.interfaces.ChatTalkListener;
import com.example.interfaces.CustomizationListener;
import com.example.interfaces.FabuTaskGiveUpListener;
import com.example.interfaces.HomePageCityListener;
import com.example.interfaces.MyAccountPayListener;
import com.example.interfaces.MyAllDataForAppFragmentListener;
import com.example.interfaces.MyAuditedTaskListener;
import com.example.interfaces.MyCollectFindPraticeListener;
import com.example.interfaces.MyCollectLatestTimeListener;
import com.example.interfaces.MyCollectlDataForAppFragmentListener;
import com.example.interfaces.MyComminJianliServerListener;
import com.example.interfaces.MyDeleteJianliListener;
import com.example.interfaces.MyDownLoadCityAndAreaInfoListener;
import com.example.interfaces.MyDownLoadCompanydetailsListener;
import com.example.interfaces.MyDownLoadTaskListener;
import com.example.interfaces.MyDriverLicenseCertificationOneListener;
import com.example.interfaces.MyEditPageListener;
import com.example.interfaces.MyFaBuTaskListener;
import com.example.interfaces.MyFindPracticedetailsListener;
import com.example.interfaces.MyFindPraticeListener;
import com.example.interfaces.MyFragmentListener;
import com.example.interfaces.MyLatestTimeListener;
import com.example.interfaces.MyLoginLinstener;
import com.example.interfaces.MyOneselfExperienceListener;
import com.example.interfaces.MyOnlineTaskListener;
import com.example.interfaces.MyPartTimeDetailsListener;
import com.example.interfaces.MyPracticeDetaLinstener;
import com.example.interfaces.MyPracticeFeedbackListener;
import com.example.interfaces.MyRegistrationDetailsListener;
import com.example.interfaces.MyRelalNameAuth_OneListener;
import com.example.interfaces.MyResumeDetailsListener;
import com.example.interfaces.MyStudentCertificationListener;
import com.example.interfaces.MyTaskDetailsListener;
import com.example.interfaces.MyTaskOffDeatilsListener;
import com.example.interfaces.MyTaskOndelListener;
import com.example.interfaces.MyUploadScreenListener;
import com.example.interfaces.MyViewResumeJianli;
import com.example.interfaces.MyViewResumeJianliItem;
import com.example.interfaces.MygetCompanyCertificationInfo;
import com.example.interfaces.MygetDriverLicenseCertification;
import com.example.interfaces.MygetRealNameAuthenticationInfo;
import com.example.interfaces.NotAuditedVadeListener;
import com.example.interfaces.WechatPayListener;
import com.example.model.FeedBackInfio;
import com.example.model.Latestparam;
import com.example.model.Oneself;
import com.example.model.RequestJianli;
import com.example.model.TaskTypeModel;
import com.example.model.WechatPayResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Every request method here appends a relative path such as api/task.php to this value, so it
	 * must end with a slash; changing it moves all requests at once.
	 */
	public static String requestUrl = "http://www.taskhub.example/";
	/**
	 * 获取图片地址
	 */
	public static String imgUrl = "http://www.taskhub.example/upfile/";
	public static String imgType = "http://www.taskhub.example/images/icon/";
	public static String imgType_one="http://www.taskhub.example/images/";
	public static String imgUrls = "http://dev.taskhub-dev.example/upfile/small/";

	/**
	 * 获取当前地理位置距离做比较
	 */
	public static double getDistance(double longitude, double latitude,
			double longitude_per, double latitude_per) {
		// Computes the great-circle distance in metres between two points given in degrees, using
		// the haversine formula; in each pair longitude comes before latitude. Example: two points
		// one degree of latitude apart on the same meridian give turn ≈ 0.0174533 rad, s =
		// 2·asin(sin(0.0087266)) ≈ 0.0174533, and multiplying by the radius gives about 111319.49
		// m.
		double one_lat = rad(latitude);
		double two_lat = rad(latitude_per);
		double turn = one_lat - two_lat;

		// Longitude gap in radians; its squared sine is weighted by the cosines of both latitudes,
		// so the same longitude gap counts for less distance nearer the poles.
		double difference = rad(longitude) - rad(longitude_per);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(turn / 2), 2)
				+ Math.cos(one_lat) * Math.cos(two_lat)
				* Math.pow(Math.sin(difference / 2), 2)));
		s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
		// Keeps four decimal places, a tenth of a millimetre: s × 10000 is rounded to a long and
		// divided back, so 111319.49079 becomes 111319.4908.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * Degrees to radians, so 180 becomes π; the sine and cosine calls above need radians.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Parses text in month-day hour:minute form. Parsing through a ParsePosition returns null
	 * instead of throwing when the text does not match, so callers must check for null. The
	 * pattern holds no year, so the result carries the formatter's default year of 1970; only
	 * month, day and time are meaningful when two results are compared. Text after the minutes is
	 * ignored. A new formatter is built on every call, which keeps the method usable from any
	 * thread.
	 */
	public static Date stringToDate(String strTime) {
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strTime, pos);
		return strtodate;

	}

	/**
	 * Requests one page of the task list from api/task.php. page is sent as its decimal text, so
	 * page 3 goes out as "3". flag is both sent and echoed back to downloadOkOn, so one listener
	 * can tell apart the lists it asked for. view must be non-null: the success path hides it
	 * without a check, while the failure path leaves it as it is and reports the message with the
	 * tag 1. The tasks.php and task_lists.php list methods pass 2 instead.
	 */
	public static void getDataForDownLoadTask(String uid, final String flag,
			Context context, String ios, final View view,
			final MyDownLoadTaskListener listener, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", page + "");
		// open_id is looked up from DeviceUtils at each call, so every request carries the value
		// current at the moment it is built.
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		// send returns immediately and the callback runs once the response or error arrives, so no
		// code after send may rely on the result.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downloadError(arg1, 1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// The view is hidden before the listener check, so it disappears even when
						// no listener was given.
						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.downloadOkOn(
									JsonUtils.josnDataForDownLoadTask(arg0.result
											.toString()), flag);

						}
					}

				});

	}

	/**
	 * 获取下班中的线下任务
	 */
	public static void getDataForOffDownLoadIng(String uid, final String flag,
			Context context, String ios, String page, String type,
			final View view, final MyDownLoadTaskListener listener) {
		// Same request shape as getDataForDownLoadTask, but sent to api/tasks.php with page
		// already as text and an extra type field. The body is parsed by
		// JsonUtils.josnDataForOffDownLoadIng and delivered through downloadOkOff, and failures
		// carry the tag 2. view must be non-null because onSuccess hides it without a check.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", page);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/tasks.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downloadError(arg1, 2);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);

						if (listener != null) {

							listener.downloadOkOff(
									JsonUtils.josnDataForOffDownLoadIng(arg0.result
											.toString()), flag);

						}
					}

				});
	}

	/**
	 * 下载线下任务
	 */
	public static void getDataForOffDownLoadTask(String uid,
			final String flag, Context context, String ios, String page_item,
			final View view, final MyDownLoadTaskListener listener) {
		// Shares endpoint, listener method and error tag with getDataForOffDownLoadIng. It differs
		// only in sending no type field and in its parser, josnDataForOffDownLoadTask, so a change
		// in one parser does not affect the other request.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", page_item);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/tasks.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downloadError(arg1, 2);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);

						if (listener != null) {

							listener.downloadOkOff(
									JsonUtils.josnDataForOffDownLoadTask(arg0.result
											.toString()), flag); 
						}

					}
				});

	}

	/**
	 * 下载双休日任务
	 */
	public static void getDataForSxDownLoadTask(String uid,
			final String flag, Context context, String ios, String type, String page,
			final View view, final MyDownLoadTaskListener listener) {
		// Sends both type and page to api/tasks.php like getDataForOffDownLoadIng, but parses the
		// reply with josnDataForSxDownLoadTask. Results and errors reach the same downloadOkOff
		// and downloadError methods with flag echoed and the tag 2.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("page", page);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/tasks.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downloadError(arg1, 2);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.downloadOkOff(
									JsonUtils.josnDataForSxDownLoadTask(arg0.result
											.toString()), flag); 
						}

					}
				});

	}

	/**
	 * 获取发布任务下线上任务列表
	 */
	public static void getDataForFabuOnTask(String uid, final String flag,
			Context context, final String param, String ios, String page,
			final View view, final MyFaBuTaskListener faBuTaskListener) {
		// Loads a page of the user's list from api/task_list.php. Besides the parsed list, the
		// success path reads all_num and pwd from the top level of the reply. It passes them, with
		// the caller's flag, to FabuOkOn; the caller's param reaches only the parser.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", page);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_list.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (faBuTaskListener != null) {
							faBuTaskListener.downloadError(arg1, 1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						// These defaults hold when the body is not JSON: all_num stays 0 and pwd
						// null, and FabuOkOn is still called, so the listener must accept both. A
						// JSON body lacking the keys gives 0 from optInt and an empty string from
						// optString instead.
						int all_num = 0;
						String pwd = null;
						JSONObject oncall_back = null;
						try {
							// Parsed here only for the two counts; JsonUtils.josnFabuonTask parses
							// the same text again for the list.
							oncall_back = new JSONObject(arg0.result.toString());
							all_num = oncall_back.optInt("all_num");
							pwd = oncall_back.optString("pwd");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (faBuTaskListener != null) {
							faBuTaskListener.FabuOkOn(
									JsonUtils.josnFabuonTask(
											arg0.result.toString(), param),
									flag, all_num, pwd);

						}
					}

				});

	}

	/**
	 * 获取线上任务
	 */
	public static void getDataForOnlineTask(String uid, final String flag,
			Context context, final String param, String ios, String page,
			final View view, final MyOnlineTaskListener faBuTaskListener) {
		// Lists tasks from api/onTaskList.php; unlike the task.php requests, the user id goes
		// under user_id. The reply is parsed twice: here for the top-level riches value and by
		// JsonUtils.josnOnlineTask, with the caller's param, for the list.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", page);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/onTaskList.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (faBuTaskListener != null) {
							faBuTaskListener.getError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						// riches stays null when the body is not JSON and becomes an empty string
						// when the key is absent; getDataOK receives whichever of these results.
						String riches = null;

						try {
							riches = new JSONObject(arg0.result.toString())
									.optString("riches");
						} catch (JSONException e) {

							e.printStackTrace();
						}

						if (faBuTaskListener != null) {
							faBuTaskListener.getDataOK(JsonUtils.josnOnlineTask(
									arg0.result.toString(), param), flag,
									riches);

						}
					}

				});

	}

	/**
	 * 接任务
	 */
	public static void getDataForReceiveOnlineTask(String uid,
			final String flag, Context context, final String param, String ios,
			String page, final View view,
			final MyOnlineTaskListener faBuTaskListener) {
		// Same fields, parser and listener as getDataForOnlineTask, but sent to
		// api/onTaskWait.php. No riches value is read; the listener always receives an empty
		// string in that position.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", page);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/onTaskWait.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (faBuTaskListener != null) {
							faBuTaskListener.getError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);

						if (faBuTaskListener != null) {
							faBuTaskListener.getDataOK(JsonUtils.josnOnlineTask(
									arg0.result.toString(), param), flag, "");
						}
					}

				});
	}

	/**
	 * Fetches a page of collected items from api/collect.php, filtered by flag_type sent as type.
	 * The reply goes through josnFindPracticeDateData1, a different parser from the one the
	 * practice.php searches use.
	 */
	public static void getCollectDataForFindPracrice(Context context,
			final String flag, String uid, String pageNum, String flag_type,
			String ios, final MyCollectFindPraticeListener listener) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("type", flag_type);
		requestParams.addBodyParameter("page", pageNum);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/collect.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.getFindPraticeError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// An empty body is dropped before parsing, and in that case the listener
						// receives neither data nor an error call.
						if (listener != null && arg0.result.toString() != null
								&& !arg0.result.toString().equals("")) {
							listener.getFindPraticeDataOK(JsonUtils
									.josnFindPracticeDateData1(arg0.result
											.toString())); 
						}
					}

				});
	}

	/**
	 * 获取请求的地址和实习任务
	 */
	public static void getAreaDataForFindPracrice(String uid,
			Context context, String cityCode,
			final MyFindPraticeListener listener) {
		// First load for the search: flag home on api/practice.php with the city code. The one
		// body is parsed twice, once into the list and once into address data, and both reach the
		// listener in a single getFindPraticeDataOK call.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "home");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("city", cityCode);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/practice.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.getFindPraticeError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.getFindPraticeDataOK(
									JsonUtils.josnFindPracticeDateData(arg0.result
											.toString()),
									JsonUtils.josnFindPracticeAddressData(arg0.result
											.toString()));
						}
					}

				});
	}

	/**
	 * 按照条件下载实习任务
	 */
	public static void getDateForFindPracrice(String uid, Context context,
			String areaparam, String typeparam, String sortparam,
			String cityCode, final MyFindPraticeListener listener, int page) {
		// Filtered search on api/practice.php with flag cond. area, type and sort are optional. A
		// null argument leaves that field out of the body entirely rather than sending an empty
		// value, so passing null only for sort sends area and type but no sort field. page is an
		// int converted to its decimal text.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "cond");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("city", cityCode);
		requestParams.addBodyParameter("page", page + "");
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		if (areaparam != null) {
			requestParams.addBodyParameter("area", areaparam);
		}
		if (typeparam != null) {
			requestParams.addBodyParameter("type", typeparam);
		}
		if (sortparam != null) {
			requestParams.addBodyParameter("sort", sortparam);

		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/practice.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.getFindPraticeError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// Results go to getFindPraticeDateOK, a different listener method from the
						// one getAreaDataForFindPracrice calls, and carry only the list.
						if (listener != null) {
							listener.getFindPraticeDateOK(JsonUtils
									.josnFindPracticeDateData(arg0.result
											.toString()));
						}
					}

				});

	}

	/**
	 * 下载查找实习的详情见收藏的实习任务
	 */
	public static void getDetailForFindPracrice(String uid, Context context,
			final String job_id,
			final MyFindPracticedetailsListener listener, final View view) {
		// Loads one item's details from api/practice.php by job_id. The optional view acts as a
		// spinner: onStart shows it, and onSuccess and onFailure hide it, but only when a listener
		// is attached. With a null listener the view therefore stays visible after the request
		// ends.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "detail");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/practice.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							if (view != null) {
								view.setVisibility(View.GONE);
							}
							listener.downloadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							if (view != null) {
								view.setVisibility(View.GONE);
							}
							listener.downloadOk(JsonUtils
									.josnFindPracticeDetail(arg0.result
											.toString())); 
						}
					}

					// onStart runs before the request goes out, so the view becomes visible even
					// if the caller never showed it.
					@Override
					public void onStart() {

						super.onStart();
						if (view != null) {
							view.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	/**
	 * 获取实习详情简历信息
	 */
	public static void getPracticeDetailJianli(String uid, Context context,
			final String job_id, final MyPracticeDetaLinstener listener) {
		// Asks api/practice.php, with flag enlist, about applying for job_id, and wraps the
		// reply's code, desc and type into a RequestJianli.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "enlist");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/practice.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.getRequestJianliError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							// The RequestJianli is created before parsing and is passed on even
							// when the body is not JSON, in which case none of its fields is set.
							// A JSON reply without code yields the code text "0", since optInt
							// falls back to 0.
							RequestJianli jianli = new RequestJianli();
							try {
								JSONObject object = new JSONObject(arg0.result
										.toString());
								int resturnCode = object.optInt("code");
								jianli.setCode(resturnCode + "");
								jianli.setDesc(object.optString("desc"));
								jianli.setType(object.optString("type"));

							} catch (JSONException e) {

								e.printStackTrace();
							}

							listener.getRequestJianli(jianli);
						}

					}

				});
	}

	/**
	 * 投诉举报
	 */
	public static void getTheLeastTimeFeedBack(String desc, Context context,
			String uid, String Taskid, final MyPracticeFeedbackListener listener) {
		// Sends a complaint for a task to api/off.php with flag "4", the text under complain and
		// the task id under job_id.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "4");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("complain", desc);
		requestParams.addBodyParameter("job_id", Taskid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/off.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.getcallBackError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							JSONObject objectAll = null;
							int returnCode = 0;
							try {
								objectAll = new JSONObject(arg0.result
										.toString());
								returnCode = objectAll.optInt("code");
								FeedBackInfio backInfio = new FeedBackInfio();
								backInfio.setCode(returnCode + "");
								backInfio.setDesc(objectAll.optString("desc"));
								// The listener is called inside the try, so a body that is not
								// JSON produces no callback at all; a reply missing code gives the
								// code text "0".
								listener.getPracticeDetailsFeedBack(backInfio);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 收藏不喜欢标题
	 */
	public static void getPracticeDetailsFeedBack(String desc, String uid,
			Context context, final MyPracticeFeedbackListener listenr) {
		// Posts the text under view to api/index.php with flag view. It reports a code/desc pair
		// through the same getPracticeDetailsFeedBack method as getTheLeastTimeFeedBack, so a
		// listener shared by both cannot tell from the callback which request answered.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "view");
		requestParams.addBodyParameter("view", desc);
		requestParams.addBodyParameter("uid", uid);

		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/index.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listenr != null) {
							listenr.getcallBackError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listenr != null) {
							JSONObject objectAll = null;
							int returnCode = 0;
							try {
								objectAll = new JSONObject(arg0.result
										.toString());
								returnCode = objectAll.optInt("code");
								FeedBackInfio backInfio = new FeedBackInfio();
								backInfio.setCode(returnCode + "");
								backInfio.setDesc(objectAll.optString("desc"));
								
								// As in getTheLeastTimeFeedBack, the callback sits inside the try,
								// so an unparsable body ends silently.
								listenr.getPracticeDetailsFeedBack(backInfio);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

	/**
	 * Signs in with phone and password against api/login.php. The request also carries the push
	 * registration id under token and the fixed um_type "1". Transport errors go to loginFail,
	 * while replies with any code are reported through loginSuccess, so callers must check the
	 * code argument rather than which method fired.
	 */
	public static void login(final String accout, String pwd,
			final Context context, final MyLoginLinstener listener) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "login");
		requestParams.addBodyParameter("phone", accout);
		requestParams.addBodyParameter("pwd", pwd);

		// Reads the registration id UmengRegistrar holds for this app at the moment of login.
		requestParams.addBodyParameter("token",
				UmengRegistrar.getRegistrationId(context));
		requestParams.addBodyParameter("um_type", "1");
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/login.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.loginFail(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object = null;
						String user_id = null;
						int rcode = 0;

						try {
							object = new JSONObject(arg0.result.toString());
							if (listener != null) {
								rcode = object.optInt("code");
								// Only code 200 carries a user, whose uid is read from the object
								// under date. Any other code passes a null user id with the
								// server's desc; a reply without code gives loginSuccess(null, 0,
								// desc).
								if (rcode == 200) {
									JSONObject userObject = object
											.optJSONObject("date");
									user_id = userObject.optString("uid");
									listener.loginSuccess(user_id, rcode,
											object.optString("desc"));

								} else {

									listener.loginSuccess(null, rcode,
											object.optString("desc"));
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 下载公司信息
	 */
	public static void getCompanyInfoForPracticeDetails(final String uid,
			Context context, String company_id,
			final MyDownLoadCompanydetailsListener listener, final View view) {
		// Loads company details by company_id from api/practice.php. As in
		// getDetailForFindPracrice, onStart shows the optional view and the other callbacks hide
		// it only when a listener exists. On failure the listener hears of the error before the
		// view is hidden.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "company");
		requestParams.addBodyParameter("company_id", company_id);
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/practice.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						if (listener != null) {
							listener.DownLoadError(arg1);
							if (view != null) {
								view.setVisibility(View.GONE);
							}
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							if (view != null) {
								view.setVisibility(View.GONE);
							}

							listener.DownLoadOk(JsonUtils
									.jsonCompanydetailsInfo(arg0.result
											.toString())); 
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (view != null) {
							view.setVisibility(View.VISIBLE);
						}

					}

				});
	}

	/**
	 * 获取所有城市和地址信息
	 */
	public static void getAllCityAndAreaInfo(String uid, Context context,
			final MyDownLoadCityAndAreaInfoListener listener) {
		// Fetches all city and area data with flag all from api/place.php and hands the whole body
		// to JsonUtils.jsonAllCityAreaInfo; no view is shown or hidden here.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "all");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/place.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.DownLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.DownLoadOk(JsonUtils
									.jsonAllCityAreaInfo(arg0.result.toString()));
						}

					}

				});
	}

	/**
	 * 上传简历非特色提交
	 */
	public static void comminJianliToserver(final String uid,
			Context context, String type, ArrayList<TaskTypeModel> params,
			String d_id, String pic, final MyComminJianliServerListener listener) {
		// Submits the user's form to api/resume.php together with the image at path pic, sent as
		// image/pjpeg. pic must be a non-null path because it is wrapped in a File
		// unconditionally. type is sent as the action and must not be null, since equals is called
		// on it. Only when it equals "update" is d_id added as id, identifying the record to
		// change.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "resume");
		requestParams.addBodyParameter("user_id", uid);

		requestParams.addBodyParameter("pic", new File(pic), "image/pjpeg");
		if (type.equals("update")) {
			requestParams.addBodyParameter("id", d_id);
		}

		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		// Each TaskTypeModel becomes one form field, with getType as the field name and getNumber
		// as the value. Entries whose value is null or empty are skipped, so a model with type k
		// and value "" sends nothing, while one with value v sends k=v.
		if (params != null && !params.isEmpty()) {
			for (int j = 0; j < params.size(); j++) {
				TaskTypeModel model = params.get(j);
				String values = model.getNumber();
				if (values != null && values.length() > 0) {
					requestParams.addBodyParameter(model.getType(),
							model.getNumber());
				}
			}
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/resume.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0.result.toString());
								// code, desc and sql are passed as strings, empty when a key is
								// missing; a body that is not JSON produces no callback.
								listener.downLoadOk(
										object.optString("code"),
										object.optString("desc"),
										object.optString("sql"));
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * 上传简历非特色提交
	 */
	public static void comminJianliToserver(final String uid,
			Context context, String type, ArrayList<TaskTypeModel> params,
			String d_id, final MyComminJianliServerListener listener) {
		// Same request as the overload above but without an image part. The two differ only by the
		// trailing pic argument, so a caller chooses the upload by passing it.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "resume");
		requestParams.addBodyParameter("user_id", uid);
		if (type.equals("update")) {
			requestParams.addBodyParameter("id", d_id);
		}

		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		if (params != null && !params.isEmpty()) {
			for (int j = 0; j < params.size(); j++) {
				TaskTypeModel model = params.get(j);
				String values = model.getNumber();
				if (values != null && values.length() > 0) {
					requestParams.addBodyParameter(model.getType(),
							model.getNumber());
				}
			}
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/resume.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0.result.toString());
								listener.downLoadOk(
										object.optString("code"),
										object.optString("desc"),
										object.optString("sql"));
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * 获取简历信息(线下任务提交简历)
	 */
	public static void getJianliToserver(String uid, Context context,
			final View view, final MyComminJianliServerListener listener) {
		// Reads the user's stored form with flag home from api/resume.php. The parsed result goes
		// to downLoadOkForGet, a separate method from the downLoadOk the submit overloads call on
		// the same listener type. view must be non-null and is hidden on success only.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "home");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/resume.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						if (listener != null) {

							listener.downLoadOkForGet(JsonUtils
									.jsonUserAccontForResume(arg0.result
											.toString()));
						}
					}

				});
	}

	/**
	 * 获取兼职任务详情的简历探测
	 */
	public static void getJianliForpartTimeDetail(String uid,
			Context context, String job_id,
			final MyPartTimeDetailsListener listener) {
		// Checks with api/off.php, flag "5", whether the user can go ahead with job_id. The
		// reply's code and desc arrive as strings and status as an int, 0 when absent.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "5");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		requestParams.addBodyParameter("job_id", job_id);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/off.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.DownLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {

							JSONObject object;

							try {
								object = new JSONObject(arg0.result.toString());
								if (object != null) {
									listener.DownLoadOk(
											object.optString("code"),
											object.optString("desc"),
											object.optInt("status"));
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * 认证简历通过之后提交
	 */
	public static void commitJianliForpartTimeDetail(Context context,
			String job_id, String userId, String time,
			final MyPartTimeDetailsListener listener) {
		// Completes the step with flag "6", adding the chosen time and sending the user under uid
		// where the check sent user_id. The result goes to DownLoadForJianli rather than
		// DownLoadOk, which is how a listener shared with getJianliForpartTimeDetail tells the
		// check from the commit.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "6");
		requestParams.addBodyParameter("uid", userId);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("time", time);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/off.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.DownLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {

						if (listener != null) {
							JSONObject object;

							try {
								object = new JSONObject(arg0.result.toString());
								if (object != null) {
									listener.DownLoadForJianli(
											object.optString("code"),
											object.optString("desc"),
											object.optInt("status"));
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * 获取简历详情
	 */
	public static void getJianLIDeatils(Context context,
			String job_id,String uid, final View view,
			final MyPartTimeDetailsListener listener) {
		// Loads details for job_id with flag "3" on api/off.php. view is required: onStart shows
		// it and onSuccess hides it, but onFailure leaves it visible, so after a failure the
		// caller must hide it itself.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "3");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		requestParams.addBodyParameter("job_id", job_id);
		

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/off.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.DownLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.DoenLoadDeatilsOk(JsonUtils
									.jsonPartTimeDetailModel(arg0.result
											.toString()));
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						view.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 参与任务时候下载详情
	 */

	public static void getTaskDetails(Context context, int task_Id,
			String uid, String ios, final MyTaskDetailsListener listener) {
		// Loads one task from api/on.php; the numeric task_Id is sent under id as its decimal text
		// and the body goes to JsonUtils.josnTaskDetailsModel.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "detail");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		requestParams.addBodyParameter("id", task_Id + "");
		requestParams.addBodyParameter("ios", ios);

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpMethod.POST, requestUrl + "api/on.php", requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.downLoadOk(JsonUtils
									.josnTaskDetailsModel(arg0.result
											.toString()));
						}
					}

				});
	}

	/**
	 * 获取首页所有任务
	 */

	public static void getAllAppFragmentData(Context context, String uid,
			int type, String postion, String ios,
			final MyAllDataForAppFragmentListener listener) {
		// Loads a page of the home list from api/on.php. A type of -1 means no filter and leaves
		// the type field out of the body; any other value, such as 2, is sent as "2". One reply
		// feeds two listener calls: the account figures first, then the parsed list.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "home");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("page", postion);
		requestParams.addBodyParameter("ios", ios);
		if (type != -1) {
			requestParams.addBodyParameter("type", type + "");
		}
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/on.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							JSONObject object;
							String moneyString = null;
							String t_money = null;
							String w_money = null;

							// getString throws on a missing key, so reading stops at the first
							// absent field. If num is missing, money and t_money are set but
							// w_money stays null. Both listener calls still run after the catch.
							try {
								object = new JSONObject(arg0.result.toString());
								JSONObject jsonObject = object
										.optJSONObject("data");
								moneyString = jsonObject.getString("money");
								t_money = jsonObject.getString("t_money");
								// read only to require the field
								jsonObject.getString("num");
								w_money = jsonObject.getString("w_money");
							} catch (JSONException e) {

								e.printStackTrace();
							}

							// The argument order differs from the read order: the listener
							// receives money, then w_money, then t_money.
							listener.downLoadOK(moneyString, w_money, t_money);
							listener.downLoadSuccful(JsonUtils
									.josnAppFragmentData(arg0.result
											.toString()));

						}
					}

				});

	}

	/**
	 * 下载收藏任务
	 */

	public static void getCollectAppFragmentData(Context context, String uid,
			String postion, String type, String ios,
			final MyCollectlDataForAppFragmentListener listener) {
		// Loads a page of collected items from api/collect.php with flag show and a type filter;
		// the reply is parsed by josnAppFragmentDataCollection and delivered through
		// downLoadSuccful.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "show");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("page", postion);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/collect.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {

							listener.downLoadSuccful(JsonUtils
									.josnAppFragmentDataCollection(arg0.result
											.toString()));
						}
					}

				});

	}

	/**
	 * 处理线下任务点击收藏参与等事件
	 */
	public static void handlerTasksListener(Context context, String uid,
			final String flag, final String taskID, String job_type,
			final MyTaskOffDeatilsListener listener, final int position) {
		// Sends one action on a task to api/tasks.php: the caller's flag picks the action and
		// job_type goes out as type. position is not sent; the callback keeps it and returns it
		// with desc and code so the caller knows which row the answer belongs to.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		requestParams.addBodyParameter("job_id", taskID);
		requestParams.addBodyParameter("type", job_type);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/tasks.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.handlerError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0.result.toString());
								listener.handlerOk(object.optString("desc"),
										object.optString("code"), position);
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}

					}

				});
	}

	/**
	 * 下载查找线下任务的ITem内容
	 */
	public static void getAllDataForLatestTime(Context context,
			String flag, String uid, ArrayList<Latestparam> params,
			final MyLatestTimeListener listener) {
		// Posts a search to api/off.php whose extra fields come from the Latestparam list as
		// key/value pairs. Null entries and entries with a null value are skipped, but an empty
		// string value is still sent. The TaskTypeModel loops in this class, by contrast, also
		// skip empty values.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		if (params != null && params.size() > 0) {
			for (int i = 0; i < params.size(); i++) {
				Latestparam model = params.get(i);
				if (model != null && model.getValues() != null) {
					requestParams.addBodyParameter(model.getKey(),
							model.getValues());
				}
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/off.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// An empty body is skipped with no callback. Otherwise the address and
						// date arrays are parsed separately and delivered together; a missing
						// array reaches its parser as null from optJSONArray.
						if (listener != null
								&& arg0.result.toString() != null
								&& !arg0.result.toString().equals("")) {
							JSONObject object;
							try {
								object = new JSONObject(arg0.result.toString());

								listener.downLoadOk(
										JsonUtils.jsonTheLatestTimeAddress(object
												.optJSONArray("address")),
										JsonUtils.jsonTheLatestTimeDate(object
												.optJSONArray("date")));
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * 下载线下收藏任务
	 */
	public static void getCollectLatestTime(Context context, String flag,
			String uid, String postion, String type, String ios,
			final MyCollectLatestTimeListener listener) {
		// Loads a page of collected items from api/collect.php with a caller-chosen flag; only the
		// reply's date array is used, parsed by jsonTheLatestTimeDate1.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("page", postion);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/collect.php",
				requestParams, new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null
								&& arg0.result.toString() != null
								&& !arg0.result.toString().equals("")) {
							JSONObject object;
							try {
								object = new JSONObject(arg0.result.toString());
								listener.downLoadOk(JsonUtils
										.jsonTheLatestTimeDate1(object
												.optJSONArray("date")));
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * 线上任务放弃任务
	 */

	public static void FabuTaskGiveUpForId(Context context, String jobID,
			String flag, String uid, final FabuTaskGiveUpListener listener,
			final int position) {
		// Sends the caller's flag for job_id to api/task_list.php and returns code and desc as
		// strings with the caller's list position; transport errors go to GiveUpError.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("job_id", jobID);
		requestParams.addBodyParameter("uid", uid);

		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_list.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.GiveUpError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							JSONObject object = null;
							try {
								object = new JSONObject(arg0.result.toString());
								listener.GiveUpSuccssful(
										object.optString("code"),
										object.optString("desc"), position);
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 参与线上任务上传图片
	 */
	public static void getUpLoadScreenShotData(Context context,
			String uid, String taskId,
			final MyUploadScreenListener listener) {
		// Requests, with flag update on api/on.php, the data for task taskId; no file is attached.
		// onFailure is empty, so a listener waiting on this call receives nothing when the request
		// fails.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "update");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("id", taskId);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/on.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.getUploadScreenData(JsonUtils
									.jsonUploadScreenModel(arg0.result
											.toString()));
						}

					}

				});
	}

	/**
	 * Parses year-month-day text with the same null-on-mismatch rule as stringToDate. Any time
	 * part after the day is ignored, so the result is midnight of that day in the default time
	 * zone.
	 */
	public static Date stringToDate1(String strTime) {
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strTime, pos);
		return strtodate;

	}

	/**
	 * 账户充值
	 */
	public static void payAccountForalipay(Context context, String uid,
			String order_id, String monety,
			final MyAccountPayListener listener) {
		// Reports a top-up to api/bag.php with flag recharge, sending order_id as order_no and
		// monety as money exactly as given. Only the reply's code reaches paySuccful, and it is 0
		// when absent.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "recharge");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("money", monety);
		requestParams.addBodyParameter("order_no", order_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/bag.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.payError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0.result.toString());
								listener.paySuccful(object.optInt("code"));
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * Loads a page from api/task_lists.php with the caller's flag and type. all_num is read from
	 * the top level, 0 when missing or when the body is not JSON. It is passed with the list from
	 * jsonFabuTaskOff to FabuOkOff, and failures use the tag 2. view must be non-null because
	 * onSuccess hides it unchecked.
	 */
	public static void downLoadReleaseTaskOff(Context context, String uid,
			final String flag, String ios, String postion, String type,
			final View view, final MyFaBuTaskListener listener) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", postion);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downloadError(arg1, 2);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						if (listener != null) {
							int all_num = 0;
							try {
								JSONObject object = new JSONObject(arg0.result
										.toString());
								all_num = object.optInt("all_num");
							} catch (JSONException e) {

								e.printStackTrace();
							}

							listener.FabuOkOff(JsonUtils
									.jsonFabuTaskOff(arg0.result.toString()),
									flag, all_num);

						}
					}

				});
	}

	/**
	 * 发布任务双休
	 */
	public static void downLoadReleaseTaskSx(Context context, String uid,
			final String flag, String ios, String postion, String type,
			final View view, final MyFaBuTaskListener listener) {
		// Sends exactly the request downLoadReleaseTaskOff sends; only the parser, jsonFabuTaskSx,
		// differs. Which list comes back therefore depends only on the flag and type the caller
		// passes.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("ios", ios);
		requestParams.addBodyParameter("page", postion);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downloadError(arg1, 2);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						if (listener != null) {
							int all_num = 0;
							try {
								JSONObject object = new JSONObject(arg0.result
										.toString());
								all_num = object.optInt("all_num");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							listener.FabuOkOff(JsonUtils
									.jsonFabuTaskSx(arg0.result.toString()),
									flag, all_num);

						}
					}

				});
	}

	/**
	 * 查看简历详情
	 */
	public static void downLoadViewResumeJianliDetails(Context context,
			String uid, final String type, String job_id, String flag,
			final View view, final MyViewResumeJianliItem listener) {
		// Loads details for job_id from api/task_lists.php with the caller's flag. type is both
		// sent and passed to jsonViewResumeJianliDetails, so request and parser are keyed on the
		// same value.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					// The override only calls the base class, so progress changes nothing on
					// screen; the view is hidden only in onSuccess, and a failure leaves it
					// visible.
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.downLoadOk(JsonUtils
									.jsonViewResumeJianliDetails(arg0.result
											.toString(), type));

						}
					}

				});
	}

	/**
	 * 下载查看简历列表
	 */
	public static void downLoadViewResumeJianli(Context context, String uid,
			final String type, String job_id, String status, final View view,
			final MyViewResumeJianli listener) {
		// Loads the list for job_id, filtered by status, from api/resume.php with flag
		// resume_list. type is sent and also handed to jsonViewResumeJianli, and view must be
		// non-null.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "resume_list");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("status", status);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/resume.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.downLoadOk(JsonUtils.jsonViewResumeJianli(
									arg0.result.toString(), type));

						}
					}

				});
	}

	/**
	 * 获取简历预约信息
	 */
	public static void downloadResumDetails(Context context, String uid,
			String resume_id, final MyResumeDetailsListener listener) {
		// Loads one record by resume_id with flag resume_detail from api/task_lists.php; the body
		// goes straight to JsonUtils.josnResumDetails and no view is involved.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "resume_detail");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("resume_id", resume_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.downLoadOk(JsonUtils
									.josnResumDetails(arg0.result.toString()));

						}
					}

				});
	}

	/**
	 * 查看简历
	 */
	public static void lookJianLi(Context context, String uid,
			String resume_id, String job_id, String status, String reason,
			final AgreeLookVadeListener listener) {
		// Sends a decision on resume_id for job_id with flag agree_look_vade, the status and a
		// reason. lookByJianLi sends the same request without the reason field. Both report the
		// code as an int and desc through handlerOk.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "agree_look_vade");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("resume_id", resume_id);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("status", status);
		requestParams.addBodyParameter("reason", reason);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.handlerError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						if (listener != null) {
							try {
								object = new JSONObject(arg0.result.toString());
								listener.handlerOk(object.optInt("code"),
										object.optString("desc"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 返点或者取消返点
	 */
	public static void lookByJianLi(Context context, String uid,
			String resume_id, String job_id, String status,
			final AgreeLookVadeListener listener) {
		// Same flag, fields and listener path as lookJianLi, minus reason; a parse failure ends
		// without any callback.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "agree_look_vade");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("resume_id", resume_id);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("status", status);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.handlerError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						if (listener != null) {
							try {
								object = new JSONObject(arg0.result.toString());
								listener.handlerOk(object.optInt("code"),
										object.optString("desc"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * 删除简历与查看详情
	 */
	public static void DeleteJianli(Context context, String uid,
			String flag, String job_id, String type, final int postion,
			final MyDeleteJianliListener listener) {
		// Runs the caller's flag for job_id on api/task_lists.php and returns code, desc and the
		// list position it was given. Errors go to handlerErrorInfo.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.handlerErrorInfo(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						if (listener != null) {
							try {
								object = new JSONObject(arg0.result.toString());
								listener.handlerOk(object.optInt("code"),
										object.optString("desc"), postion);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

	/**
	 * 简历经历
	 */
	public static void DownOneselfExperience(Context context, String uid,
			final MyOneselfExperienceListener listener) {
		// Loads the user's experience entries with flag list from api/resume.php and converts them
		// here rather than in JsonUtils.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "list");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/resume.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						if (listener != null) {
							// The list is created before parsing and passed to downLoadOk after
							// the try. A body that is not JSON, a code other than 200, or a
							// missing or empty date array all give an empty list. With code 200
							// and two entries, the listener gets two Oneself objects.
							ArrayList<Oneself> list = new ArrayList<Oneself>();
							try {
								object = new JSONObject(arg0.result.toString());
								int code = object.optInt("code");
								if (code == 200) {
									JSONArray array = object
											.optJSONArray("date");
									if (array != null && array.length() > 0) {
										for (int x = 0; x < array.length(); x++) {
											JSONObject jsonObject0 = array
													.optJSONObject(x);
											Oneself model = new Oneself();
											// Field mapping: start_time to date1, end_time to
											// date3, job_desc to describe, id to id and job_name
											// to name; a missing key becomes an empty string.
											model.setDate1(jsonObject0
													.optString("start_time"));
											model.setDate3(jsonObject0
													.optString("end_time"));
											model.setDescribe(jsonObject0
													.optString("job_desc"));
											model.setId(jsonObject0
													.optString("id"));
											model.setName(jsonObject0
													.optString("job_name"));
											list.add(model);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							listener.downLoadOk(list);

						}
					}

				});
	}

	/**
	 * 添加经历
	 */
	public static void AddOneselfExperience(Context context, String uid,
			ArrayList<TaskTypeModel> list,
			final AddOneselfExperienceListener listener) {
		// Saves an experience entry with flag jl_update. Its fields come from the TaskTypeModel
		// list, skipping null or empty values, and only the reply's code reaches commitOk.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "jl_update");
		requestParams.addBodyParameter("user_id", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				TaskTypeModel model = list.get(i);
				String value = model.getNumber();

				if (value != null && !value.equals("")) {

					requestParams.addBodyParameter(model.getType(),
							model.getNumber());
				}
			}
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/resume.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.commitError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						if (listener != null) {

							try {
								object = new JSONObject(arg0.result.toString());
								listener.commitOk(object.optInt("code"));
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}

					}

				});
	}

	/**
	 * 删除线上任务
	 */
	public static void DownLoadTaskOndel(Context context, String uid,
			String flag, String Job_id, int postion,
			final MyTaskOndelListener listener) {
		// Runs the caller's flag for Job_id on api/task.php; the code comes back as a string
		// together with the caller's position.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("job_id", Job_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.delelteError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						if (listener != null) {
							try {
								object = new JSONObject(arg0.result.toString());
								listener.delelteOk(object.optString("code"),
										postion);
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 付款
	 */
	public static void fabuTaskOnPay(Context context, String uid,
			String Job_id, final FabuTaskGiveUpListener listener,
			final View view, final int postion, String paypwd,
			final View viewload) {
		// Pays for job_id with flag team_money and the payment password on api/task_list.php.
		// viewload is a loading indicator hidden on success. view is not touched here; it is
		// handed back unchanged through payOk with position, Job_id and the reply's type.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "team_money");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("job_id", Job_id);
		requestParams.addBodyParameter("paypwd", paypwd);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_list.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.GiveUpError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// viewload is hidden even without a listener, but only on success; after a
						// failure it keeps its state.
						if (viewload != null) {
							viewload.setVisibility(View.GONE);
						}

						if (listener != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0.result.toString());
								int returnCode = object.optInt("code");
								String desc = object.optString("desc");
								String type = object.optString("type");

								listener.payOk(returnCode, desc, view, postion,
										Job_id, type);
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 获取未审核的任务
	 */

	public static void getNotAudited(Context context, String uid,
			String job_id, String flag, final MyAuditedTaskListener listener) {
		// Sends the caller's flag for job_id to api/task_list.php and hands the body to
		// JsonUtils.JsonAudiedTask, delivering the result through DownLoadNotAudited.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", flag);
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("job_id", job_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_list.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.DownLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {

							listener.DownLoadNotAudited(JsonUtils
									.JsonAudiedTask(arg0.result.toString()));
						}

					}

				});
	}

	/**
	 * 处理没有审核的用户功能
	 */
	public static void HandlerNotAuditedVade(Context context, String uid,
			String id, String type, final String desc,
			final NotAuditedVadeListener listener, final int position) {
		// Acts on one pending item with flag new_vade. desc is optional and is left out of the
		// body when null. The reply's code and the caller's position go to NotAuditedVadePass.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "new_vade");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("type", type);
		if (desc != null) {
			requestParams.addBodyParameter("desc", desc);
		}

		requestParams.addBodyParameter("id", id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_list.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.NotAuditedVadeError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object = null;
						if (listener != null) {
							try {
								object = new JSONObject(arg0.result.toString());
								listener.NotAuditedVadePass(
										object.optInt("code"), position);
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}

					}

				});

	}

	/**
	 * 上传头像
	 */
	public static void uploadUserHeaderPictrue(Context context,
			String uid, String headPic,
			final MyFragmentListener listener) {
		// Uploads the image at path headPic as the photo field to api/index.php; the path must be
		// non-null since it is wrapped in a File directly.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "photo");
		requestParams
				.addBodyParameter("photo", new File(headPic), "image/pjpeg");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/index.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.uploadError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;
						if (listener != null) {
							try {
								object = new JSONObject(arg0.result.toString());
								int returncode = object.optInt("code");
								// Only code 200 reaches the listener, with the string under date;
								// any other code, or a body that is not JSON, ends with no
								// callback.
								if (returncode == 200) {
									String imgObj = object.optString("date");
									listener.uploadOk(returncode, imgObj);
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

				});

	}

	/**
	 * 下载用户实名认证资料
	 */

	public static void getRealNameAuthentication(Context context, String uid,
			final ProgressBar bar,
			final MygetRealNameAuthenticationInfo listener) {
		// Fetches the stored identity details with flag id from api/person.php. The uid sent is
		// the static HomePageFragment.uid, so the uid argument does not reach the request, and no
		// open_id is added. The optional bar is shown while upload progress is reported and hidden
		// after the listener runs on success; a failure leaves it unchanged.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "id");
		params.addBodyParameter("uid", HomePageFragment.uid);

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);

						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.downLoadOk(JsonUtils
									.jsonRealNameAuthModel(arg0.result
											.toString()));
						}
						if (bar != null) {
							bar.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						super.onLoading(total, current, isUploading);
						// onLoading reports progress in both directions; only upload progress
						// shows the bar.
						if (isUploading && bar != null) {
							bar.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	/**
	 * 提交实名认证
	 */
	public static void RealNameAuthentication(Context context,
			ArrayList<TaskTypeModel> models, final ProgressBar bar,
			final MyRelalNameAuth_OneListener listener) {
		// Submits identity details to api/person.php with every field, including any flag or user
		// id, taken from the models. A model whose getFlag is non-empty has its value treated as a
		// file path and uploaded as an image/pjpeg part. Otherwise the value goes as plain text,
		// and models with a null or empty value are skipped.
		RequestParams params = new RequestParams();

		if (models != null && !models.isEmpty()) {
			for (int i = 0; i < models.size(); i++) {
				TaskTypeModel model = models.get(i);
				String value = model.getNumber();
				if (value != null && !value.equals("")) {
					String vluesType = model.getFlag();
					if (vluesType != null && !vluesType.equals("")) {
						File file = new File(value);
						params.addBodyParameter(model.getType(), file,
								"image/pjpeg");
					} else {
						params.addBodyParameter(model.getType(), value);
					}

				}
			}

		}

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					// Failures are not reported: the listener gets no call and the bar keeps
					// whatever state onLoading left it in.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// The bar is made visible only when upload progress arrives and it is not
						// already shown.
						if (isUploading && bar != null
								&& !(bar.isShown()) == true) {
							bar.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						// listener is used without a null check, so it must be supplied. The bar
						// is hidden before authOk, so the listener runs with the bar already
						// hidden. A body that is not JSON leaves the bar shown and calls nothing.
						try {
							object = new JSONObject(arg0.result.toString());
							if (bar != null && (bar.isShown()) == true) {
								bar.setVisibility(View.INVISIBLE);
							}
							listener.authOk(object.optInt("code"),
									object.optString("desc"));
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 下载学生认证信息
	 */
	public static void getStudentCertification(Context context,
			String uid, final MyStudentCertificationListener listener,
			final ProgressBar bar) {
		// Works like getRealNameAuthentication with flag student: the uid sent comes from
		// HomePageFragment.uid and no open_id is added. Here the bar is hidden before getInfo
		// runs, and also when no listener is attached.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "student");
		params.addBodyParameter("uid", HomePageFragment.uid);

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.error(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (bar != null) {
							bar.setVisibility(View.INVISIBLE);
						}

						if (listener != null) {
							listener.getInfo(JsonUtils
									.jsonStudentCertification(arg0.result
											.toString()));
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						super.onLoading(total, current, isUploading);
						if (isUploading && bar != null
								&& !(bar.isShown()) == true) {
							bar.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	/**
	 * 提交学生认证
	 */
	public static void StudentCertification(Context context,
			ArrayList<TaskTypeModel> models, final ProgressBar bar,
			final MyStudentCertificationListener listener) {
		// Uses the same model-to-field rule as RealNameAuthentication, so the models must supply
		// the flag and user fields. Unlike the other submit methods, a failure here hides a shown
		// bar, but the listener still gets no error call.
		RequestParams params = new RequestParams();
		if (models != null && !models.isEmpty()) {
			for (int i = 0; i < models.size(); i++) {
				TaskTypeModel model = models.get(i);
				String value = model.getNumber();
				if (value != null && !value.equals("")) {
					String valuesType = model.getFlag();
					if (valuesType != null && !valuesType.equals("")) {
						File file = new File(value);
						params.addBodyParameter(model.getType(), file,
								"image/pjpeg");
					} else {
						params.addBodyParameter(model.getType(), value);
					}
				}
			}
		}

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (bar != null && bar.isShown()) {
							bar.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

						if (isUploading && bar != null
								&& !(bar.isShown()) == true) {
							bar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;
						// On success the bar is hidden before parsing, so it disappears even when
						// the body is not JSON; commit is then called without a null check, so
						// listener must be non-null.
						if (bar != null) {
							bar.setVisibility(View.INVISIBLE);
						}
						try {
							object = new JSONObject(arg0.result.toString());
							if (bar != null && (bar.isShown()) == true) {
								bar.setVisibility(View.INVISIBLE);
							}
							listener.commit(object.optInt("code"),
									object.optString("desc"));
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * Fetches company details with flag company, using HomePageFragment.uid and no open_id. The
	 * bar follows the order of getRealNameAuthentication: shown on upload progress, hidden after
	 * the listener on success.
	 */
	public static void getCompanyCertification(Context context,
			String uid, final ProgressBar bar,
			final MygetCompanyCertificationInfo listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "company");
		params.addBodyParameter("uid", HomePageFragment.uid);

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadCompanyError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.downLoadCompanyOk(JsonUtils
									.jsonCompanyCertificationModel(arg0.result
											.toString()));
						}
						if (bar != null) {
							bar.setVisibility(View.INVISIBLE);
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						super.onLoading(total, current, isUploading);
						if (isUploading && bar != null) {
							bar.setVisibility(View.VISIBLE);
						}
					}

				});

	}

	/**
	 * 提交公司信息
	 */
	public static void CompanyCertification(Context context,
			ArrayList<TaskTypeModel> models, final ProgressBar bar,
			final MygetCompanyCertificationInfo listener) {
		// Submits company details built from the models by the same file-or-text rule. Failures
		// are silent, and commit is called on the listener without a null check.
		RequestParams params = new RequestParams();

		if (models != null && !models.isEmpty()) {
			for (int i = 0; i < models.size(); i++) {
				TaskTypeModel model = models.get(i);
				String value = model.getNumber();
				if (value != null && !value.equals("")) {
					String valuesType = model.getFlag();
					if (valuesType != null && !valuesType.equals("")) {
						File file = new File(value);
						params.addBodyParameter(model.getType(), file,
								"image/pjpeg");
					} else {
						params.addBodyParameter(model.getType(), value);
					}
				}
			}

		}

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						if (isUploading && bar != null
								&& !(bar.isShown()) == true) {
							bar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						try {
							object = new JSONObject(arg0.result.toString());
							if (bar != null && (bar.isShown()) == true) {
								bar.setVisibility(View.INVISIBLE);
							}
							listener.commit(object.optInt("code"),
									object.optString("desc"));
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 下载驾照认证
	 */
	public static void getDriverLicenseCertification(Context context,
			String uid, final MygetDriverLicenseCertification listener,
			final ProgressBar bar) {
		// Fetches licence details with flag car. The uid comes from HomePageFragment.uid, and the
		// bar is shown on upload progress and hidden after the listener runs on success.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "car");
		params.addBodyParameter("uid", HomePageFragment.uid);

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadDriverError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (listener != null) {
							listener.downLoadDriverOk(JsonUtils
									.jsonDriverLicenseCertification(arg0.result
											.toString()));
						}
						if (bar != null) {
							bar.setVisibility(View.INVISIBLE);
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						super.onLoading(total, current, isUploading);
						if (isUploading && bar != null) {
							bar.setVisibility(View.VISIBLE);
						}
					}

				});

	}

	/**
	 * 提交驾照认证
	 */
	public static void DriverLicenseCertification(Context context,
			ArrayList<TaskTypeModel> models, final ProgressBar bar,
			final MyDriverLicenseCertificationOneListener listener) {
		// Submits licence details from the models by the same file-or-text rule. Failures are
		// silent; on success a shown bar is hidden before authOk, which needs a non-null listener.
		RequestParams params = new RequestParams();
		if (models != null && !models.isEmpty()) {
			for (int i = 0; i < models.size(); i++) {
				TaskTypeModel model = models.get(i);
				String value = model.getNumber();

				if (value != null && !value.equals("")) {
					String valuesType = model.getFlag();
					if (valuesType != null && !valuesType.equals("")) {
						File file = new File(value);
						params.addBodyParameter(model.getType(), file,
								"image/pjpeg");
					} else {
						params.addBodyParameter(model.getType(), value);
					}
				}

			}
		}

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, requestUrl + "api/person.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						if (isUploading && bar != null
								&& !(bar.isShown()) == true) {
							bar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						JSONObject object;

						try {

							object = new JSONObject(arg0.result.toString());
							if (bar != null && (bar.isShown()) == true) {
								bar.setVisibility(View.INVISIBLE);
							}
							listener.authOk(object.optInt("code"),
									object.optString("desc"));
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 兴趣进行设置
	 */
	public static void CustomizationSet(ArrayList<Latestparam> paList,
			final CustomizationListener listener) {
		// Saves interest settings to api/interest.php with every body field, flag included, taken
		// from paList. Unlike getAllDataForLatestTime, entries are not null-checked, so paList and
		// each entry must be non-null. No open_id is sent.
		RequestParams params = new RequestParams();

		for (int i = 0; i < paList.size(); i++) {
			Latestparam model = paList.get(i);
			params.addBodyParameter(model.getKey(), model.getValues());

		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/interest.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.setCustomizationFail(msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {
						JSONObject object;
						try {
							// Only the reply's code is reported; a body that is not JSON produces
							// no callback.
							object = new JSONObject(result.result.toString());
							if (listener != null) {
								listener.setCustomizationOk(object
										.optInt("code"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * Reads the interest settings with flag get and delivers the parsed model through
	 * getCustomizationOk. Failure uses setCustomizationFail, the same method CustomizationSet
	 * uses, so a shared listener cannot tell which request failed.
	 */
	public static void CustomizationGet(Context context, String uid,
			final CustomizationListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "get");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/interest.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.setCustomizationFail(msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {
						if (listener != null) {
							listener.getCustomizationOk(JsonUtils
									.jsonGetCustomizaModel(result.result
											.toString()));
						}

					}

				});
	}

	/**
	 * 消息交流
	 */
	public static void CustomTalk(Context context, String uid,
			String send_id, final ChatTalkListener listener) {
		// Asks talk/app.php, with flag home, for the names of the two users uid and send_id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("send_id", send_id);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "talk/app.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.setCustomizationFail(msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {
						JSONObject object;

						if (listener != null) {
							String username = null, tousername = null, nickname = null;
							int code = 0;
							try {
								object = new JSONObject(result.result.toString());
								code = object.optInt("code");

								// date is keyed by user id: the entry under uid supplies username,
								// and the entry under send_id supplies tousername and nickname. A
								// missing date or a missing entry leaves those values null. With
								// only the uid entry present, the listener gets username but null
								// tousername and nickname.
								JSONObject date = object.optJSONObject("date");
								JSONObject object1 = null;
								JSONObject object2 = null;
								if (date != null) {
									object1 = date.optJSONObject(uid);
									object2 = date.optJSONObject(send_id);
								}
								if (object1 != null) {
									username = object1.optString("username");
								}

								if (object2 != null) {
									tousername = object2.optString("username");
									nickname = object2.optString("nickname");

								}
								if (listener != null) {
									listener.CustomTalk(code, username,
											tousername, nickname);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * 微信账户充值
	 */
	public static void wechatPay(String money, String uid, Context context,
			final WechatPayListener listener) {
		// Requests an order for the amount in money from weixin/demo.php with flag order; the
		// reply is parsed by JsonUtils.josnWechatResult.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("flag", "order");
		params.addBodyParameter("money", money);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "weixin/demo.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.wechatPayError(msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {

						if (listener != null) {
							WechatPayResult wechatResult = JsonUtils
									.josnWechatResult(result.result.toString());
							// setMoney runs after parsing, so the amount that was requested
							// replaces any money value the parser set before the listener sees the
							// result.
							wechatResult.setMoney(money);
							listener.wechatPaySuccful(wechatResult);
						}

					}

				});
	}

	/**
	 * 删除简历
	 */
	public static void jianliDelete(Context context, String user_id,
			String job_id, final MyOneselfExperienceListener listener) {
		// Deletes the entry job_id with flag jl_del on api/resume.php; code and desc go to
		// deleteSuccful on the same listener type DownOneselfExperience uses for loading.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("flag", "jl_del");
		params.addBodyParameter("job_id", job_id);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/resume.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {
						String data = result.result.toString();
						if (listener != null) {
							try {
								JSONObject object = new JSONObject(data);
								listener.deleteSuccful(object.optInt("code"),
										object.optString("desc"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	public static void homePageCity(Context context, String uid,
			String pro, String city, String area, String pro_name,
			String city_name, String area_name, String street, double lat,
			double lon, final HomePageCityListener listener) {
		// Stores the user's position on api/index.php with flag position. The region codes and
		// names go as given, and lat and lon use Double's text form, so 31.5 is sent as "31.5".
		// The reply's code and desc go to getDataOK.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "position");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("pro", pro);
		params.addBodyParameter("city", city);
		params.addBodyParameter("area", area);
		params.addBodyParameter("pro_name", pro_name);
		params.addBodyParameter("city_name", city_name);
		params.addBodyParameter("area_name", area_name);
		params.addBodyParameter("street", street);
		params.addBodyParameter("lat", lat + "");
		params.addBodyParameter("lon", lon + "");
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/index.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (listener != null) {
							listener.getError(arg1);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String data = arg0.result.toString();
						if (listener != null) {
							try {
								JSONObject object = new JSONObject(data);
								listener.getDataOK(object.optInt("code"),
										object.optString("desc"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 兼职预约信息
	 */
	public static void RegistrationDetails(Context context, String flag,
			String uid, String job_id, String ios, final View view,
			final MyRegistrationDetailsListener listener) {
		// Loads details for job_id from api/tasks.php with the caller's flag. ReleaseDetails and
		// ReleaseOnlineDetails send the same fields to other endpoints and use the same parser,
		// josnRegistrationResult, so all three replies must share one layout. view must be
		// non-null and is hidden only on success.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("flag", flag);
		params.addBodyParameter("job_id", job_id);
		params.addBodyParameter("ios", ios);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/tasks.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.DownLoadError(msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {

						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.DownLoadOk(JsonUtils
									.josnRegistrationResult(result.result
											.toString()));

						}

					}

				});
	}

	/**
	 * 线下任务预约详情
	 */
	public static void ReleaseDetails(Context context, String flag,
			String uid, String job_id, String ios, final View view,
			final MyRegistrationDetailsListener listener) {
		// Same as RegistrationDetails except that the request goes to api/task_lists.php.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("flag", flag);
		params.addBodyParameter("job_id", job_id);
		params.addBodyParameter("ios", ios);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_lists.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.DownLoadError(msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {

						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.DownLoadOk(JsonUtils
									.josnRegistrationResult(result.result
											.toString()));

						}

					}

				});
	}

	/**
	 * 线上任务详情
	 */
	public static void ReleaseOnlineDetails(Context context,
			String uid, String job_id, String ios, final View view,
			final MyRegistrationDetailsListener listener) {
		// Uses the fixed flag on_detail on api/task_list.php; otherwise the same as
		// RegistrationDetails.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("flag", "on_detail");
		params.addBodyParameter("job_id", job_id);
		params.addBodyParameter("ios", ios);
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/task_list.php",
				params, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.DownLoadError(msg);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> result) {

						view.setVisibility(View.GONE);
						if (listener != null) {
							listener.DownLoadOk(JsonUtils
									.josnRegistrationResult(result.result
											.toString()));

						}

					}

				});
	}

	/**
	 * 编辑简历
	 */

	public static void EditPage(final String uid,
			Context context, ArrayList<TaskTypeModel> params, String d_id,
			String photo1, String photo2, String photo3, String photo4,
			String see1, String see2, String see3, String see4, String see5,
			String see6, String label1, String label2,
			final MyEditPageListener listener) {
		// Saves the profile with flag person_update to api/index.php. Each of photo1 to photo4 is
		// uploaded as an image/pjpeg file only when its path is non-null; see1 to see6 are always
		// added, and label1 and label2 only when non-null. This overload takes 17 arguments and
		// the next one 18, with pic after photo4. With so many adjacent String parameters,
		// argument count and position decide which field each value lands in.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "person_update");
		requestParams.addBodyParameter("user_id", uid);
		if (photo1 != null) {
			File file = new File(photo1);
			requestParams
					.addBodyParameter("photo1", file, "image/pjpeg");
		}
		if (photo2 != null) {
			File file = new File(photo2);
			requestParams
					.addBodyParameter("photo2", file, "image/pjpeg");
		}
		if (photo3 != null) {
			File file = new File(photo3);
			requestParams
					.addBodyParameter("photo3", file, "image/pjpeg");
		}
		if (photo4 != null) {
			File file = new File(photo4);
			requestParams
					.addBodyParameter("photo4", file, "image/pjpeg");
		}

		requestParams.addBodyParameter("id", d_id);
		requestParams.addBodyParameter("see1", see1);
		requestParams.addBodyParameter("see2", see2);
		requestParams.addBodyParameter("see3", see3);
		requestParams.addBodyParameter("see4", see4);
		requestParams.addBodyParameter("see5", see5);
		requestParams.addBodyParameter("see6", see6);
		if (label1 != null) {
			requestParams.addBodyParameter("label1", label1);
		}
		if (label2 != null) {
			requestParams.addBodyParameter("label2", label2);
		}

		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		// Extra fields from the models follow the skip-empty rule of comminJianliToserver, with
		// getType as name and getNumber as value.
		if (params != null && !params.isEmpty()) {
			for (int j = 0; j < params.size(); j++) {
				TaskTypeModel model = params.get(j);
				String values = model.getNumber();
				if (values != null && values.length() > 0) {
					requestParams.addBodyParameter(model.getType(),
							model.getNumber());
				}
			}
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/index.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg) {
						JSONObject object;
						if (listener != null) {
							try {
								// code and desc come back as strings, empty when missing; a body
								// that is not JSON ends with no callback.
								object = new JSONObject(arg.result.toString());
								listener.downLoadOk(object.optString("code"),
										object.optString("desc"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 第二次提交资料
	 */

	public static void EditPage(final String uid,
			Context context, ArrayList<TaskTypeModel> params, String d_id,
			String photo1, String photo2, String photo3, String photo4,
			String pic, String see1, String see2, String see3, String see4,
			String see5, String see6, String label1, String label2,
			final MyEditPageListener listener) {
		// Sends the same fields as the overload above, plus an optional pic file that is added
		// only when its path is non-null.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "person_update");
		requestParams.addBodyParameter("user_id", uid);
		if (photo1 != null) {

			requestParams.addBodyParameter("photo1", new File(photo1),
					"image/pjpeg");
		}
		if (photo2 != null) {

			requestParams.addBodyParameter("photo2", new File(photo2),
					"image/pjpeg");
		}
		if (photo3 != null) {

			requestParams.addBodyParameter("photo3", new File(photo3),
					"image/pjpeg");
		}
		if (photo4 != null) {

			requestParams.addBodyParameter("photo4", new File(photo4),
					"image/pjpeg");
		}
		if (pic != null) {

			requestParams.addBodyParameter("pic", new File(pic), "image/pjpeg");
		}

		requestParams.addBodyParameter("id", d_id);
		requestParams.addBodyParameter("see1", see1);
		requestParams.addBodyParameter("see2", see2);
		requestParams.addBodyParameter("see3", see3);
		requestParams.addBodyParameter("see4", see4);
		requestParams.addBodyParameter("see5", see5);
		requestParams.addBodyParameter("see6", see6);
		if (label1 != null) {
			requestParams.addBodyParameter("label1", label1);
		}
		if (label2 != null) {
			requestParams.addBodyParameter("label2", label2);
		}

		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		if (params != null && !params.isEmpty()) {
			for (int j = 0; j < params.size(); j++) {
				TaskTypeModel model = params.get(j);
				String values = model.getNumber();
				if (values != null && values.length() > 0) {
					requestParams.addBodyParameter(model.getType(),
							model.getNumber());
				}
			}
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/index.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg) {
						JSONObject object;
						if (listener != null) {
							try {
								object = new JSONObject(arg.result.toString());
								listener.downLoadOk(object.optString("code"),
										object.optString("desc"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	/**
	 * 下载编辑简历
	 */
	public static void GetEditPage(final String uid,
			Context context, String collect_id,
			final MyEditPageListener listener) {
		// Loads saved profile data for collect_id with flag person_detail. It is parsed by
		// JsonUtils.jsonEditPage and delivered through downLoadOkForGet, while downLoadOk on the
		// same listener type belongs to the two EditPage saves.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("flag", "person_detail");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("collect_id", collect_id);
		requestParams.addBodyParameter("open_id",
				DeviceUtils.getDeviceOpenid(context));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, requestUrl + "api/index.php",
				requestParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						if (listener != null) {
							listener.downLoadError(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg) {
						if (listener != null) {
							listener.downLoadOkForGet(JsonUtils
									.jsonEditPage(arg.result.toString()));
						}
					}

				});
	}
}
