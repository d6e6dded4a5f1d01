/*
 * Feeds JsonUtils parsers hand-written reply strings and checks what each one returns for a
 * success, a non-200 code and an empty reply. Two parsers differ from the rest: the published-task
 * parser reads its rows under the key it is given, and the audited-task parser also needs "type"
 * to be "1".
 */
package com.example.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.model.AllCityAreaInfo;
import com.example.model.DownLoadTaskOn;
import com.example.model.FindPractice_Detail;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JsonUtils reads a reply as a success only when "code" is 200, takes the payload from "date",
 * and each parser has its own answer for a failure: null, an empty list or a default model.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	@Test
	public void code200ReadsTheDateArray() {
		// This is one row with code 200; each checked field maps by its own name except the task
		// id.
		ArrayList<DownLoadTaskOn> tasks = JsonUtils.josnDataForDownLoadTask("{\"code\":200,\"date\":["
				+ "{\"id\":\"7\",\"job_id\":\"31\",\"app_name\":\"问卷\",\"salary\":\"2.50\",\"status\":\"1\"}]}");
		assertEquals(1, tasks.size());
		// "job_id" is the task; the row's own "id" is not.
		assertEquals("31", tasks.get(0).getTaskId());
		assertEquals("问卷", tasks.get(0).getApp_name());
		assertEquals("2.50", tasks.get(0).getSalary());
	}

	@Test
	public void anotherCodeGivesAnEmptyListFromTheDownloadParser() {
		// The row is present, but code 300 makes this parser return an empty list, not null.
		ArrayList<DownLoadTaskOn> tasks = JsonUtils.josnDataForDownLoadTask("{\"code\":300,\"date\":["
				+ "{\"id\":\"7\",\"job_id\":\"31\"}]}");
		assertNotNull(tasks);
		assertTrue(tasks.isEmpty());
	}

	@Test
	public void noReplyGivesNull() {
		// An empty reply gives null, unlike the empty list returned for a non-200 code.
		assertNull(JsonUtils.josnDataForDownLoadTask(""));
	}

	@Test
	public void anotherCodeGivesNullFromThePublishedTaskParser() {
		// Code 300 gives null here even though rows sit under the given key.
		assertNull(JsonUtils.josnFabuonTask("{\"code\":300,\"on\":[{\"id\":\"5\"}]}", "on"));
	}

	@Test
	public void anotherCodeGivesAnUnfilledDetail() {
		// Code 404 still returns a model, but its fields keep their defaults: the title is null
		// and lat is 0.0, despite the 36.6 in the payload.
		FindPractice_Detail detail = JsonUtils.josnFindPracticeDetail("{\"code\":404,\"date\":"
				+ "{\"title\":\"实习生\",\"lat\":36.6}}");
		assertNotNull(detail);
		assertNull(detail.getTitle());
		assertEquals(0.0, detail.getLat(), 0.0);
	}

	@Test
	public void cityTreeHangsCitiesAndAreasUnderTheirProvince() {
		// Provinces, cities and areas share one model and the same field names, and each level
		// nests the next under "city".
		ArrayList<AllCityAreaInfo> provinces = JsonUtils.jsonAllCityAreaInfo("{\"code\":200,\"date\":["
				+ "{\"proid\":\"15\",\"proname\":\"山东省\",\"city\":["
				+ "{\"proid\":\"1501\",\"proname\":\"济南市\",\"city\":[{\"proid\":\"150102\",\"proname\":\"历下区\"}]},"
				+ "{\"proid\":\"1502\",\"proname\":\"青岛市\"}]}]}");
		assertEquals(1, provinces.size());
		ArrayList<AllCityAreaInfo> cities = provinces.get(0).getList();
		assertEquals("济南市", cities.get(0).getProname());
		assertEquals("150102", cities.get(0).getList().get(0).getProid());
		// A city without areas still gets a list, an empty one.
		assertTrue(cities.get(1).getList().isEmpty());
	}

	@Test
	public void auditedTasksNeedType1AsWellAsCode200() {
		// Code 200 alone is not enough: type "2" gives null and type "1" gives the row.
		assertNull(JsonUtils.JsonAudiedTask("{\"code\":200,\"type\":\"2\",\"date\":[{\"id\":\"9\"}]}"));
		assertEquals("9", JsonUtils.JsonAudiedTask("{\"code\":200,\"type\":\"1\",\"date\":[{\"id\":\"9\"}]}")
				.get(0).getId());
	}
}
