/*
 * Read-only holder of update details: a force flag, update text, latest version string and
 * download URL, with no setters.
 */
package com.lin.utils.Bean;

public class Update {
	private boolean force;
	private String updateinfo;
	private String latestVersion;
	private String url;

	public boolean isForce() {
		return force;
	}

	public String getUpdateinfo() {
		return updateinfo;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getUrl() {
		return url;
	}
}
