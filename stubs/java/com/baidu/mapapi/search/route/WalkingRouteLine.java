// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): one walking route and its steps.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteLine {
	private List<WalkingStep> steps;

	WalkingRouteLine(List<WalkingStep> steps) {
		this.steps = steps;
	}

	public List<WalkingStep> getAllStep() {
		return steps;
	}

	public static class WalkingStep {
		private int distance;
		private int duration;
		private String instructions;

		WalkingStep(int distance, int duration, String instructions) {
			this.distance = distance;
			this.duration = duration;
			this.instructions = instructions;
		}

		public int getDistance() {
			return distance;
		}

		public int getDuration() {
			return duration;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
