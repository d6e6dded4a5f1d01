// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): one transit route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine {
	private List<TransitStep> steps;

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public static class TransitStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private TransitRouteStepType stepType;
		private RouteNode entrance;
		private RouteNode exit;
		private VehicleInfo vehicleInfo;
		private int distance;
		private int duration;

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		public int getDistance() {
			return distance;
		}

		public int getDuration() {
			return duration;
		}
	}
}
