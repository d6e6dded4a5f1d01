/*
 * Defines a job record bean for xUtils database storage, keyed by the @Id-annotated Long id, with
 * the same fields as CollectLatest_Date except status. Data comes in through the 24-argument
 * constructor or the setters and goes out through the getters, with no computation or checks. rz,
 * time_type and dayNum are set only through their setters, so they read 0 on any freshly built
 * record.
 */
package com.lin.generator.thelasttimedao;

import com.lidroid.xutils.db.annotation.Id;

public class Latest_Date {
    /**
     * Nullable Long key for xUtils; it stays null under the no-arg constructor until setId.
     */
    @Id
    private Long id;
    /**
     * Primitive, so it defaults to 0 rather than null.
     */
    private int my_id;
    private String job_name;
    private String salary;
    /**
     * Kept as a plain string; no format is parsed or enforced here.
     */
    private String  addtime;
    private String method;
    private String parttime_job;
    private String city_id;
    private String top_level;
    private String area_id;
    private String city_name;
    private String area_name;
    private String salary_type;
    //记录时间的类型
    private int time_type;
    /**
     * Neither constructor sets dayNum; it reads 0 until setDayNum.
     */
    private int dayNum;
    //时间判断
    private String start_time;
    /**
     * start_time and end_time are strings, and nothing here checks their order.
     */
    private String end_time;
    /**
     * type is a free string with no link in this class to the int time_type.
     */
    private String type;
    private String newtime;

    //地点
    private String lat;
    /**
     * lat and lon are strings, so numeric use requires parsing them first.
     */
    private String lon;

    private String sex;
    private String user_id;
    private String worktime;
    private String logo;
    private String rezhen;
    /**
     * An int field beside the string rezhen; only setRz changes it from 0.
     */
    private int rz;

    public int getRz() {
        return rz;
    }

    public void setRz(int rz) {
        this.rz = rz;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }

    public String getLat() {
        return lat;
    }

    /**
     * No validation is done; any string, including null, is stored.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRezhen() {
        return rezhen;
    }

    public void setRezhen(String rezhen) {
        this.rezhen = rezhen;
    }

    /**
     * The empty constructor lets reflection-based loaders create an instance and fill its fields
     * afterwards.
     */
    public Latest_Date() {
    }
    /**
     * Sets the key alone; every other field stays null or 0.
     */
    public Latest_Date(Long id) {
        this.id = id;
    }
    /**
     * Takes area_id before top_level, although the fields are declared the other way round.
     * Assignment is by name, so only the argument order that callers use matters. time_type,
     * dayNum and rz are not parameters.
     */
    public Latest_Date(Long id, int my_id, String job_name, String salary, String addtime, String method, String parttime_job, String city_id, String area_id, String top_level, String city_name, String area_name, String salary_type, String start_time, String end_time, String type, String newtime, String lat, String lon, String sex, String user_id, String worktime, String logo, String rezhen) {
        this.id = id;
        this.my_id = my_id;
        this.job_name = job_name;
        this.salary = salary;
        this.addtime = addtime;
        this.method = method;
        this.parttime_job = parttime_job;
        this.city_id = city_id;
        this.top_level = top_level;
        this.area_id = area_id;
        this.city_name = city_name;
        this.area_name = area_name;
        this.salary_type = salary_type;
        this.start_time=start_time;
        this.end_time=end_time;
        this.type=type;
        this.newtime=newtime;
        this.lat=lat;
        this.lon=lon;
        this.sex= sex;
        this.user_id= user_id;
        this.worktime= worktime;
        this.logo= logo;
        this.rezhen= rezhen;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMy_id() {
        return my_id;
    }

    public void setMy_id(int my_id) {
        this.my_id = my_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getTop_level() {
        return top_level;
    }

    public void setTop_level(String top_level) {
        this.top_level = top_level;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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

    public String getSalary_type() {
        return salary_type;
    }

    public void setSalary_type(String salary_type) {
        this.salary_type = salary_type;
    }

    @Override
    public String toString() {
        // Prints twelve fields, from id to salary_type without top_level; the times, location,
        // user fields, rz, time_type and dayNum are omitted.
        return "Latest_Date [id=" + id + ", my_id=" + my_id + ", job_name=" + job_name + ", salary=" + salary + ", addtime=" + addtime + ", method=" + method + ", parttime_job=" + parttime_job + ", city_id=" + city_id + ", area_id=" + area_id + ", city_name=" + city_name + ", area_name=" + area_name + ", salary_type=" + salary_type + "]";
    }
    public int getTime_type() {
        return time_type;
    }

    /**
     * Stores any int without a range check.
     */
    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }
}
