// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): one driving route and its steps.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteLine {
	private List<DrivingStep> steps;

	DrivingRouteLine(List<DrivingStep> steps) {
		this.steps = steps;
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}

	public static class DrivingStep {
		private int distance;
		private String exitInstructions;

		DrivingStep(int distance, String exitInstructions) {
			this.distance = distance;
			this.exitInstructions = exitInstructions;
		}

		public int getDistance() {
			return distance;
		}

		public String getExitInstructions() {
			return exitInstructions;
		}
	}
}
