/*
 * Holds the details of one part-time job as a mutable bean: twenty-seven String fields and two
 * double coordinates, each read and written through a plain getter and setter with no checks or
 * conversion. Because nothing is validated, a field keeps whatever the last setter call gave it,
 * including null. Object fields stay null until set, and the coordinates stay 0.0. toString joins
 * most of the fields into one line for logging.
 */
package com.example.model;

public class PartTimeDetailModel {

	/**
	 * Every field here is a String, including values that look numeric such as salary and number.
	 * Nothing parses them, so callers must convert and handle bad text themselves.
	 */
	private String id,public_user_id,addTime,job_name,method,parttime_job,
	salary,start_time,end_time,work_time,number,job_desc,tips,city_id,area_id,
	address,username,phone,city_name,area_name,user_phone,salary_type,collect,
	huanxin_mypic,huanxin_pubpic,add_type,huanxin_pubname;
	
	/**
	 * Unlike the String fields, these are primitives, so they default to 0.0 and can never be
	 * null. A record whose coordinates were never set therefore looks the same as one at latitude
	 * 0, longitude 0.
	 */
	private double lat, lon;

	public String getAdd_type() {
		return add_type;
	}
	
	public String getHuanxin_pubname() {
		return huanxin_pubname;
	}

	public void setHuanxin_pubname(String huanxin_pubname) {
		this.huanxin_pubname = huanxin_pubname;
	}

	public void setAdd_type(String add_type) {
		this.add_type = add_type;
	}

	public String getHuanxin_mypic() {
		return huanxin_mypic;
	}

	public void setHuanxin_mypic(String huanxin_mypic) {
		this.huanxin_mypic = huanxin_mypic;
	}

	public String getHuanxin_pubpic() {
		return huanxin_pubpic;
	}

	public void setHuanxin_pubpic(String huanxin_pubpic) {
		this.huanxin_pubpic = huanxin_pubpic;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPublic_user_id() {
		return public_user_id;
	}

	public void setPublic_user_id(String public_user_id) {
		this.public_user_id = public_user_id;
	}
	
	/**
	 * This is the only camel-case field name among the snake_case ones. Any mapping that matches
	 * keys to field names has to use addTime here.
	 */
	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getParttime_job() {
		return parttime_job;
	}

	public void setParttime_job(String parttime_job) {
		this.parttime_job = parttime_job;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getWork_time() {
		return work_time;
	}

	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getJob_desc() {
		return job_desc;
	}

	public void setJob_desc(String job_desc) {
		this.job_desc = job_desc;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getSalary_type() {
		return salary_type;
	}

	public void setSalary_type(String salary_type) {
		this.salary_type = salary_type;
	}

	/**
	 * Builds the text from every field except add_type, so add_type never appears in log output.
	 * Null fields print as "null", and the doubles print as, for example, 0.0 when unset. The
	 * huanxin_pubname entry is written with no space after its comma.
	 */
	@Override
	public String toString() {
		return "PartTimeDetailModel [id=" + id + ", public_user_id="
				+ public_user_id + ", addTime=" + addTime + ", job_name="
				+ job_name + ", method=" + method + ", parttime_job="
				+ parttime_job + ", salary=" + salary + ", start_time="
				+ start_time + ", end_time=" + end_time + ", work_time="
				+ work_time + ", number=" + number + ", job_desc=" + job_desc
				+ ", tips=" + tips + ", city_id=" + city_id + ", area_id="
				+ area_id + ", address=" + address + ", username=" + username
				+ ", phone=" + phone + ", city_name=" + city_name
				+ ", area_name=" + area_name + ", user_phone=" + user_phone
				+ ", salary_type=" + salary_type + ", collect=" + collect + 
				", huanxin_mypic=" + huanxin_mypic + ", huanxin_pubpic=" +
				huanxin_pubpic + ", lat=" + lat + ", lon=" + lon +
				",huanxin_pubname=" + huanxin_pubname + "]";
	}

}
