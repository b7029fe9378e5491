/*
 * Upload result envelope whose data payload holds a parentUuid and a filePath, and whose toString
 * prints both.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinUploadResponseMsg extends NiuxinResultInfo {
	private static final long serialVersionUID = -8353992070392812021L;

	public Data data;

	/**
	 * Reads through data, so data must be set first; the values are joined with no separator, e.g.
	 * "a1" and "f" give "parentUuid:a1filePath:f".
	 */
	@Override
	public String toString() {
		return "parentUuid:" + data.parentUuid + "filePath:" + data.filePath;
	}

	public class Data {
		public String parentUuid;
		public String filePath;

		public String getParentUuid() {
			return parentUuid;
		}

		public void setParentUuid(String parentUuid) {
			this.parentUuid = parentUuid;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
	}

}
