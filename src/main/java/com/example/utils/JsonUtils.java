/*
 * Turns JSON reply text from the server into model objects and lists, with one static method per
 * reply shape and no state shared between calls. Most methods parse the text, read an integer
 * "code" and map the payload only when that code is 200, usually taking it from a "date" key.
 * Fields are mostly read with opt getters, so a missing key becomes an empty string or zero. Some
 * methods use throwing get getters instead, so one missing key drops an item or the whole result.
 * Failure is signalled differently from method to method (null, an empty list or a blank model),
 * so each caller must check the contract of the method it uses. The region lookups walk a
 * three-level tree in which each entry has "proid", "proname" and its children in a nested "city"
 * array.
 */
package com.example.utils;

import com.example.model.AllCityAreaInfo;
import com.example.model.BannerImage;
import com.example.model.CollageInfo;
import com.example.model.CollectAppModel;
import com.example.model.CollectAppModelDate;
import com.example.model.CollectFindPractice_Date;
import com.example.model.CompanyCertificationModel;
import com.example.model.CompanyInfo;
import com.example.model.DownLoadTaskOn;
import com.example.model.DownloadTaskOff;
import com.example.model.DriverLicenseCertificationModel;
import com.example.model.EditPageModel;
import com.example.model.FabuTaskOff_off;
import com.example.model.FabuToakOn;
import com.example.model.FindPractice_Area;
import com.example.model.FindPractice_Date;
import com.example.model.FindPractice_Detail;
import com.example.model.GetCustomizaModel;
import com.example.model.MyViewResumeModel;
import com.example.model.NewAppModel;
import com.example.model.NewAppModelDate;
import com.example.model.NotAuditedModel;
import com.example.model.OnlineTaskModel;
import com.example.model.PartTimeDetailModel;
import com.example.model.RealNameAuthModel;
import com.example.model.RegistrationDetailsModel;
import com.example.model.ResumeDetailsExp;
import com.example.model.ResumeDetailsModle;
import com.example.model.StudentCertificationModel;
import com.example.model.TaskDetailsJob;
import com.example.model.UploadScreenModel;
import com.example.model.UserAccount;
import com.example.model.ViewResumeJianliDetails;
import com.example.model.WechatPayResult;
import com.lin.generator.thelasttimedao.CollectLatest_Date;
import com.lin.generator.thelasttimedao.Latest_Address;
import com.lin.generator.thelasttimedao.Latest_Date;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Returns null when the input is null or empty, or when the text cannot be parsed. Returns an
	 * empty list when the code is anything but 200 or when the "date" array is absent or not an
	 * array. The item's "id" goes to setId while "job_id" goes to setTaskId, so the model carries
	 * two separate identifiers.
	 */
	public static ArrayList<DownLoadTaskOn> josnDataForDownLoadTask(String daString) {
		ArrayList<DownLoadTaskOn> tasks = null;
		// Checking for the empty string keeps "" away from the JSONObject constructor, which would
		// throw on it. That case goes straight to null without a stack trace.
		if (daString != null && !daString.equals("")) {
			tasks = new ArrayList<DownLoadTaskOn>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(daString);
				int returnCode = jsonObject.optInt("code");
				if (returnCode == 200) {
					JSONArray daArray = jsonObject.optJSONArray("date");
					if (daArray != null) {
						for (int i = 0; i < daArray.length(); i++) {
							DownLoadTaskOn task = new DownLoadTaskOn();
							// getJSONObject throws for an element that is not an object. The catch
							// below then sets the whole result to null, so one bad element
							// discards every item already collected, not just itself.
							JSONObject jsonObject2 = daArray.getJSONObject(i);
							task.setId(jsonObject2.optString("id"));
							task.setTaskId(jsonObject2.optString("job_id"));
							task.setApp_logo(jsonObject2.optString("app_logo"));
							task.setApp_name(jsonObject2.optString("app_name"));
							task.setStatus(jsonObject2.optString("status"));
							task.setSalary(jsonObject2.optString("salary"));
							task.setAddtime(jsonObject2.optString("addtime"));
							task.setVadetime(jsonObject2.optString("vadetime"));
							task.setNumber(jsonObject2.optString("number"));
							task.setEnd_time(jsonObject2.optString("end_time"));
							task.setPerson_vade(jsonObject2.optString("person_vade"));
							tasks.add(task);
						}
					}
				}
			} catch (JSONException e1) {
				tasks = null;
				e1.printStackTrace();
			}
		} else {
			tasks = null;
		}
		return tasks;
	}

	/**
	 * Has the same contract as josnDataForDownLoadTask plus a guard step. getString("date") throws
	 * when the key is absent, and the catch turns that into null. When the string form of the
	 * value equals "null", the array is never read and an empty list comes back.
	 */
	public static ArrayList<DownloadTaskOff> josnDataForOffDownLoadIng(String daString) {
		ArrayList<DownloadTaskOff> tasks = null;
		if (daString != null && !daString.equals("")) {
			tasks = new ArrayList<DownloadTaskOff>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(daString);
				int returnCode = jsonObject.optInt("code");
				if (returnCode == 200) {
					Object object = jsonObject.getString("date");
					if (!object.equals("null")) {
						JSONArray daArray = jsonObject.optJSONArray("date");
						if (daArray != null) {
							for (int i = 0; i < daArray.length(); i++) {
								DownloadTaskOff task = new DownloadTaskOff();
								JSONObject jsonObject2 = daArray.getJSONObject(i);
								task.setTaskId(jsonObject2.optString("id"));
								task.setJob_name(jsonObject2.optString("job_name"));
								task.setParttime_job(jsonObject2.optString("parttime_job"));
								task.setTime(jsonObject2.optString("time"));
								task.setCity(jsonObject2.optString("city"));
								task.setArea(jsonObject2.optString("area"));
								task.setSalary(jsonObject2.optString("salary"));
								task.setSalary_type(jsonObject2.optString("salary_type"));
								task.setStatus(jsonObject2.optString("status"));
								task.setWork_time(jsonObject2.optString("work_time"));
								task.setWorktime(jsonObject2.optString("worktime"));
								task.setTime_type(jsonObject2.optString("time_type"));
								task.setDay_num(jsonObject2.optString("dayNum"));
								// myType "1" tags these rows. josnDataForSxDownLoadTask fills the
								// same model with "2", so rows from the two parsers stay
								// distinguishable when held in one list.
								task.setMyType("1");
								tasks.add(task);
							}
						}
					}
				}
			} catch (JSONException e1) {
				tasks = null;
				e1.printStackTrace();
			}
		} else {
			tasks = null;
		}
		return tasks;
	}

	/**
	 * Differs from josnDataForOffDownLoadIng only in reading the array from "off" instead of
	 * "date" and in having no "null" guard. A missing or non-array "off" gives an empty list
	 * rather than null.
	 */
	public static ArrayList<DownloadTaskOff> josnDataForOffDownLoadTask(String daString) {
		ArrayList<DownloadTaskOff> tasks = null;
		if (daString != null && !daString.equals("")) {
			tasks = new ArrayList<DownloadTaskOff>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(daString);
				int returnCode = jsonObject.optInt("code");
				if (returnCode == 200) {
					JSONArray daArray = jsonObject.optJSONArray("off");
					if (daArray != null) {
						for (int i = 0; i < daArray.length(); i++) {
							DownloadTaskOff task = new DownloadTaskOff();
							JSONObject jsonObject2 = daArray.getJSONObject(i);
							task.setTaskId(jsonObject2.optString("id"));
							task.setJob_name(jsonObject2.optString("job_name"));
							task.setParttime_job(jsonObject2.optString("parttime_job"));
							task.setTime(jsonObject2.optString("time"));
							task.setCity(jsonObject2.optString("city"));
							task.setArea(jsonObject2.optString("area"));
							task.setSalary(jsonObject2.optString("salary"));
							task.setSalary_type(jsonObject2.optString("salary_type"));
							task.setStatus(jsonObject2.optString("status"));
							task.setWork_time(jsonObject2.optString("work_time"));
							task.setWorktime(jsonObject2.optString("worktime"));
							task.setTime_type(jsonObject2.optString("time_type"));
							task.setDay_num(jsonObject2.optString("dayNum"));
							task.setMyType("1");
							tasks.add(task);
						}
					}
				}
			} catch (JSONException e1) {
				tasks = null;
				e1.printStackTrace();
			}
		} else {
			tasks = null;
		}
		return tasks;
	}

	/**
	 * Reads the same DownloadTaskOff fields from "date" but also fills logo and co_id. It never
	 * calls the setters for worktime, time_type and dayNum, so those are left as the model sets
	 * them. Rows are tagged with myType "2".
	 */
	public static ArrayList<DownloadTaskOff> josnDataForSxDownLoadTask(String daString) {
		ArrayList<DownloadTaskOff> tasks = null;
		if (daString != null && !daString.equals("")) {
			tasks = new ArrayList<DownloadTaskOff>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(daString);
				int returnCode = jsonObject.optInt("code");
				if (returnCode == 200) {
					JSONArray daArray = jsonObject.optJSONArray("date");
					if (daArray != null) {
						for (int i = 0; i < daArray.length(); i++) {
							JSONObject jsonObject2 = daArray.getJSONObject(i);
							DownloadTaskOff task = new DownloadTaskOff();
							task.setTaskId(jsonObject2.optString("id"));
							task.setJob_name(jsonObject2.optString("job_name"));
							task.setParttime_job(jsonObject2.optString("parttime_job"));
							task.setTime(jsonObject2.optString("time"));
							task.setCity(jsonObject2.optString("city"));
							task.setArea(jsonObject2.optString("area"));
							task.setSalary(jsonObject2.optString("salary"));
							task.setSalary_type(jsonObject2.optString("salary_type"));
							task.setStatus(jsonObject2.optString("status"));
							task.setWork_time(jsonObject2.optString("work_time"));
							task.setLogo(jsonObject2.optString("logo"));
							task.setCo_id(jsonObject2.optString("co_id"));
							task.setMyType("2");
							tasks.add(task);
						}
					}
				}
			} catch (JSONException e1) {
				tasks = null;
				e1.printStackTrace();
			}
		} else {
			tasks = null;
		}
		return tasks;
	}

	/**
	 * flag names the array key to read, so one parser serves replies that carry the list under
	 * different keys. Unlike the download parsers, a code other than 200 returns null rather than
	 * an empty list. Null or empty input and parse errors also give null, while a missing array
	 * under flag gives an empty list.
	 */
	public static ArrayList<FabuToakOn> josnFabuonTask(String daString, String flag) {
		ArrayList<FabuToakOn> onTasks = null;
		if (daString != null && !daString.equals("")) {
			onTasks = new ArrayList<FabuToakOn>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(daString);
				int returnCode = jsonObject.optInt("code");
				if (returnCode == 200) {
					JSONArray daArray = jsonObject.optJSONArray(flag);
					if (daArray != null) {
						for (int i = 0; i < daArray.length(); i++) {
							JSONObject jsonObject2 = daArray.getJSONObject(i);
							FabuToakOn onLineTask = new FabuToakOn();
							onLineTask.setTaskId(jsonObject2.optString("id"));
							onLineTask.setAppName(jsonObject2.optString("app_name"));
							onLineTask.setApp_Logo(jsonObject2.optString("app_logo"));
							onLineTask.setSalary(jsonObject2.optString("salary"));
							onLineTask.setCity(jsonObject2.optString("city"));
							onLineTask.setArea(jsonObject2.optString("area"));
							onLineTask.setStatus(jsonObject2.optString("status"));
							onLineTask.setAddtime(jsonObject2.optString("addtime"));
							onLineTask.setStart_time(jsonObject2.optString("start_time"));
							onLineTask.setEnd_time(jsonObject2.optString("end_time"));
							// "end_time" and "endtime" are separate keys stored through separate
							// setters. Whichever one is absent becomes an empty string through
							// optString.
							onLineTask.setEndtime(jsonObject2.optString("endtime"));
							onLineTask.setNumber(jsonObject2.optString("number"));
							onLineTask.setPerson_vade(jsonObject2.optString("person_vade"));
							onLineTask.setRe_num(jsonObject2.optString("re_num"));
							onLineTask.setAll_salary(jsonObject2.optString("all_salary"));
							onTasks.add(onLineTask);
						}
					}
				} else {
					onTasks = null;
				}

			} catch (JSONException e) {
				onTasks = null;
				e.printStackTrace();
			}
		} else {
			onTasks = null;
		}
		return onTasks;

	}

	/**
	 * Follows the same contract as josnFabuonTask. flag picks the array, a non-200 code gives
	 * null, and a JSONException from any element discards the entire list.
	 */
	public static ArrayList<OnlineTaskModel> josnOnlineTask(String daString, String flag) {
		ArrayList<OnlineTaskModel> onTasks = null;
		if (daString != null && !daString.equals("")) {
			onTasks = new ArrayList<OnlineTaskModel>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(daString);
				int returnCode = jsonObject.optInt("code");
				if (returnCode == 200) {
					JSONArray daArray = jsonObject.optJSONArray(flag);
					if (daArray != null) {
						for (int i = 0; i < daArray.length(); i++) {
							JSONObject jsonObject2 = daArray.getJSONObject(i);
							OnlineTaskModel onLineTask = new OnlineTaskModel();
							onLineTask.setId(jsonObject2.optString("id"));
							onLineTask.setLogo(jsonObject2.optString("logo"));
							onLineTask.setName(jsonObject2.optString("name"));
							onLineTask.setNum(jsonObject2.optString("num"));
							onLineTask.setSalary(jsonObject2.optString("salary"));
							onLineTask.setStatus(jsonObject2.optString("status"));
							onLineTask.setVade_time(jsonObject2.optString("vade_time"));
							onLineTask.setTime(jsonObject2.optString("time"));
							onLineTask.setAddtime(jsonObject2.optString("addtime"));
							onLineTask.setMjid(jsonObject2.optString("mjid"));
							onLineTask.setResidence_time(jsonObject2.optString("residence_time"));
							onLineTask.setLqnum(jsonObject2.optString("lqnum"));
							onLineTask.setMoney(jsonObject2.optString("money"));
							onLineTask.setStart_way(jsonObject2.optString("start_way"));
							onLineTask.setUrl(jsonObject2.optString("url"));
							onLineTask.setApp_code(jsonObject2.optString("app_code"));
							onTasks.add(onLineTask);
						}
					}
				} else {
					onTasks = null;
				}

			} catch (JSONException e) {
				onTasks = null;
				e.printStackTrace();
			}
		} else {
			onTasks = null;
		}
		return onTasks;
	}

	// 用于解析发布兼职的地点
	public static ArrayList<FindPractice_Area> josnFindPracticeAddressData(String daString) {
		// The list exists before parsing starts, so this method returns either a list or an
		// exception other than JSONException, never null. Unparseable text or a non-200 code
		// yields an empty list.
		ArrayList<FindPractice_Area> areas = new ArrayList<FindPractice_Area>();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray daArray = jsonObjectAll.optJSONArray("area");
				if (daArray != null) {
					for (int i = 0; i < daArray.length(); i++) {
						FindPractice_Area area = new FindPractice_Area();
						JSONObject jsonObject;
						// This inner try makes failures per item. An element that is not an
						// object, or that lacks area_id or area_name (getString throws), is
						// skipped and the loop goes on with the next index.
						try {
							jsonObject = daArray.getJSONObject(i);
							area.setArea_id(jsonObject.getString("area_id"));
							area.setArea_name(jsonObject.getString("area_name"));
							// The id is the array index, not a server value, and only items that
							// survive get added. For example, if element 1 of three lacks
							// area_name, the list holds two areas with ids 0 and 2.
							area.setId((long) i);
							areas.add(area);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		return areas;
	}

	// 解析发布兼职时间
	public static ArrayList<FindPractice_Date> josnFindPracticeDateData(String daString) {
		// Like the address parser, this returns an empty list rather than null on failure. Because
		// every field uses an opt getter, only a non-object element is skipped. Missing strings
		// become "" and a missing or non-numeric id becomes 0.
		ArrayList<FindPractice_Date> dates = new ArrayList<FindPractice_Date>();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray daArray = jsonObjectAll.optJSONArray("date");
				if (daArray != null) {
					for (int i = 0; i < daArray.length(); i++) {
						FindPractice_Date date = new FindPractice_Date();
						JSONObject jsonObject;
						try {
							jsonObject = daArray.getJSONObject(i);
							// The server id is stored through setMy_id, unlike
							// josnFindPracticeAddressData, which numbers items by their index.
							date.setMy_id(jsonObject.optInt("id"));

							date.setLogo(jsonObject.optString("logo"));
							date.setArea(jsonObject.optString("area"));
							date.setSx_name(jsonObject.optString("sx_name"));
							date.setTop(jsonObject.optString("top"));
							date.setSalary(jsonObject.optString("salary"));
							date.setSalary_type(jsonObject.optString("salary_type"));
							date.setType(jsonObject.optString("type"));
							date.setName(jsonObject.optString("name"));
							date.setCompany_id(jsonObject.optString("company_id"));
							dates.add(date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return dates;
	}

	// 解析查找兼职界面数据
	public static ArrayList<CollectFindPractice_Date> josnFindPracticeDateData1(String daString) {
		// Uses the same per-item skipping as josnFindPracticeDateData, with one difference.
		// salary_type and status are read with getString, so an item lacking either is dropped,
		// while any other missing field just becomes empty.
		ArrayList<CollectFindPractice_Date> dates = new ArrayList<CollectFindPractice_Date>();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray daArray = jsonObjectAll.optJSONArray("date");
				if (daArray != null) {
					for (int i = 0; i < daArray.length(); i++) {
						CollectFindPractice_Date date = new CollectFindPractice_Date();
						JSONObject jsonObject;
						try {
							jsonObject = daArray.getJSONObject(i);
							// optLong yields 0 when id is absent or not numeric, so such items all
							// carry id 0.
							date.setId(jsonObject.optLong("id"));
							date.setCo_id(jsonObject.optString("co_id"));
							date.setCo_logo(jsonObject.optString("co_logo"));
							date.setArea(jsonObject.optString("area"));
							date.setCo_name(jsonObject.optString("co_name"));
							date.setTop(jsonObject.optString("top"));
							date.setSalary(jsonObject.optString("salary"));
							date.setType(jsonObject.optString("type"));
							date.setName(jsonObject.optString("name"));
							date.setSalary_type(jsonObject.getString("salary_type"));
							date.setStatus(jsonObject.getString("status"));
							dates.add(date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return dates;
	}

	// 得到详细的解析页面
	public static FindPractice_Detail josnFindPracticeDetail(String daString) {
		// Always returns a model, never null. When parsing fails or the code is not 200, the
		// caller gets the freshly constructed instance with no setters applied, so it has to tell
		// success apart by the field values.
		FindPractice_Detail detail = new FindPractice_Detail();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				String company_id = date.optString("company_id");
				String logo = date.optString("logo");
				String name = date.optString("name");
				String title = date.optString("title");
				String addtime = date.optString("addtime");
				String week_time = date.optString("week_time");
				String salary = date.optString("salary");
				String place = date.optString("place");
				String type = date.optString("type");
				String number = date.optString("number");
				String time = date.optString("time");

				String address = date.optString("address");
				String require = date.optString("require");
				String duty = date.optString("duty");
				String pub_phone = date.optString("pub_phone");
				String collect = date.optString("collect");
				String public_userId = date.optString("user_id");
				String huanxin_pubname = date.optString("huanxin_pubname");
				// Missing coordinates default to 0.0 here. jsonPartTimeDetailModel instead calls
				// optDouble without a fallback and gets NaN. The "lon" key is stored through
				// setLng.
				double lat = date.optDouble("lat", 0.0);
				double lng = date.optDouble("lon", 0.0);

				detail.setPub_phone(pub_phone);
				detail.setAddress(address);
				detail.setAddtime(addtime);
				detail.setCompany_id(company_id);
				detail.setLogo(logo);
				detail.setName(name);
				detail.setPlace(place);
				detail.setSalary(salary);
				detail.setType(type);
				detail.setNumber(number);
				detail.setTime(time);
				detail.setTitle(title);
				detail.setWeek_time(week_time);
				detail.setRequire(require);
				detail.setDuty(duty);
				detail.setCollect(collect);
				detail.setLat(lat);
				detail.setLng(lng);
				detail.setPublic_userId(public_userId);
				detail.setHuanxin_pubname(huanxin_pubname);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return detail;
	}

	// 解析兼职详情页面的公司信息
	public static CompanyInfo jsonCompanydetailsInfo(String daString) {
		// Like josnFindPracticeDetail, this returns a blank CompanyInfo rather than null on
		// unparseable input or a non-200 code.
		CompanyInfo companyInfo = new CompanyInfo();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				companyInfo.setAddress(date.optString("address"));
				companyInfo.setDesc(date.optString("desc"));
				companyInfo.setName(date.optString("name"));
				companyInfo.setLogo(date.optString("logo"));
				companyInfo.setSize(date.optString("size"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return companyInfo;
	}

	public static ArrayList<AllCityAreaInfo> jsonAllCityAreaInfo(String daString) {
		// Builds a three-level tree. Each top-level entry gets a list of second-level entries, and
		// each of those gets a list of third-level entries, all read from nested "city" arrays.
		// The result is an empty list, never null, when parsing fails before any entry is added.
		ArrayList<AllCityAreaInfo> areaInfos = new ArrayList<AllCityAreaInfo>();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray array = jsonObjectAll.optJSONArray("date");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						// getJSONObject throws for a non-object top-level element, which ends the
						// whole walk. Entries added before it are still returned, because the list
						// is not reset in the catch. The nested levels use optJSONObject and
						// simply skip such elements.
						JSONObject object = array.getJSONObject(i);
						if (object != null) {
							AllCityAreaInfo areaInfo = new AllCityAreaInfo();
							areaInfo.setProid(object.optString("proid"));
							areaInfo.setProname(object.optString("proname"));
							JSONArray cityArray = object.optJSONArray("city");
							// infos and infos1 are always passed to setList, even when empty, so
							// nodes at the first two levels carry a non-null list. Third-level
							// nodes never have setList called.
							ArrayList<AllCityAreaInfo> infos = new ArrayList<AllCityAreaInfo>();
							if (cityArray != null && cityArray.length() > 0) {
								for (int j = 0; j < cityArray.length(); j++) {
									JSONObject jsonObject = cityArray.optJSONObject(j);
									if (jsonObject != null) {
										AllCityAreaInfo info = new AllCityAreaInfo();
										info.setProid(jsonObject.optString("proid"));
										info.setProname(jsonObject.optString("proname"));

										ArrayList<AllCityAreaInfo> infos1 = new ArrayList<AllCityAreaInfo>();
										JSONArray array1 = jsonObject.optJSONArray("city");
										if (array1 != null && array1.length() > 0) {
											for (int j1 = 0; j1 < array1.length(); j1++) {
												JSONObject object2 = array1.optJSONObject(j1);
												if (object2 != null) {
													AllCityAreaInfo info1 = new AllCityAreaInfo();
													info1.setProid(object2.optString("proid"));
													info1.setProname(object2.optString("proname"));
													infos1.add(info1);
												}
											}
										}
										info.setList(infos1);
										infos.add(info);
									}
								}
							}
							areaInfo.setList(infos);
							areaInfos.add(areaInfo);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return areaInfos;
	}

	/**
	 * Finds the first second-level entry, across all top-level entries, whose proname equals
	 * flagCity. It returns that entry's children as flat proid/proname items. The result is null
	 * when nothing matches, when the code is not 200, or when parsing throws.
	 */
	public static ArrayList<AllCityAreaInfo> jsonOneCityAreaInfo(String daString, String flagCity) {// 一级文件列表，获取所有区县数据
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray array = jsonObjectAll.optJSONArray("date");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						// A non-object top-level element makes getJSONObject throw, so the method
						// returns null even if a later entry would have matched.
						JSONObject object = array.getJSONObject(i);
						if (object != null) {
							JSONArray cityArray = object.optJSONArray("city");
							if (cityArray != null && cityArray.length() > 0) {
								for (int j = 0; j < cityArray.length(); j++) {
									JSONObject jsonObject = cityArray.optJSONObject(j);
									if (jsonObject != null) {
										String flags = jsonObject.optString("proname");
										// flags comes from optString and is "" when proname is
										// absent. The call runs on flags rather than on flagCity,
										// so a null flagCity simply never matches instead of
										// throwing.
										if (flags.equals(flagCity)) {
											// 找到了那个参数
											JSONArray array1 = jsonObject.optJSONArray("city");
											// A matching entry with an empty or missing child
											// array does not return. The search carries on, so a
											// later entry with the same name can still supply a
											// list; otherwise the result is null.
											if (array1 != null && array1.length() > 0) {
												ArrayList<AllCityAreaInfo> infos1 = new ArrayList<AllCityAreaInfo>();
												for (int j1 = 0; j1 < array1.length(); j1++) {
													JSONObject object2 = array1.optJSONObject(j1);
													if (object2 != null) {
														AllCityAreaInfo info1 = new AllCityAreaInfo();
														info1.setProid(object2.optString("proid"));
														info1.setProname(object2.optString("proname"));
														infos1.add(info1);
													}
												}
												return infos1;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Compares only the top level of "date" against flagProvince and returns the matching entry's
	 * proid. The first match wins when names repeat. The result is null when nothing matches, and
	 * "" when the match has no proid.
	 */
	public static String jsonAreaIdForOneFileProvince(String daString, String flagProvince) {
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray array1 = jsonObjectAll.optJSONArray("date");
				if (array1 != null && array1.length() > 0) {
					for (int j1 = 0; j1 < array1.length(); j1++) {
						JSONObject object2 = array1.getJSONObject(j1);
						if (object2 != null) {
							String proname = object2.optString("proname");
							// proname is never null after optString, so a null flagProvince fails
							// to match rather than throwing.
							if (proname.equals(flagProvince)) {
								String proid = object2.optString("proid");
								return proid;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Scans every second-level entry under every top-level entry in array order. A city name that
	 * appears under two parents resolves to the proid of the first occurrence.
	 */
	public static String jsonAreaIdForOneFileCity(String daString, String flagCity) {
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray array = jsonObjectAll.optJSONArray("date");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						// As in the other lookups, a non-object top-level element throws here and
						// the method returns null, while non-object elements at deeper levels are
						// skipped.
						JSONObject object = array.getJSONObject(i);
						if (object != null) {
							JSONArray array1 = object.optJSONArray("city");
							if (array1 != null && array1.length() > 0) {
								for (int j = 0; j < array1.length(); j++) {
									JSONObject jsonObject = array1.optJSONObject(j);
									if (jsonObject != null) {
										String cityname = jsonObject.optString("proname");
										if (cityname.equals(flagCity)) {
											String proid = jsonObject.optString("proid");
											return proid;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Goes one level deeper than jsonAreaIdForOneFileCity and compares third-level names. The
	 * first match across the whole tree wins. For example, if the same district name sits under
	 * the first and third cities of a parent, the proid from the first city is returned.
	 */
	public static String jsonAreaIdForOneFileArea(String daString, String flagArea) {
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray array = jsonObjectAll.optJSONArray("date");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						if (object != null) {
							JSONArray array1 = object.optJSONArray("city");
							if (array1 != null && array1.length() > 0) {
								for (int j = 0; j < array1.length(); j++) {
									JSONObject jsonObject = array1.optJSONObject(j);
									if (jsonObject != null) {
										JSONArray array2 = jsonObject.optJSONArray("city");
										if (array2 != null && array2.length() > 0) {
											for (int k = 0; k < array2.length(); k++) {
												JSONObject jsonObject1 = array2.optJSONObject(k);
												if (jsonObject1 != null) {
													String areaname = jsonObject1.optString("proname");
													if (areaname.equals(flagArea)) {
														String proid = jsonObject1.optString("proid");
														return proid;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ArrayList<CollageInfo> getAllCollage(String daString) {
		// A two-level version of jsonAllCityAreaInfo. Every top-level element adds a CollageInfo,
		// even when it is not an object, in which case the added instance stays blank. Returns
		// whatever was built so far if a JSONException interrupts the parse.
		ArrayList<CollageInfo> infos = new ArrayList<CollageInfo>();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONArray array = jsonObjectAll.optJSONArray("date");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.optJSONObject(i);
						CollageInfo info = new CollageInfo();
						if (jsonObject != null) {
							info.setProid(jsonObject.optString("proid"));
							info.setProname(jsonObject.optString("proname"));
							JSONArray array1 = jsonObject.optJSONArray("city");
							// setList is called only when the child array is non-empty, so a
							// top-level entry without children keeps whatever list the model
							// starts with. Each child, by contrast, gets an explicit null list.
							if (array1 != null && array1.length() > 0) {
								ArrayList<CollageInfo> list = new ArrayList<CollageInfo>();
								for (int j = 0; j < array1.length(); j++) {
									JSONObject object = array1.optJSONObject(j);
									CollageInfo info1 = new CollageInfo();
									info1.setProid(object.optString("proid"));
									info1.setProname(object.optString("proname"));
									info1.setList(null);
									list.add(info1);
								}
								info.setList(list);
							}
						}
						infos.add(info);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Returns null for a non-200 code or a parse failure, and a filled account otherwise. The
	 * reply's id is stored through setD_id, not through a plain id setter.
	 */
	public static UserAccount jsonUserAccontForResume(String daString) {
		UserAccount account = null;
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				account = new UserAccount();
				JSONObject date = jsonObjectAll.optJSONObject("date");
				account.setD_id(date.optString("id"));
				account.setBrithday(date.optString("brithday"));
				account.setCollege(date.optString("college"));
				account.setEducation(date.optString("education"));
				account.setYear(date.optString("year"));
				account.setMajor(date.optString("major"));
				account.setHeight(date.optString("height"));
				account.setWeight(date.optString("weight"));
				account.setSex(date.optString("sex"));
				account.setName(date.optString("name"));
				account.setType(date.optString("type"));
				account.setUser_pic(date.optString("user_pic"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return account;
	}

	public static PartTimeDetailModel jsonPartTimeDetailModel(String daString) {
		// Always returns a model. Fields are filled only when the code is 200 and "date" is an
		// object; otherwise the blank instance comes back, so callers cannot tell failure from an
		// empty record by a null check.
		PartTimeDetailModel detailModel = new PartTimeDetailModel();

		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int code = jsonObjectAll.optInt("code");
			if (code == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				if (date != null) {
					detailModel.setAddress(date.optString("address"));
					detailModel.setAddTime(date.optString("addtime"));
					detailModel.setArea_id(date.optString("area_id"));
					detailModel.setArea_name(date.optString("area_name"));
					detailModel.setCity_id(date.optString("city_id"));
					detailModel.setCity_name(date.optString("city_name"));
					detailModel.setEnd_time(date.optString("end_time"));
					detailModel.setId(date.optString("id"));
					detailModel.setJob_desc(date.optString("job_desc"));
					detailModel.setJob_name(date.optString("job_name"));
					detailModel.setMethod(date.optString("method"));
					detailModel.setNumber(date.optString("number"));
					detailModel.setParttime_job(date.optString("parttime_job"));
					detailModel.setPhone(date.optString("phone"));
					// The reply key "user_id" is stored as the public user id, kept apart from the
					// user_phone and username fields.
					detailModel.setPublic_user_id(date.optString("user_id"));
					detailModel.setSalary(date.optString("salary"));
					detailModel.setSalary_type(date.optString("salary_type"));
					detailModel.setStart_time(date.optString("start_time"));
					detailModel.setTips(date.optString("tips"));
					detailModel.setUser_phone(date.optString("user_phone"));
					detailModel.setUsername(date.optString("username"));
					detailModel.setWork_time(date.optString("work_time"));
					detailModel.setCollect(date.optString("collect"));
					// optDouble without a fallback yields NaN for a missing or non-numeric lat or
					// lon. This differs from the 0.0 default used in josnFindPracticeDetail.
					detailModel.setLat(date.optDouble("lat"));
					detailModel.setLon(date.optDouble("lon"));
					detailModel.setHuanxin_mypic(date.optString("huanxin_mypic"));
					detailModel.setHuanxin_pubpic(date.optString("huanxin_pubpic"));
					detailModel.setAdd_type(date.optString("add_type"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detailModel;
	}

	// 解析兼职详情页面
	public static TaskDetailsJob josnTaskDetailsModel(String daString) {
		// Always returns a model. returnCode, desc and status are copied before the 200 check, so
		// a failed request still carries them. For example, code 404 is stored as the string
		// "404", and a missing code as "0".
		TaskDetailsJob detailsJob = new TaskDetailsJob();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);

			int returnCode = jsonObjectAll.optInt("code");

			detailsJob.setReturnCode(returnCode + "");
			detailsJob.setDesc(jsonObjectAll.optString("desc"));
			detailsJob.setStatus(jsonObjectAll.optString("status"));
			if (returnCode == 200) {
				// 解析兼职信息
				JSONObject job = jsonObjectAll.optJSONObject("job");
				detailsJob.setTaskId(job.optString("id"));
				// user_id is read with optInt, so a missing or non-numeric value becomes 0.
				detailsJob.setUser_id(job.optInt("user_id"));
				detailsJob.setApp_name(job.optString("app_name"));
				detailsJob.setApp_logo(job.optString("app_logo"));
				detailsJob.setApp_code(job.optString("app_code"));
				detailsJob.setNumber(job.optString("number"));
				detailsJob.setPerson_number(job.optString("person_number"));
				detailsJob.setSalary(job.optString("salary"));
				detailsJob.setStart_time(job.optString("start_time"));
				detailsJob.setEnd_time(job.optString("end_time"));
				detailsJob.setApp_desc(job.optString("app_desc"));
				detailsJob.setUrl(job.optString("url"));
				detailsJob.setPic_1(job.optString("pic_1"));
				detailsJob.setPic_2(job.optString("pic_2"));
				detailsJob.setPic_3(job.optString("pic_3"));
				detailsJob.setPerson_vade(job.optString("person_vade"));
				detailsJob.setOnline_job(job.optString("online_job"));
				detailsJob.setPub_phone(job.optString("pub_phone"));
				detailsJob.setCollect(job.optString("collect"));
				// 解析验证信息
				JSONObject user = jsonObjectAll.optJSONObject("user");
				detailsJob.setUservade_name(user.optString("name"));
				detailsJob.setUservade_student(user.optString("student"));
				detailsJob.setUservade_car(user.optString("car"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return detailsJob;
	}

	// 数据解析收藏的应用数据
	public static CollectAppModel josnAppFragmentDataCollection(String daString) {
		// Always returns a model with returnCode set, which is 0 when the key is missing. Dates
		// are set only when the code is 200 and the array is non-empty; otherwise the model keeps
		// its default, not an empty list.
		CollectAppModel model = new CollectAppModel();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);

			int returnCode = jsonObjectAll.optInt("code");
			model.setReturnCode(returnCode);
			if (returnCode == 200) {
				JSONArray daArray = jsonObjectAll.optJSONArray("date");
				if (daArray != null && daArray.length() > 0) {
					ArrayList<CollectAppModelDate> dates = new ArrayList<CollectAppModelDate>();
					for (int i = 0; i < daArray.length(); i++) {
						// optJSONObject returns null for a non-object element, which is skipped
						// without affecting the other items.
						JSONObject daObject = daArray.optJSONObject(i);
						if (daObject != null) {
							CollectAppModelDate date = new CollectAppModelDate();
							date.setName(daObject.optString("name"));
							date.setSy_num(daObject.optString("sy_num"));
							date.setId(daObject.optString("id"));
							date.setNews(daObject.optString("news"));
							date.setSalary(daObject.optString("salary"));
							date.setXj(daObject.optString("xj"));
							date.setTop_level(daObject.optString("top_level"));
							date.setPerson_vade(daObject.optString("person_vade"));
							date.setStatus(daObject.optString("status"));
							dates.add(date);
						}
					}
					model.setDates(dates);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

	// 解析应用广场的数据
	public static NewAppModel josnAppFragmentData(String daString) {
		// Like josnAppFragmentDataCollection, but it also reads a "banner" array. dates and banner
		// are set independently, so a reply can fill one without the other.
		NewAppModel model = new NewAppModel();
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);

			int returnCode = jsonObjectAll.optInt("code");
			model.setReturnCode(returnCode);
			if (returnCode == 200) {
				JSONArray daArray = jsonObjectAll.optJSONArray("date");
				if (daArray != null && daArray.length() > 0) {
					ArrayList<NewAppModelDate> dates = new ArrayList<NewAppModelDate>();
					for (int i = 0; i < daArray.length(); i++) {
						JSONObject daObject = daArray.optJSONObject(i);
						if (daObject != null) {
							NewAppModelDate date = new NewAppModelDate();
							date.setApp_logo(daObject.optString("app_logo"));
							date.setApp_name(daObject.optString("app_name"));
							date.setNum(daObject.optString("num"));
							date.setId(daObject.optString("id"));
							date.setEnd_time(daObject.optString("end_time"));
							date.setNews(daObject.optString("news"));
							date.setSalary(daObject.optString("salary"));
							date.setTag(daObject.optString("tag"));
							date.setXj(daObject.optString("xj"));
							date.setDescs(daObject.optString("descs"));
							date.setTop_level(daObject.optString("top_level"));
							date.setPerson_vade(daObject.optString("person_vade"));
							date.setNtime(daObject.optString("ntime"));
							date.setGtime(daObject.optString("gtime"));
							dates.add(date);
						}

					}
					model.setDates(dates);
				}
				JSONArray baArray = jsonObjectAll.optJSONArray("banner");
				if (baArray != null && baArray.length() > 0) {
					ArrayList<BannerImage> bannerImages = new ArrayList<BannerImage>();
					for (int j = 0; j < baArray.length(); j++) {
						JSONObject bObject = baArray.optJSONObject(j);
						if (bObject != null) {
							BannerImage image = new BannerImage();
							// The stored image address is HttpUtil.imgUrl concatenated with the
							// "img" value, while "urls" is stored unchanged. A missing img leaves
							// just the prefix.
							image.setImgUrl(HttpUtil.imgUrl + bObject.optString("img"));
							image.setPatUrl(bObject.optString("urls"));
							bannerImages.add(image);
						}
					}
					model.setBanner(bannerImages);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Takes an already extracted array rather than reply text, so no code check applies. Returns
	 * null for a null or empty array. Otherwise it skips items lacking area_id or area_name and
	 * numbers the survivors by array index, as josnFindPracticeAddressData does.
	 */
	public static ArrayList<Latest_Address> jsonTheLatestTimeAddress(JSONArray jsonArray) {
		ArrayList<Latest_Address> addresses = new ArrayList<Latest_Address>();
		if (jsonArray == null || jsonArray.length() == 0) {
			addresses = null;
			return addresses;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			Latest_Address address = new Latest_Address();
			JSONObject jsonObject;
			try {
				jsonObject = jsonArray.getJSONObject(i);
				address.setArea_id(jsonObject.getString("area_id"));
				address.setArea_name(jsonObject.getString("area_name"));
				address.setId((long) i);
				addresses.add(address);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return addresses;
	}

	public static ArrayList<Latest_Date> jsonTheLatestTimeDate(JSONArray jsonArray) {
		// Returns null only for a null array, so an empty array gives an empty list, unlike
		// jsonTheLatestTimeAddress. Every field uses a throwing getter, so one missing key, such
		// as no "rz", drops that whole item while the rest continue.
		ArrayList<Latest_Date> dateList = new ArrayList<Latest_Date>();
		if (jsonArray == null) {
			dateList = null;
			return dateList;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			Latest_Date date = new Latest_Date();
			JSONObject jsonObject;
			try {
				jsonObject = jsonArray.getJSONObject(i);
				date.setId(jsonObject.getLong("id"));
				date.setJob_name(jsonObject.getString("job_name"));
				date.setSalary(jsonObject.getString("salary"));
				date.setAddtime(jsonObject.getString("addtime"));
				date.setMethod(jsonObject.getString("method"));
				date.setParttime_job(jsonObject.getString("parttime_job"));
				date.setCity_id(jsonObject.getString("city_id"));
				date.setTop_level(jsonObject.getString("top_level"));
				date.setArea_name(jsonObject.getString("area_name"));
				date.setCity_name(jsonObject.getString("city_name"));
				date.setArea_id(jsonObject.getString("area_id"));
				date.setArea_name(jsonObject.getString("area_name"));
				date.setSalary_type(jsonObject.getString("salary_type"));
				date.setStart_time(jsonObject.getString("start_time"));
				date.setEnd_time(jsonObject.getString("end_time"));
				date.setType(jsonObject.getString("type"));
				date.setNewtime(jsonObject.getString("newtime"));
				date.setLat(jsonObject.getString("lat"));
				date.setLon(jsonObject.getString("lon"));
				date.setSex(jsonObject.getString("sex"));
				date.setUser_id(jsonObject.getString("user_id"));
				date.setWorktime(jsonObject.getString("worktime"));
				date.setLogo(jsonObject.getString("logo"));
				date.setRezhen(jsonObject.getString("rezhen"));
				// time_type, dayNum and rz are read with getInt. It throws for missing keys and
				// for values it cannot turn into an int, which drops the item.
				date.setTime_type(jsonObject.getInt("time_type"));
				date.setDayNum(jsonObject.getInt("dayNum"));
				date.setRz(jsonObject.getInt("rz"));

				dateList.add(date);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dateList;
	}

	public static ArrayList<CollectLatest_Date> jsonTheLatestTimeDate1(JSONArray jsonArray1) {
		// Works the same way as jsonTheLatestTimeDate but fills CollectLatest_Date and also
		// requires "status". An item without status is dropped along with the others that miss a
		// key.
		ArrayList<CollectLatest_Date> dateList = new ArrayList<CollectLatest_Date>();
		if (jsonArray1 == null) {
			dateList = null;
			return dateList;
		}
		for (int i = 0; i < jsonArray1.length(); i++) {
			CollectLatest_Date date = new CollectLatest_Date();
			JSONObject jsonObject;
			try {
				jsonObject = jsonArray1.getJSONObject(i);
				date.setId(jsonObject.getLong("id"));
				date.setJob_name(jsonObject.getString("job_name"));
				date.setSalary(jsonObject.getString("salary"));
				date.setAddtime(jsonObject.getString("addtime"));
				date.setMethod(jsonObject.getString("method"));
				date.setParttime_job(jsonObject.getString("parttime_job"));
				date.setCity_id(jsonObject.getString("city_id"));
				date.setTop_level(jsonObject.getString("top_level"));
				date.setArea_name(jsonObject.getString("area_name"));
				date.setCity_name(jsonObject.getString("city_name"));
				date.setArea_id(jsonObject.getString("area_id"));
				date.setArea_name(jsonObject.getString("area_name"));
				date.setSalary_type(jsonObject.getString("salary_type"));
				date.setStart_time(jsonObject.getString("start_time"));
				date.setEnd_time(jsonObject.getString("end_time"));
				date.setType(jsonObject.getString("type"));
				date.setNewtime(jsonObject.getString("newtime"));
				date.setLat(jsonObject.getString("lat"));
				date.setLon(jsonObject.getString("lon"));
				date.setSex(jsonObject.getString("sex"));
				date.setUser_id(jsonObject.getString("user_id"));
				date.setWorktime(jsonObject.getString("worktime"));
				date.setLogo(jsonObject.getString("logo"));
				date.setRezhen(jsonObject.getString("rezhen"));
				date.setTime_type(jsonObject.getInt("time_type"));
				date.setDayNum(jsonObject.getInt("dayNum"));
				date.setRz(jsonObject.getInt("rz"));
				date.setStatus(jsonObject.getString("status"));
				dateList.add(date);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dateList;
	}

	// 解析已上传截图
	public static UploadScreenModel jsonUploadScreenModel(String daString) {
		// Returns null unless the code is 200 and "date" is an object; only then is a model built.
		// A parse failure also ends in null.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				if (date == null) {
					return null;
				}
				UploadScreenModel model = new UploadScreenModel();
				model.setEliminate_reason(date.optString("eliminate_reason"));
				model.setExtra_desc(date.optString("extra_desc"));
				model.setId(date.optString("id"));
				model.setPic_1(date.optString("pic_1"));
				model.setPic_2(date.optString("pic_2"));
				model.setPic_3(date.optString("pic_3"));
				return model;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 线下兼职
	public static ArrayList<FabuTaskOff_off> jsonFabuTaskOff(String daString) {

		// Returns null for a non-200 code or a parse failure, but an empty list when "date" is
		// absent or empty. Each item is tagged my_type "off" so it can be told apart from
		// jsonFabuTaskSx rows.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				ArrayList<FabuTaskOff_off> list = new ArrayList<FabuTaskOff_off>();
				JSONArray obArray = jsonObjectAll.optJSONArray("date");
				if (obArray != null && obArray.length() > 0) {
					for (int i = 0; i < obArray.length(); i++) {
						FabuTaskOff_off taskOff_off = new FabuTaskOff_off();
						JSONObject object = obArray.optJSONObject(i);
						taskOff_off.setId(object.optString("id"));
						taskOff_off.setJob_name(object.optString("job_name"));
						taskOff_off.setParttime_job(object.optString("parttime_job"));
						taskOff_off.setSalary(object.optString("salary"));
						taskOff_off.setSalary_type(object.optString("salary_type"));
						taskOff_off.setStart_time(object.optString("start_time"));
						taskOff_off.setEnd_time(object.optString("end_time"));
						taskOff_off.setCity_id(object.optString("city_id"));
						taskOff_off.setArea_id(object.optString("area_id"));
						taskOff_off.setBackground_static(object.optString("background_static"));
						taskOff_off.setAddtime(object.optString("addtime"));
						taskOff_off.setCity_name(object.optString("city_name"));
						taskOff_off.setArea_name(object.optString("area_name"));
						taskOff_off.setRe_num(object.optString("re_num"));
						taskOff_off.setWorktime(object.optString("worktime"));
						taskOff_off.setTime_type(object.optString("time_type"));
						taskOff_off.setDayNum(object.optString("dayNum"));
						taskOff_off.setMy_type("off");

						list.add(taskOff_off);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	public static ArrayList<FabuTaskOff_off> jsonFabuTaskSx(String daString) {
		// Fills the same FabuTaskOff_off model from a reply with different key names and tags each
		// row "sx". name goes to job_name, type to parttime_job, city and area to city_id and
		// area_id, and status to background_static.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				ArrayList<FabuTaskOff_off> list = new ArrayList<FabuTaskOff_off>();
				JSONArray obArray2 = jsonObjectAll.optJSONArray("date");
				if (obArray2 != null && obArray2.length() > 0) {
					for (int j = 0; j < obArray2.length(); j++) {
						FabuTaskOff_off taskOff_sx = new FabuTaskOff_off();
						JSONObject object2 = obArray2.optJSONObject(j);
						taskOff_sx.setMy_type("sx");
						taskOff_sx.setId(object2.optString("id"));
						taskOff_sx.setJob_name(object2.optString("name"));
						taskOff_sx.setParttime_job(object2.optString("type"));
						taskOff_sx.setSalary(object2.optString("salary"));
						taskOff_sx.setSalary_type(object2.optString("salary_type"));
						taskOff_sx.setStart_time(object2.optString("start_time"));
						taskOff_sx.setEnd_time(object2.optString("end_time"));
						taskOff_sx.setCity_id(object2.optString("city"));
						taskOff_sx.setArea_id(object2.optString("area"));
						taskOff_sx.setBackground_static(object2.optString("status"));
						taskOff_sx.setAddtime(object2.optString("addtime"));
						taskOff_sx.setCity_name(object2.optString("city_name"));
						taskOff_sx.setArea_name(object2.optString("area_name"));
						taskOff_sx.setLogo(object2.optString("logo"));
						taskOff_sx.setCo_id(object2.optString("co_id"));
						taskOff_sx.setRe_num(object2.optString("re_num"));
						list.add(taskOff_sx);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解析回收和通过简历的简历信息
	public static ArrayList<ViewResumeJianliDetails> jsonViewResumeJianliDetails(String daString2, String type) {
		// Returns null both on failure and when the "date" array is absent or empty. Only a
		// non-empty array yields a list, so an empty result never arrives as an empty list.
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(daString2);
			int returnCode = jsonObject.optInt("code");
			if (returnCode == 200) {
				ArrayList<ViewResumeJianliDetails> list = new ArrayList<ViewResumeJianliDetails>();
				JSONArray date = jsonObject.optJSONArray("date");
				if (date != null && date.length() > 0) {
					for (int i = 0; i < date.length(); i++) {
						ViewResumeJianliDetails details = new ViewResumeJianliDetails();
						JSONObject object_item = date.optJSONObject(i);
						details.setId(object_item.optString("id"));
						details.setUser_id(object_item.optString("user_id"));
						details.setOpen_id(object_item.optString("open_id"));
						details.setName(object_item.optString("name"));
						details.setSex(object_item.optString("sex"));
						details.setBrithday(object_item.optString("brithday"));
						details.setHeight(object_item.optString("height"));
						details.setWeight(object_item.optString("weight"));
						details.setCollege(object_item.optString("college"));
						details.setMajor(object_item.optString("major"));
						details.setEducation(object_item.optString("education"));
						details.setYear(object_item.optString("year"));
						details.setAddtime(object_item.optString("addtime"));
						details.setStatus(object_item.optString("status"));
						details.setFixtime(object_item.optString("fixtime"));
						details.setPic(object_item.optString("pic"));
						// type only tags the rows. "1" or "2" is copied into mystatus, and any
						// other value leaves mystatus unset.
						if (type.equals("2")) {
							details.setMystatus("2");
						}
						if (type.equals("1")) {
							details.setMystatus("1");
						}
						list.add(details);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ArrayList<MyViewResumeModel> jsonViewResumeJianli(String daString2, String type) {
		// Has the same contract as jsonViewResumeJianliDetails but builds the shorter
		// MyViewResumeModel rows, including the null result for an empty array and the same
		// mystatus tagging.
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(daString2);
			int returnCode = jsonObject.optInt("code");
			if (returnCode == 200) {
				ArrayList<MyViewResumeModel> list = new ArrayList<MyViewResumeModel>();
				JSONArray date = jsonObject.optJSONArray("date");
				if (date != null && date.length() > 0) {
					for (int i = 0; i < date.length(); i++) {
						MyViewResumeModel details = new MyViewResumeModel();
						JSONObject object_item = date.optJSONObject(i);
						details.setId(object_item.optString("id"));
						details.setJob_id(object_item.optString("job_id"));
						details.setResume_id(object_item.optString("resume_id"));
						details.setName(object_item.optString("name"));
						details.setSex(object_item.optString("sex"));
						details.setAddtime(object_item.optString("addtime"));
						details.setStatus(object_item.optString("status"));
						details.setLogo(object_item.optString("logo"));
						if (type.equals("2")) {
							details.setMystatus("2");
						}
						if (type.equals("1")) {
							details.setMystatus("1");
						}
						list.add(details);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 点击展开进入到查看简历的详情页面
	public static ResumeDetailsModle josnResumDetails(String daString) {
		// Returns null unless the code is 200. The "exp" array is a sibling of "resume", and
		// setExps is called only when it has entries, so a resume without experience keeps the
		// model's default list.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(daString);
			int returnCode = jsonObject.optInt("code");
			if (returnCode == 200) {
				ResumeDetailsModle modle = new ResumeDetailsModle();
				JSONObject resume = jsonObject.optJSONObject("resume");
				modle.setId(resume.optString("id"));
				modle.setUser_id(resume.optString("user_id"));
				modle.setOpen_id(resume.optString("open_id"));
				modle.setName(resume.optString("name"));
				modle.setSex(resume.optString("sex"));
				modle.setBrithday(resume.optString("brithday"));
				modle.setHeight(resume.optString("height"));
				modle.setWeight(resume.optString("weight"));
				modle.setCollege(resume.optString("college"));
				modle.setMajor(resume.optString("major"));
				modle.setEducation(resume.optString("education"));
				modle.setYear(resume.optString("year"));
				modle.setAddtime(resume.optString("addtime"));
				modle.setStatus(resume.optString("status"));
				modle.setFixtime(resume.optString("fixtime"));
				modle.setCollege_name(resume.optString("college_name"));
				modle.setPhone(resume.optString("phone"));
				modle.setAge(resume.optString("age"));
				modle.setPic(resume.optString("pic"));
				modle.setType(resume.optString("type"));
				JSONArray exp = jsonObject.optJSONArray("exp");
				if (exp != null && exp.length() > 0) {
					ArrayList<ResumeDetailsExp> exps = new ArrayList<ResumeDetailsExp>();
					for (int j = 0; j < exp.length(); j++) {
						ResumeDetailsExp exp2 = new ResumeDetailsExp();
						JSONObject exp_object = exp.optJSONObject(j);
						exp2.setEnd_time(exp_object.optString("end_time"));
						exp2.setJob_name(exp_object.optString("job_name"));
						exp2.setStart_time(exp_object.optString("start_time"));
						exp2.setJob_desc(exp_object.optString("job_desc"));
						exps.add(exp2);
					}
					modle.setExps(exps);
				}
				return modle;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解析审核任务
	public static ArrayList<NotAuditedModel> JsonAudiedTask(String daString) {
		// Requires both code 200 and a top-level "type" equal to "1". Any other combination, an
		// absent or empty array, or a parse error returns null.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			String type = jsonObjectAll.optString("type");
			if (returnCode == 200 && type.equals("1")) {
				ArrayList<NotAuditedModel> notAuditeds = new ArrayList<NotAuditedModel>();
				JSONArray array = jsonObjectAll.optJSONArray("date");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						NotAuditedModel audited = new NotAuditedModel();
						audited.setApp_logo(object.optString("app_logo"));
						audited.setUser_logo(object.optString("user_logo"));
						audited.setNickname(object.optString("nickname"));
						audited.setPhone(object.optString("phone"));
						audited.setStatus(object.optString("status"));
						audited.setVade_desc(object.optString("vade_desc"));
						// vade_time is read as a long through optLong and is 0 when absent; the
						// other fields stay strings.
						audited.setVade_time(object.optLong("vade_time"));

						audited.setPic_1(object.optString("pic_1"));
						audited.setPic_2(object.optString("pic_2"));
						audited.setPic_3(object.optString("pic_3"));
						audited.setId(object.optString("id"));
						audited.setFlag(object.optString("flag"));
						audited.setReason(object.optString("reason"));
						notAuditeds.add(audited);
					}
					return notAuditeds;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 实名认证
	public static RealNameAuthModel jsonRealNameAuthModel(String daString) {
		// Returns null unless the code is 200 and "date" is an object. The reply key "static" is
		// stored through setStaticd.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				if (date == null) {
					return null;
				}
				RealNameAuthModel model = new RealNameAuthModel();
				model.setId(date.optString("id"));
				model.setStaticd(date.optString("static"));
				model.setName(date.optString("name"));
				model.setIdentity_card(date.optString("identity_card"));
				model.setIdentity_card_cons_pic(date.optString("identity_card_cons_pic"));
				model.setIdentity_card_pros_pic(date.optString("identity_card_pros_pic"));
				model.setAlipay(date.optString("alipay"));
				model.setAlipay_name(date.optString("alipay_name"));
				model.setId_reason(date.optString("id_reason"));
				return model;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 学生认证
	public static StudentCertificationModel jsonStudentCertification(String daString) {
		// A non-200 code or a parse failure gives null. A 200 reply gives a model in which every
		// absent field is an empty string.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				StudentCertificationModel model = new StudentCertificationModel();
				model.setId(date.optString("id"));
				model.setSchool_static(date.optString("school_static"));
				model.setSchool_id(date.optString("school_id"));
				model.setSchool_card_pros_pic(date.optString("school_card_pros_pic"));
				model.setSchool_card_cons_pic(date.optString("school_card_cons_pic"));
				model.setMajor(date.optString("major"));
				model.setSchool_year(date.optString("school_year"));
				model.setSchool_name(date.optString("school_name"));
				model.setSchool_reason(date.optString("school_reason"));
				return model;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解析公司认证
	public static CompanyCertificationModel jsonCompanyCertificationModel(String daString) {
		// Follows the same pattern as the other certification parsers: null for a non-200 code or
		// a parse failure, otherwise a model with every field read through optString.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				CompanyCertificationModel model = new CompanyCertificationModel();
				model.setId(date.optString("id"));
				model.setName(date.optString("name"));
				model.setNumber(date.optString("number"));
				model.setType(date.optString("type"));
				model.setNature(date.optString("nature"));
				model.setSize(date.optString("size"));
				model.setProvince(date.optString("province"));
				model.setCity(date.optString("city"));
				model.setArea(date.optString("area"));
				model.setAddress(date.optString("address"));
				model.setDesc(date.optString("desc"));
				model.setUsername(date.optString("username"));
				model.setPhone(date.optString("phone"));
				model.setMail(date.optString("mail"));
				model.setLogo(date.optString("logo"));
				model.setPic(date.optString("pic"));
				model.setAddtime(date.optString("addtime"));
				model.setStatus(date.optString("status"));
				model.setUser_id(date.optString("user_id"));
				model.setTypes(date.optString("types"));
				model.setNatures(date.optString("natures"));
				model.setSizes(date.optString("sizes"));
				model.setPlace(date.optString("place"));
				model.setFail_reason(date.optString("fail_reason"));
				return model;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	public static DriverLicenseCertificationModel jsonDriverLicenseCertification(String daString) {
		// Returns null for a non-200 code or a parse failure. Otherwise it copies the car fields
		// into a new model, with absent keys as empty strings.
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int returnCode = jsonObjectAll.optInt("code");
			if (returnCode == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				DriverLicenseCertificationModel model = new DriverLicenseCertificationModel();

				model.setId(date.optString("id"));
				model.setCar_static(date.optString("car_static"));
				model.setCar_name(date.optString("car_name"));
				model.setCar_pic_pros(date.optString("car_pic_pros"));
				model.setCar_pic_cons(date.optString("car_pic_cons"));
				model.setCar_num(date.optString("car_num"));
				model.setCar_reason(date.optString("car_reason"));
				return model;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * This parser returns null for a 200 reply with no "date" object, instead of throwing.
	 */
	public static GetCustomizaModel jsonGetCustomizaModel(String daString) {
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int code = jsonObjectAll.optInt("code");

			if (code == 200) {
				JSONObject date = jsonObjectAll.optJSONObject("date");
				if (date == null) {
					return null;
				}
				GetCustomizaModel model = new GetCustomizaModel();
				model.setArea(date.optString("area"));
				// id is read with optInt, so a missing or non-numeric id becomes 0 rather than
				// failing the parse.
				model.setId(date.optInt("id"));
				model.setKind(date.optString("kind"));
				model.setMethod(date.optString("method"));
				model.setType(date.optString("type"));
				return model;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static WechatPayResult josnWechatResult(String daString) {
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			// getInt makes "code" mandatory. A reply without a usable code throws and the method
			// returns null, where the optInt parsers here would treat it as code 0.
			int code = jsonObjectAll.getInt("code");
			if (code == 200) {
				JSONObject object = jsonObjectAll.optJSONObject("date");
				WechatPayResult result = new WechatPayResult();
				// 获得微信中对应的数据
				result.setAppid(object.optString("appid"));
				result.setNoncestr(object.optString("noncestr"));
				// The reply key "package" is stored through setPackages.
				result.setPackages(object.optString("package"));
				result.setPartnerid(object.optString("partnerid"));
				result.setPrepayid(object.optString("prepayid"));
				result.setSign(object.optString("sign"));
				result.setTimestamp(object.optString("timestamp"));
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static RegistrationDetailsModel josnRegistrationResult(String daString) {
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			// Uses the same mandatory getInt on "code" as josnWechatResult. A 200 reply yields a
			// model whose id is a long (0 when absent) and whose other fields are strings.
			int code = jsonObjectAll.getInt("code");
			if (code == 200) {
				JSONObject object = jsonObjectAll.optJSONObject("date");
				RegistrationDetailsModel result = new RegistrationDetailsModel();
				result.setId(object.optLong("id"));
				result.setName(object.optString("name"));
				result.setLogo(object.optString("logo"));
				result.setSalary(object.optString("salary"));
				result.setMethod(object.optString("method"));
				result.setTime(object.optString("time"));
				result.setWork_time(object.optString("work_time"));
				result.setPhone(object.optString("phone"));
				result.setAddress(object.optString("address"));
				result.setStatus(object.optString("status"));
				result.setB_time(object.optString("b_time"));
				result.setN_time(object.optString("n_time"));
				result.setV_time(object.optString("v_time"));
				result.setReason(object.optString("reason"));
				result.setWeek_time(object.optString("week_time"));
				result.setCompany(object.optString("company"));
				result.setD_time(object.optString("d_time"));
				result.setS_time(object.optString("s_time"));
				result.setX_time(object.optString("x_time"));
				result.setW_time(object.optString("w_time"));
				result.setP_time(object.optString("p_time"));
				result.setW_num(object.optString("w_num"));
				result.setS_num(object.optString("s_num"));
				result.setMsg(object.optString("msg"));
				result.setPj_time(object.optString("pj_time"));
				result.setPubType(object.optString("pubType"));
				result.setDayNum(object.optString("dayNum"));
				result.setWorktime(object.optString("worktime"));
				result.setTime_type(object.optString("time_type"));
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static EditPageModel jsonEditPage(String daString) {
		JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(daString);
			int code = jsonObjectAll.optInt("code");
			if (code == 200) {
				EditPageModel model = new EditPageModel();
				JSONObject date = jsonObjectAll.optJSONObject("date");
				// Every field is read with getString, so if any one of these 32 keys is missing,
				// the JSONException ends the parse and the method returns null instead of a
				// partial model.
				model.setId(date.getString("id"));
				model.setUser_id(date.getString("user_id"));
				model.setPhoto1(date.getString("photo1"));
				model.setPhoto2(date.getString("photo2"));
				model.setPhoto3(date.getString("photo3"));
				model.setPhoto4(date.getString("photo4"));
				model.setPic(date.getString("pic"));
				model.setName(date.getString("name"));
				model.setNickname(date.getString("nickname"));
				model.setSex(date.getString("sex"));
				model.setBrithday(date.getString("brithday"));
				model.setTypename(date.getString("typename"));
				model.setColname(date.getString("colname"));
				model.setMajor(date.getString("major"));
				model.setEdu(date.getString("edu"));
				model.setEducation(date.getString("education"));
				model.setCollege(date.getString("college"));
				model.setType(date.getString("type"));
				model.setYear(date.getString("year"));
				model.setPhone(date.getString("phone"));
				model.setQq(date.getString("qq"));
				model.setWeixin(date.getString("weixin"));
				model.setMail(date.getString("mail"));
				model.setContent(date.getString("content"));
				model.setLabel1(date.getString("label1"));
				model.setLabel2(date.getString("label2"));
				model.setSee1(date.getString("see1"));
				model.setSee2(date.getString("see2"));
				model.setSee3(date.getString("see3"));
				model.setSee4(date.getString("see4"));
				model.setSee5(date.getString("see5"));
				model.setSee6(date.getString("see6"));
				return model;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
